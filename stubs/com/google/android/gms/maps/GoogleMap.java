// Stand-in for the maps SDK's map, which no registry here serves. It renders nothing, but keeps
// the camera position, the markers on the map and the listeners that the app sets.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    /** The markers now on the map, in the order they were added. */
    public final List<Marker> markers = new ArrayList<Marker>();
    public CameraPosition cameraPosition;
    public OnMarkerClickListener onMarkerClickListener;
    public OnInfoWindowClickListener onInfoWindowClickListener;

    /**
     * Does nothing in this stub, unlike the maps SDK, which shows the device-location layer and
     * throws SecurityException without a location permission.
     */
    public final void setMyLocationEnabled(boolean enabled) {
    }

    public final void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }
}
