// Stand-in for the Google Maps SDK's Polyline: a line through points drawn on the stand-in map;
// like the real one it keeps a copy of the points it is given.
package com.google.android.gms.maps.model;

import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {
    private final Collection<Polyline> layer;
    private final View mapView;
    private final PolylineOptions options;
    /**
     * This list starts empty whatever the options hold, while the Maps SDK draws the points added
     * to PolylineOptions at once.
     */
    private List<LatLng> points = new ArrayList<>();

    /** Made by the stand-in GoogleMap, which keeps its polylines in {@code layer}. */
    public Polyline(PolylineOptions options, Collection<Polyline> layer, View mapView) {
        this.options = options;
        this.layer = layer;
        this.mapView = mapView;
    }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        mapView.invalidate();
    }

    public int getColor() { return options.getColor(); }
    public float getWidth() { return options.getWidth(); }
    public int getJointType() { return options.getJointType(); }

    public void remove() {
        layer.remove(this);
        mapView.invalidate();
    }
}
