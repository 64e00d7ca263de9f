/*
 * Runs the app's main flow once under Robolectric and prints what it sees. It launches whatever
 * activity the launch intent names and feeds it one location fix. It then calls GetGPSData and
 * ShowMapActivity by reflection, as the scripts would. Finally it starts the map activity from the
 * intent that the first activity queued and prints each marker's position.
 */
package com.lorvavo.artifice.webview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import jp.co.torvefen.himejicastle.R;

/**
 * Starts the app under Robolectric, its Android host here, as a device and the engine's scripts
 * would: not part of the test run, run it by name (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Sends Android log output to the console, so the log lines appear beside the printed
        // results.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // start resolves the class from the intent instead of naming HimejiActivity, so a change
        // of launcher activity is still followed.
        ActivityController<? extends Activity> controller = start(launch);
        Activity ar = controller.get();

        // The device's location provider delivers one fix.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(HimejiActivityTest.fix(34.8394, 134.6939));
        shadowOf(Looper.getMainLooper()).idle();

        // The engine's scripts call the activity's methods by name.
        double[] position = (double[]) ar.getClass().getMethod("GetGPSData").invoke(ar);
        System.out.println("GetGPSData: " + Arrays.toString(position));
        ar.getClass().getMethod("ShowMapActivity").invoke(ar);
        controller.pause();
        // getNextStartedActivity returns the intent that ShowMapActivity queued; if none was
        // queued, start fails on getComponent.
        Activity map = start(shadowOf(ar).getNextStartedActivity()).get();
        for (Marker marker : ((MapFragment) map.getFragmentManager().findFragmentById(R.id.map)).getMap().markers) {
            System.out.println("Marker: " + marker.options.position.latitude + ", " + marker.options.position.longitude);
        }
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // Class.forName throws if the named class is missing, and asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        System.out.println("Activity up: " + type.getName());
        return controller;
    }
}
