/*
 * Tests the background location check that the main activity starts when it pauses. startCheck
 * sets up and pauses a HimejiActivity, takes the service intent that the activity started and
 * drives CheckGPSService through create and startCommand. The tests then count the pending-intent
 * requests per provider on the shadow LocationManager. They also check that the service stops
 * itself after exactly CommonData.GPS_CHECK_MINUTE minutes.
 */
package com.lorvavo.artifice.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.lorvavo.artifice.himeji.data.CommonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CheckGPSServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    /**
     * Also used by HimejiGPSReceiverTest. The service stays created and started, with its location
     * requests in place, until the caller destroys the returned controller.
     */
    static ServiceController<CheckGPSService> startCheck(Application app) {
        Robolectric.buildActivity(HimejiActivity.class).setup().pause();
        Intent intent = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(CheckGPSService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Returns the request counts as "gps/network", for example "1/0" when only GPS is enabled. It
     * destroys the service before returning, so the next call starts with no requests left over.
     */
    private String providersAsked(boolean gps, boolean network) {
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
        ServiceController<CheckGPSService> controller = startCheck(app);
        String asked = shadowOf(lm).getLocationUpdatePendingIntents(LocationManager.GPS_PROVIDER).size()
                + "/" + shadowOf(lm).getLocationUpdatePendingIntents(LocationManager.NETWORK_PROVIDER).size();
        controller.destroy();
        return asked;
    }

    @Test
    public void pauseStartsACheckThatStopsItselfAfterItsMinutes() {
        ServiceController<CheckGPSService> controller = startCheck(app);
        assertEquals(1, shadowOf(lm).getLocationUpdatePendingIntents(LocationManager.GPS_PROVIDER).size());

        // Idling one second short of the limit and then the last second pins the self-stop to the
        // full minute count, neither earlier nor later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(CommonData.GPS_CHECK_MINUTE).minusSeconds(1));
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());

        controller.destroy();
        // Destroying the service must remove its pending-intent requests from every provider, not
        // only from GPS.
        assertTrue(shadowOf(lm).getLocationUpdatePendingIntents().isEmpty());
    }

    @Test
    public void asksTheProvidersThatAreAllowed() {
        assertEquals("1/0", providersAsked(true, false));
        assertEquals("0/1", providersAsked(false, true));
        assertEquals("1/1", providersAsked(true, true));
    }
}
