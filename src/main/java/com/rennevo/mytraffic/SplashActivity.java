/*
 * Shows a startup screen with a version label. After one second it opens TrafficMapsActivity and
 * closes itself.
 */
package com.rennevo.mytraffic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.startup);

        TextView textview = (TextView) findViewById(R.id.version);
        // The label text is a fixed literal, not read from the package info.
        textview.setText("v1.1.1");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                /* Start the map screen and close the splash screen. */
                Intent mainIntent = new Intent(SplashActivity.this, TrafficMapsActivity.class);
                SplashActivity.this.startActivity(mainIntent);
                // Finishing the splash removes it from the back stack, so pressing Back on the map
                // does not return to it.
                SplashActivity.this.finish();
            }
        }, 1000);
    }
}
