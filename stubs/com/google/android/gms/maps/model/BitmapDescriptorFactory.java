// Stand-in for the maps SDK's BitmapDescriptorFactory, which no registry here serves.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
