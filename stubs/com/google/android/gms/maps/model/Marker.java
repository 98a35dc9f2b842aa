// Stand-in for Google's map service, which these machines do not have: see README.md.
package com.google.android.gms.maps.model;

public class Marker {

    private boolean infoWindowShown;

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }
}
