// Stand-in for the maps SDK's Marker, which no registry here serves: the options it was added with,
// on the map's list of markers until remove() takes it off.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> map;
    public final MarkerOptions options;

    public Marker(List<Marker> map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.remove(this);
    }
}
