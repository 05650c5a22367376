// Stand-in for Google Maps' CameraUpdate: where a camera move goes, bounds or a point.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    public final LatLngBounds bounds;
    public final LatLng target;

    CameraUpdate(LatLngBounds bounds, LatLng target) {
        this.bounds = bounds;
        this.target = target;
    }
}
