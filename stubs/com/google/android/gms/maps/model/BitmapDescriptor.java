// Stand-in for the maps SDK's marker image, which no registry here serves: the drawable's id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
