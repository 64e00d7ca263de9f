/*
 * Tests the launcher activity HimejiActivity under Robolectric. launch() confirms that the
 * package's launch intent names it and runs it through resume. The tests then drive it with
 * simulated fixes, pause and resume. They read the results from shadows: GPS listeners and their
 * interval, the started activity, and which service is started or stopped.
 */
package com.lorvavo.artifice.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HimejiActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    /**
     * Builds a GPS-provider fix at the given degrees, stamped with the current time.
     * HimejiGPSReceiverTest and StartApp also use it.
     */
    static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private ActivityController<HimejiActivity> launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher entry names another activity, since every test
        // here assumes HimejiActivity.
        assertEquals(HimejiActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(HimejiActivity.class, launch).setup();
    }

    @Test
    public void launchRequestsLocationUpdatesOnResume() {
        launch();
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        assertEquals(5000, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
    }

    @Test
    public void showMapActivityOpensTheMapWithoutBackgroundCheck() {
        ActivityController<HimejiActivity> controller = launch();
        controller.get().ShowMapActivity();
        // A plain pause would start the background check, so pausing after ShowMapActivity and
        // then finding no started service shows that the map path skips it.
        controller.pause();

        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(HimejiMapActivity.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void getGPSDataReturnsTheLatestFix() {
        ActivityController<HimejiActivity> controller = launch();
        shadowOf(lm).simulateLocation(fix(34.8371, 134.6925));
        // The main looper is idled so that any callback queued for the simulated fix has run
        // before GetGPSData reads it.
        shadowOf(Looper.getMainLooper()).idle();

        // The delta of 0 requires the exact degrees of the fix, with no rounding.
        assertArrayEquals(new double[]{34.8371, 134.6925}, controller.get().GetGPSData(), 0);
    }

    @Test
    public void plainPauseStartsTheCheckAndResumeStopsIt() {
        ActivityController<HimejiActivity> controller = launch();
        controller.pause();
        assertEquals(CheckGPSService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // While paused, no listener may stay registered, so the foreground updates must already
        // have been removed.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());

        // The service is listed as running in the shadow ActivityManager before the resume whose
        // stop request is checked next.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, CheckGPSService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        controller.resume();
        assertEquals(CheckGPSService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
