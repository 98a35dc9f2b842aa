/*
 * Builds the map info view for one Incident passed in the fragment arguments. Camera incidents
 * ("CAM") get a view with a live camera image loaded by Picasso and a shortened description. Every
 * other incident gets a view with a source logo, the description and a title ending in the publish
 * time. Both views hide a banner ad, request it one second later and show it only once it loads.
 * After the view is built, a zoom button hides it, and MarkerCallback redraws the map marker's
 * info window when the camera image arrives.
 */
package com.rennevo.mytraffic;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevo.mytraffic.model.Incident;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class FormFragment extends Fragment {

    private AdView mAdView;
    private Picasso picasso;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Runs on every view creation, using the application context rather than the activity.
        MobileAds.initialize(getActivity().getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        Bundle bundle = getArguments();
        // Requires the arguments to hold a parcelable Incident under the key "data"; neither the
        // bundle nor the incident is checked for null.
        final Incident incident = bundle.getParcelable("data");

        // Only the exact string "CAM" selects the camera layout; any other type, including "cam",
        // uses the incident layout.
        if(incident.getIncidentType().equals("CAM")){

            View view = inflater.inflate(R.layout.cctv_info_window, container, false);

            mAdView = (AdView) view.findViewById(R.id.adView);

            final AdRequest adRequest = new AdRequest.Builder().build();

            // GONE takes no layout space, so the empty ad slot stays hidden until onAdLoaded calls
            // displayAds.
            mAdView.setVisibility(View.GONE);

            // Load the ad after a short delay; it stays hidden until it has loaded
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread 1000 ms after the Handler is created, reading the
                    // mAdView field at that moment.
                    mAdView.loadAd(adRequest);
                }
            }, 1000);

            // The listener is attached before the delayed load starts, so it can catch the
            // onAdLoaded event.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    displayAds();
                }
            });

            picasso = Picasso.with(incident.getContext());
            picasso.setLoggingEnabled(true);

            ImageView trafficImage = (ImageView) view.findViewById(R.id.traffic_image);
            TextView cctvLocation = (TextView) view.findViewById(R.id.cctv_location);

            String camUrl = incident.getSource();

            // Check if image is available or not.
            if (camUrl != null && !camUrl.equalsIgnoreCase("null") && !camUrl.equalsIgnoreCase("")) {
                // The image is sized from the screen. For example, a 1080x1920 display gives a
                // width of 1080 - 200 = 880 and a height of 1920 / 3 = 640.
                ViewGroup.LayoutParams layoutParams = trafficImage.getLayoutParams();
                int widthPixels = getActivity().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
                int heightPixels = getActivity().getApplicationContext().getResources().getDisplayMetrics().heightPixels / 3;
                layoutParams.height = heightPixels;
                layoutParams.width = widthPixels - 200;
                trafficImage.requestLayout();
                // Memory and network caching are both off, so each load fetches a fresh frame.
                // loading_cam shows while the image loads, no_cam shows on failure, and the
                // callback refreshes the marker's info window.
                picasso.load(camUrl)
                        .placeholder(R.drawable.loading_cam)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .error(R.drawable.no_cam)
                        .into(trafficImage, new MarkerCallback(incident.getMarker()));
                // A 60-character description becomes its first 50 characters plus "...", 53 in
                // all. A null description is set as null.
                String desc = incident.getIncidentDesc();
                if(desc != null && desc.length()> 50)
                    desc = desc.substring(0,50)+"...";
                cctvLocation.setText(desc);
            } else {
                // Used when the source is null, the literal text "null" (in any case) or empty.
                trafficImage.setImageResource(R.drawable.no_cam);
            }
            return  view;
        }

        else{
            View view = inflater.inflate(R.layout.incident_info_window, container, false);

            mAdView = (AdView) view.findViewById(R.id.adView);

            mAdView.setVisibility(View.GONE);

            final AdRequest adRequest = new AdRequest.Builder().build();

            // Load the ad after a short delay; it stays hidden until it has loaded
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAdView.loadAd(adRequest);
                }
            }, 1000);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    displayAds();
                }
            });

            ImageView sourceLogo = (ImageView) view.findViewById(R.id.source_logo);

            TextView desc = (TextView) view.findViewById(R.id.desc);
            TextView title = (TextView) view.findViewById(R.id.title);

            int resId;

           // Exact, case-sensitive source codes pick the logo; any unmatched code gets the generic
           // logo. Here the source must be non-null.
           if (incident.getSource().equals("PLUS")) {
                resId = R.drawable.plus_logo;
            } else if (incident.getSource().equals("LLM")) {
                resId = R.drawable.llm_logo;
            } else if (incident.getSource().equals("INDV")) {
                resId = R.drawable.people;
            } else
               resId = R.drawable.others;

            sourceLogo.setImageResource(resId);
            desc.setText(incident.getIncidentDesc());
            // Keeps the title text already in the layout and appends a space and the publish time.
            String titleStr = title.getText()+" "+incident.getPublishTime();
            title.setText(titleStr);

            return view;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hides the view stored in the clicked button's tag
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((View) v.getTag()).setVisibility(View.GONE);
            }
        };

        // Both layouts must contain btnZoom. Its tag is the fragment's root view, so a click hides
        // the whole form.
        Button btnOk = (Button) view.findViewById(R.id.btnZoom);
        btnOk.setTag(view);
        btnOk.setOnClickListener(onClickListener);
    }

    /**
     * Picasso callback that holds the marker whose info window shows the camera image.
     */
    public class MarkerCallback implements Callback {
        Marker marker = null;

        MarkerCallback(Marker marker) {
            this.marker = marker;
        }

        @Override
        public void onError() {
            // The tag is the simple name of MarkerCallback, because getClass here refers to the
            // inner class.
            Log.e(getClass().getSimpleName(), "Error loading thumbnail!");
        }

        @Override
        public void onSuccess() {
            // Re-show the info window so it picks up the loaded image
            if (marker != null && marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
                marker.showInfoWindow();
            }
        }
    }

    /**
     * Called only from onAdLoaded.
     */
    private void displayAds() {
        mAdView.setVisibility(View.VISIBLE);
    }
}
