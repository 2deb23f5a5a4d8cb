// Stand-in for Google Maps' MarkerOptions (see README: stand-ins).
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    String title;
    String snippet;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /** The stand-in draws no marker, so its look is not kept. */
    public MarkerOptions alpha(float alpha) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }
}
