/*
 * Supplies a custom info window for map markers: one view inflated in the constructor is refilled
 * by render each time a marker's window is requested, and returned whole. Because getInfoWindow
 * never returns null, the map does not fall back to getInfoContents. Each marker carries its data
 * in two comma-separated strings, background resource IDs in the title and display values in the
 * snippet.
 */
package com.syrerix.air.quality.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.syrerix.air.quality.R;
import com.syrerix.air.quality.bean.ShowMapData;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private final View mWindow;
    ShowMapData mapData;

    CustomInfoWindowAdapter(Activity context, ShowMapData data) {
        mWindow = context.getLayoutInflater().inflate(R.layout.custom_info_window, null);
        mapData = data;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        render(marker, mWindow);
        return mWindow;

    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    private void render(Marker marker, View view) {
        TextView _tvPMValue = (TextView) view.findViewById(R.id.tv_pm_value),
                _tvHeatIndexValue = (TextView) view
                        .findViewById(R.id.tv_heat_index_value);
        // The title format is "pmRes,heatRes": both parts must parse as ints naming background
        // resources, and fewer than two parts throws ArrayIndexOutOfBoundsException.
        String[] colors = marker.getTitle().split(",");
        int _pmColor = Integer.parseInt(colors[0]),
                _heatIndexColor = Integer.parseInt(colors[1]);
        _tvPMValue.setBackgroundResource(_pmColor);
        _tvHeatIndexValue.setBackgroundResource(_heatIndexColor);

        // A snippet "42,31" gives PM text "42" and heat index text "31".
        String[] values = marker.getSnippet().split(",");
        String pm25Value = values[0];
        String heatIndexValue = values[1];
        _tvPMValue.setText(pm25Value);
        _tvHeatIndexValue.setText(heatIndexValue);
    }
}
