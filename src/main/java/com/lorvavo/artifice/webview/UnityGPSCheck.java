/*
 * Keeps a position for the app by listening to the network and GPS providers. The constructor
 * seeds lastLocation from the providers' cached fixes. OnResume registers this listener with each
 * enabled provider and OnPause removes it, so the activity must call them as a pair. Between the
 * two, onLocationChanged replaces lastLocation with each new fix.
 */
package com.lorvavo.artifice.webview;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Follows the current position while an activity of the app is in the foreground. lastLocation is
 * never null: before the first fix it is the providers' last known location, else an empty one.
 */
public class UnityGPSCheck implements LocationListener
{

    /** 確認するプロバイダ */
    private static final String[] PROVIDERS = {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};

    /** 最新の現在地 */
    public Location lastLocation;

    private final LocationManager lm;

    public UnityGPSCheck(Context context)
    {
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is read after network, so a cached GPS fix replaces a network one when both exist.
        for (String provider : PROVIDERS)
        {
            Location known = lm.getLastKnownLocation(provider);
            if (known != null)
            {
                lastLocation = known;
            }
        }
        if (lastLocation == null)
        {
            // A Location built this way reads latitude and longitude 0.0, so callers see those
            // until a real fix arrives.
            lastLocation = new Location("");
        }
    }

    /**
     * 有効なプロバイダに現在地を要求する
     */
    public void OnResume()
    {
        for (String provider : PROVIDERS)
        {
            // A provider that is disabled here is skipped, and if it is enabled later it is not
            // asked until the next OnResume.
            if (lm.isProviderEnabled(provider))
            {
                // Same interval and distance as CheckGPSService.
                lm.requestLocationUpdates(provider, 5000, 10, this);
            }
        }
    }

    /**
     * 現在地の要求を止める
     */
    public void OnPause()
    {
        // One call removes this listener from every provider it was registered with.
        lm.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location)
    {
        lastLocation = location;
    }

    // Devices before API 30 call these three without a default body.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }
}
