package com.rennevo.mytraffic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import feed.FeedServer;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android would, under Robolectric (README.md): not part of the test run.
 * -Dfeed names the feed file that the feed stand-in serves; -Dport points at another port instead.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        String port = System.getProperty("port");
        run(port != null ? Integer.parseInt(port)
                : new FeedServer(new File(System.getProperty("feed", "stubs/feed.xml"))).getPort());
        if (ShadowToast.getTextOfLatestToast() != null)
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Proxies HTTP to 127.0.0.1:port, runs the splash, starts the activity it asks for, and loops until the feed has loaded. */
    static TrafficMapsActivity run(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TrafficMapsActivity map = Robolectric.buildActivity(TrafficMapsActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        until(() -> !dialog.isShowing());
        return map;
    }

    /** Runs the main looper until done holds, for 30 seconds at most. */
    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
