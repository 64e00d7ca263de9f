/*
 * Tests HimejiGPSReceiver, which turns location broadcasts into a notification for the first spot
 * in CommonData.gpsdata. Fixes reach it in two ways: through a running CheckGPSService, or
 * directly as broadcasts built by deliver. posted() reads notification 0 and then clears it, so
 * each check sees only what the step before it posted. The tests cover one notification per
 * approach until resetGPS_LAST, the ten-metre threshold, the Japanese message and provider
 * broadcasts.
 */
package com.lorvavo.artifice.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.lorvavo.artifice.himeji.data.CommonData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HimejiGPSReceiverTest {

    /**
     * Captured before any test changes it, so restoreLocale can put it back and later tests do not
     * run in Japanese.
     */
    private final Locale locale = Locale.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final GPS_DATA spot = CommonData.gpsdata[0];

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** A fix this many degrees of latitude north of the first spot (0.00009 is 10 m). */
    private Location north(double degrees) {
        return HimejiActivityTest.fix(spot.latitude + degrees, spot.longitude);
    }

    private void deliver(Intent intent) {
        // setClass makes the broadcast explicit to the receiver, and the idle lets it run before
        // the caller checks the result.
        app.sendBroadcast(intent.setClass(app, HimejiGPSReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The notification posted since the last call, or null. */
    private Notification posted() {
        Notification notification = shadowOf(nm).getNotification(0);
        nm.cancelAll();
        return notification;
    }

    @Test
    public void fixNearASpotNotifiesOnceUntilReset() {
        // The first fix takes the whole path: the service's location request delivers it to the
        // receiver.
        CheckGPSServiceTest.startCheck(app);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(north(0.00005));
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = posted();
        assertEquals("Castle Guide", shadowOf(notification).getContentTitle());
        assertEquals(spot.message_e, shadowOf(notification).getContentText());
        assertEquals(HimejiActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // 0.00005 degrees of latitude is about 5.6 m, which is stored as the spot's last distance
        // of 6.
        assertEquals(6, spot.getLastDistance(app));

        deliver(new Intent().putExtra(LocationManager.KEY_LOCATION_CHANGED, north(0.00005)));
        // Sending the same position again posts nothing, because this spot has already been
        // notified.
        assertNull(posted());

        // Once resetGPS_LAST has run, the same fix notifies again.
        HimejiGPSReceiver.resetGPS_LAST(app);
        deliver(new Intent().putExtra(LocationManager.KEY_LOCATION_CHANGED, north(0.00005)));
        assertEquals(spot.message_e, shadowOf(posted()).getContentText());
    }

    @Test
    public void onlyComingFromOverTenMetresToUnderTenNotifies() {
        // 0.00009 is 10 m, which is not over ten, so the move to about 6 m after it stays silent.
        // 0.0002 is about 22 m, so the next move to 6 m notifies, and the repeat at 6 m does not.
        double[] steps = {0.00009, 0.00005, 0.0002, 0.00005, 0.00005};
        boolean[] notifies = {false, false, false, true, false};
        for (int i = 0; i < steps.length; i++) {
            deliver(new Intent().putExtra(LocationManager.KEY_LOCATION_CHANGED, north(steps[i])));
            assertEquals("step " + i, notifies[i], posted() != null);
        }
    }

    @Test
    public void messageFollowsTheDeviceLanguage() {
        Locale.setDefault(Locale.JAPAN);
        // north(0) puts the fix exactly on the spot.
        deliver(new Intent().putExtra(LocationManager.KEY_LOCATION_CHANGED, north(0)));
        assertEquals(spot.message_j, shadowOf(posted()).getContentText());
    }

    @Test
    public void providerBroadcastChangesNothing() {
        deliver(new Intent().putExtra(LocationManager.KEY_PROVIDER_ENABLED, false));
        deliver(new Intent().putExtra(LocationManager.KEY_PROVIDER_ENABLED, true));
        assertNull(posted());
        // Provider broadcasts carry no location, so no preference may be written, including the
        // stored last distance.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getAll().isEmpty());
    }
}
