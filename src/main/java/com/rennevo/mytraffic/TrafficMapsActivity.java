/*
 * Shows a map, fills it with one marker per downloaded incident, and opens a form fragment for
 * whichever marker is tapped. onCreate asks the map fragment for its map. onMapReady keeps that
 * map, registers the marker listener and only then starts IncidentTask, so mMap is already set
 * when loadIncident adds markers. loadIncident stores the list that onMarkerClick later searches
 * by marker identity.
 */
package com.rennevo.mytraffic;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.rennevo.mytraffic.model.Incident;
import com.rennevo.mytraffic.task.IncidentTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Map screen: downloads the incidents once the map is ready, marks each one, and shows the
 * form of the incident whose marker is tapped.
 */
public class TrafficMapsActivity extends FragmentActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    private GoogleMap mMap;
    /**
     * Starts empty rather than null, so a marker tap before the feed arrives matches nothing
     * instead of failing.
     */
    private List<Incident> incidents = new ArrayList<Incident>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnMarkerClickListener(this);
        new IncidentTask(this).execute();
    }

    /**
     * Called by IncidentTask with the parsed feed: one marker for each incident.
     */
    public void loadIncident(List<Incident> incidentList) {
        incidents = incidentList;
        for (Incident incident : incidentList) {
            Marker marker = mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(incident.getLat(), incident.getLng()))
                    .title(incident.getIncidentDesc()));
            incident.setContext(this);
            incident.setMarker(marker);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        for (Incident incident : incidents) {
            // Markers are compared by reference, against the object addMarker returned and
            // loadIncident stored. The loop does not stop at a match.
            if (incident.getMarker() == marker) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", incident);
                FormFragment form = new FormFragment();
                form.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.form, form).commit();
            }
        }
        // Returning false leaves the map's own marker handling in place after the form is shown.
        return false;
    }
}
