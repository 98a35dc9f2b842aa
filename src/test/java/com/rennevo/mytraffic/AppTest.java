/*
 * Drives the whole app under Robolectric against a local HTTP server that serves a feed file. It
 * then checks the splash screen, feed loading, error toasts, markers and the incident form. Each
 * map helper starts a FeedServer for a feed file or XML string and hands its port to Launch.run,
 * which routes HTTP through it and waits until the progress dialog closes. The tests then read the
 * parsed list from IncidentXmlHandler, tap markers with tap and inspect the form's views.
 */
package com.rennevo.mytraffic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevo.mytraffic.model.Incident;
import com.rennevo.mytraffic.task.IncidentXmlHandler;

import feed.FeedServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Each failure toast is this text followed by a code in parentheses: 250 for a missing feed
     * file, 230 when the port does not answer, 210 for unfinished XML.
     */
    private static final String BUSY = "Traffic service is busy or unreachable. Please try again later ";
    /** A camera whose image is missing (404), one with no image URL and empty lat and lng, and one with no description. */
    private static final String CAMS = "<incidents><incident><incident_type>CAM</incident_type><lat>3.5</lat><lng>101.25</lng>"
            + "<source>http://incident-host.example/missing.png</source><incident_desc>a</incident_desc></incident>"
            + "<incident><incident_type>CAM</incident_type><lat></lat><lng></lng></incident>"
            + "<incident><incident_type>CAM</incident_type><source>http://incident-host.example/missing.png</source><incident_desc></incident_desc></incident></incidents>";

    private static TrafficMapsActivity map(File feed) throws Exception {
        return Launch.run(new FeedServer(feed).getPort());
    }

    private static TrafficMapsActivity map(String xml) throws Exception {
        // FeedServer serves every other path from the feed file's folder. A fresh temporary folder
        // holds nothing else, so any image URL in the XML, such as /missing.png, gets a 404.
        File feed = Files.createTempDirectory("feed").resolve("feed.xml").toFile();
        Files.write(feed.toPath(), xml.getBytes("UTF-8"));
        return map(feed);
    }

    /** Taps incident i's marker, as the map would, and gives the form. */
    private static View tap(TrafficMapsActivity map, int i) {
        // onMarkerClick is called directly because the GoogleMap used here never calls the
        // registered listener.
        map.onMarkerClick(IncidentXmlHandler.getIncidentList().get(i).getMarker());
        // Runs the pending fragment commit so that findFragmentById sees the new form.
        shadowOf(Looper.getMainLooper()).idle();
        return map.getSupportFragmentManager().findFragmentById(R.id.form).getView();
    }

    private static int resId(ImageView view) {
        // Gives the resource id the drawable was made from, or 0 for one not made from a resource,
        // such as a downloaded bitmap.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void splashShowsVersionThenOpensMapAfterOneSecond() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals("v1.1.1", ((TextView) splash.findViewById(R.id.version)).getText().toString());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(TrafficMapsActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mapDownloadsAndParsesFeedBehindProgressDialog() throws Exception {
        map(new File("stubs/feed.xml"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Updating traffic data", shadowOf(dialog).getTitle().toString());
        // Launch.run waits up to 30 seconds for the dialog to close but does not fail on timeout,
        // so this check is what fails if loading hangs.
        assertFalse(dialog.isShowing());
        List<Incident> incidents = IncidentXmlHandler.getIncidentList();
        assertEquals(3, incidents.size());
        assertEquals("PLUS", incidents.get(1).getSource());
        assertEquals(101.6869, incidents.get(2).getLng(), 0);
    }

    @Test
    public void feedFailuresAndEmptyFeedShowTheirMessages() throws Exception {
        map(new File("stubs/no-such-feed.xml"));
        assertEquals(BUSY + "(250)", ShadowToast.getTextOfLatestToast());
        // Launch.run(1) sends HTTP through a proxy on port 1, where the test expects no server.
        Launch.run(1);
        assertEquals(BUSY + "(230)", ShadowToast.getTextOfLatestToast());
        map("<incidents><incident>");
        assertEquals(BUSY + "(210)", ShadowToast.getTextOfLatestToast());
        map("<incidents></incidents>");
        assertEquals("No traffic updates at the moment.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachIncidentHasAMarkerWhoseTapShowsItsForm() throws Exception {
        TrafficMapsActivity map = map(CAMS);
        List<ShadowLog.LogItem> markers = ShadowLog.getLogsForTag("GoogleMap");
        assertEquals("marker at 3.5,101.25: a", markers.get(0).msg);
        // The second incident has empty lat and lng and no description, which give 0.0,0.0 and a
        // null title.
        assertEquals("marker at 0.0,0.0: null", markers.get(1).msg);
        for (int i = 0; i < 2; i++) {
            tap(map, i);
            // Checks that the same object, not a copy, reaches the form's arguments.
            assertSame(IncidentXmlHandler.getIncidentList().get(i),
                    map.getSupportFragmentManager().findFragmentById(R.id.form).getArguments().getParcelable("data"));
        }
    }

    @Test
    public void incidentFormShowsSourceLogoTextAndTime() throws Exception {
        TrafficMapsActivity map = map(new File("stubs/feed.xml"));
        View form = tap(map, 1);
        assertEquals(R.drawable.plus_logo, resId((ImageView) form.findViewById(R.id.source_logo)));
        assertEquals("Accident at KM 12, left & middle lanes closed", ((TextView) form.findViewById(R.id.desc)).getText().toString());
        assertEquals("Reported at 2026-12-17 08:20", ((TextView) form.findViewById(R.id.title)).getText().toString());
        // Incident 2 of stubs/feed.xml, opened by a second tap, gets the people drawable as its
        // logo.
        assertEquals(R.drawable.people, resId((ImageView) tap(map, 2).findViewById(R.id.source_logo)));
    }

    @Test
    public void cameraFormShowsPlaceholderThenLiveImage() throws Exception {
        View form = tap(map(new File("stubs/feed.xml")), 0);
        final ImageView image = (ImageView) form.findViewById(R.id.traffic_image);
        // The placeholder is set at once while the image downloads.
        assertEquals(R.drawable.loading_cam, resId(image));
        assertEquals("Camera at the Jalan Duta toll plaza, northbound to...",
                ((TextView) form.findViewById(R.id.cctv_location)).getText().toString());
        // A BitmapDrawable with resource id 0 is the downloaded image rather than a resource
        // placeholder; until polls for up to 30 seconds.
        Launch.until(() -> image.getDrawable() instanceof BitmapDrawable && resId(image) == 0);
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void cameraWithoutImageShowsNoCam() throws Exception {
        TrafficMapsActivity map = map(CAMS);
        final ImageView missing = (ImageView) tap(map, 0).findViewById(R.id.traffic_image);
        // Incident 0's image URL returns 404, and no_cam appears only after that request fails, so
        // the test waits for it.
        Launch.until(() -> resId(missing) == R.drawable.no_cam);
        assertEquals(R.drawable.no_cam, resId(missing));
        // Incident 1 has no image URL, so no_cam is expected right after the tap without waiting.
        assertEquals(R.drawable.no_cam, resId((ImageView) tap(map, 1).findViewById(R.id.traffic_image)));
        assertEquals("", ((TextView) tap(map, 2).findViewById(R.id.cctv_location)).getText().toString());
    }

    @Test
    public void formButtonHidesTheForm() throws Exception {
        View form = tap(map(new File("stubs/feed.xml")), 2);
        form.findViewById(R.id.btnZoom).performClick();
        assertEquals(View.GONE, form.getVisibility());
    }

    @Test
    public void adBannerShowsOnlyOnceItsAdHasLoaded() throws Exception {
        View adView = tap(map(new File("stubs/feed.xml")), 2).findViewById(R.id.adView);
        // The banner stays hidden until the main looper has run for a second after the form
        // appears.
        assertEquals(View.GONE, adView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, adView.getVisibility());
    }
}
