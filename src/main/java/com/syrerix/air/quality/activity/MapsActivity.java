/*
 * Shows a Google map at zoom 13, centred on one place of AirQualityApplication.mapplicationLists.
 * The place is chosen by the string extra "position", parsed as a list index. Each device in the
 * serializable extra "listDevice" gets a titled marker. The MapView is created in onCreate and
 * asks for its map asynchronously, and onMapReady then does all the drawing. The lifecycle
 * overrides pass resume, pause and destroy on to the MapView, which depends on them.
 */
package com.syrerix.air.quality.activity;

import android.app.Activity;
import android.os.Bundle;

import com.syrerix.air.quality.R;
import com.syrerix.air.quality.application.AirQualityApplication;
import com.syrerix.air.quality.bean.ApplicationResp;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

/**
 * The full map of a place (extra "position", its index as a string) with a marker for each of its
 * devices (extra "listDevice").
 */
public class MapsActivity extends Activity implements OnMapReadyCallback {

    private MapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        mMapView = (MapView) findViewById(R.id.map);
        // The MapView gets its own onCreate, with the saved state, before it is asked for its map.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Coordinates arrive as strings. A missing or non-numeric "position", latitude or
        // longitude throws here, and so does an index beyond the list.
        ApplicationResp place = AirQualityApplication.mapplicationLists.get(Integer.parseInt(getIntent().getStringExtra("position")));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(Double.parseDouble(place.getLatitude()), Double.parseDouble(place.getLongitude())), 13));
        // An unchecked cast: the extra must hold a List of DeviceDataBean, and a null extra makes
        // the loop below throw.
        List<ApplicationResp.DeviceDataBean> devices = (List<ApplicationResp.DeviceDataBean>) getIntent().getSerializableExtra("listDevice");
        for (ApplicationResp.DeviceDataBean device : devices) {
            googleMap.addMarker(new MarkerOptions().title(device.getName())
                    .position(new LatLng(Double.parseDouble(device.getLatitude()), Double.parseDouble(device.getLongitude()))));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
