// Stand-in for the Google Maps SDK's CameraUpdate: how GoogleMap.moveCamera/animateCamera move
// the camera (to a point, or to fit bounds with a padding).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLng latLng;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng latLng, LatLngBounds bounds, int padding) {
        this.latLng = latLng;
        this.bounds = bounds;
        this.padding = padding;
    }
}
