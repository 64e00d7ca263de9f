/*
 * Background service that listens for location fixes while the app's screens are paused,
 * delivering them as broadcasts to HimejiGPSReceiver. It registers one PendingIntent with the
 * network and GPS providers that the settings allow. After CommonData.GPS_CHECK_MINUTE it stops
 * itself, and onDestroy unregisters that PendingIntent. HimejiActivity and HimejiMapActivity start
 * it in onPause and stop it in onResume.
 */
package com.lorvavo.artifice.webview;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.lorvavo.artifice.himeji.data.CommonData;

public class CheckGPSService extends Service
{

    private LocationManager lm;

    private PendingIntent pi;
    /**
     * With FLAG_UPDATE_CURRENT, this fixed request code makes repeated starts reuse the same
     * broadcast PendingIntent instead of creating a second one.
     */
    private final int REQUEST_CODE = 0x4F;

    public CheckGPSService()
    {
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.d("UnityGPS", "StartCheck");
        lm = (LocationManager) getSystemService(Service.LOCATION_SERVICE);
        // ////////////////////////////////////////////////////
        // 現在地取得
        // ////////////////////////////////////////////////////
        Intent i = new Intent(this, HimejiGPSReceiver.class);
        // Kept in a field so that onDestroy can remove exactly this registration.
        pi = PendingIntent.getBroadcast(this, REQUEST_CODE, i, PendingIntent.FLAG_UPDATE_CURRENT);
        String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        // The setting is one comma-separated string of provider names, and matches() must cover
        // the whole string, hence the .* on both sides; "network,gps" passes both checks.
        if (locationProviders.matches(".*network.*"))
        {
            Log.d("UnityGPS", "StartNetworkCheck");
            // Updates come at most every 5000 ms and only after moving at least 10 m. Both
            // providers deliver to the same PendingIntent, so the receiver may get fixes from
            // each.
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 10, pi);
        }
        if (locationProviders.matches(".*gps.*"))
        {
            Log.d("UnityGPS", "StartGPSCheck");
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, pi);
        }
        // The delay is 1000 * 60 * 45 = 2,700,000 ms, and stopSelf then leads to onDestroy. Each
        // start posts one more delayed stop.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                stopSelf();
            }
        }, 1000 * 60 * CommonData.GPS_CHECK_MINUTE);

        // If the system kills the service it is not restarted; it runs again only when an activity
        // is next paused.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // A single removeUpdates with the shared PendingIntent ends the network and the GPS
        // registrations together.
        lm.removeUpdates(pi);
        Log.d("UnityGPS", "StopCheck");
    }
}
