// Stand-in for Google's map service, which these machines do not have: see README.md.
// It draws nothing; it writes one log line for each marker that it places.
package com.google.android.gms.maps;

import android.util.Log;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public Marker addMarker(MarkerOptions options) {
        Log.i("GoogleMap", "marker at " + options.position.latitude + "," + options.position.longitude
                + ": " + options.title);
        return new Marker();
    }

    /** No marker is drawn, so none is tapped: the listener is never called. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }
}
