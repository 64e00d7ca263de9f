// Stand-in for the maps SDK's map fragment, which no registry here serves. It draws nothing: its
// view is empty, and its map only keeps what the app gives it. Like the SDK on a device without
// its services, it hands out no map while servicesAvailable is false.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {

    public static boolean servicesAvailable = true;

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public final GoogleMap getMap() {
        return servicesAvailable ? map : null;
    }
}
