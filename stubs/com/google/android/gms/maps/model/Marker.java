// Stand-in for the Google Maps SDK's Marker: a point drawn on the stand-in map; moving or
// removing it redraws the map.
package com.google.android.gms.maps.model;

import android.view.View;

import java.util.Collection;

public final class Marker {
    private final Collection<Marker> layer;
    private final View mapView;
    private LatLng position;
    private boolean draggable;
    private Object tag;

    /** Made by the stand-in GoogleMap, which keeps its markers in {@code layer}. */
    public Marker(MarkerOptions options, Collection<Marker> layer, View mapView) {
        this.layer = layer;
        this.mapView = mapView;
        this.position = options.getPosition();
        this.draggable = options.isDraggable();
    }

    public LatLng getPosition() { return position; }

    public void setPosition(LatLng latLng) {
        position = latLng;
        mapView.invalidate();
    }

    public boolean isDraggable() { return draggable; }
    public void setDraggable(boolean draggable) { this.draggable = draggable; }

    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }

    public void remove() {
        layer.remove(this);
        mapView.invalidate();
    }
}
