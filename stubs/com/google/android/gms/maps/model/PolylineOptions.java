// Stand-in for the Google Maps SDK's PolylineOptions: what GoogleMap.addPolyline draws.
package com.google.android.gms.maps.model;

public final class PolylineOptions {
    private int color = 0xff000000;
    private float width = 10f;
    private int jointType;
    private boolean clickable;

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions jointType(int jointType) {
        this.jointType = jointType;
        return this;
    }

    public PolylineOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public int getColor() { return color; }
    public float getWidth() { return width; }
    public int getJointType() { return jointType; }
    public boolean isClickable() { return clickable; }
}
