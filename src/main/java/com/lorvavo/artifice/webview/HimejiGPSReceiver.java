/*
 * Receives the location broadcasts that CheckGPSService requests and raises a notification when
 * the user arrives at a listed point. For each fix it measures the distance to every entry in
 * CommonData.gpsdata. It compares that distance with the last one stored for the entry in the
 * default SharedPreferences, then saves the new distance. A point with no stored value reads as 50
 * m, so the first fix that falls within 10 m already counts as an arrival.
 */
package com.lorvavo.artifice.webview;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.lorvavo.artifice.himeji.data.CommonData;

import java.util.Locale;

import jp.co.torvefen.himejicastle.R;

public class HimejiGPSReceiver extends BroadcastReceiver
{

    /**
     * Removing the stored distances makes each point read as 50 m again, so every point can raise
     * its notification once more.
     */
    public static void resetGPS_LAST(Context context)
    {
        for (GPS_DATA data : CommonData.gpsdata)
        {
            data.resetLastDistance(context);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Broadcasts about a provider being enabled or disabled carry this extra and no location;
        // they are only logged.
        if (intent.hasExtra(LocationManager.KEY_PROVIDER_ENABLED))
        {
            if (!intent.getBooleanExtra(LocationManager.KEY_PROVIDER_ENABLED, true))
            {
                // Provider disabled...
                Log.d("UnityGPS", "provider disabled");
            } else
            {
                // Provider enabled...
                Log.d("UnityGPS", "provider enabled");
            }
        }

        if (intent.hasExtra(LocationManager.KEY_LOCATION_CHANGED))
        {
            // Location fixes arrive as a Location stored under KEY_LOCATION_CHANGED in the extras.
            Location loc = (Location) intent.getExtras().get(LocationManager.KEY_LOCATION_CHANGED);

            int dist = -1;
            // ///////////////////////////////////////////////////////////////////////
            // 位置取得
            // ///////////////////////////////////////////////////////////////////////
            double latitude = loc.getLatitude();
            double longitude = loc.getLongitude();
            Log.d("UnityGPS", "Pos:" + latitude + "/" + longitude);
            // ///////////////////////////////////////////////////////////////////////
            // 各地点までの距離を計算
            // ///////////////////////////////////////////////////////////////////////
            // 言語判断（日本対応とする）
            boolean isJapanese = Locale.JAPAN.equals(Locale.getDefault());
            for (final GPS_DATA data : CommonData.gpsdata) {
                // 現在値からの距離判定
                dist = data.CheckDistance(latitude, longitude);
                // 10m以内なら、通知開始
                if (data.getLastDistance(context) > 10 && dist < 10) {
                    Intent intent_notification = new Intent(context, HimejiActivity.class);
                    // ForeGroundでイベントを発生させる場合、下記フラグが必要
                    intent_notification.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0x4F, intent_notification, 0);
                    Notification.Builder builder = new Notification.Builder(context);
                    builder.setTicker(isJapanese ? data.message_j : data.message_e);
                    builder.setNumber(0);
                    builder.setSmallIcon(R.drawable.app_icon);
                    builder.setContentTitle(context.getString(R.string.app_name));
                    builder.setContentText(isJapanese ? data.message_j : data.message_e);
                    builder.setAutoCancel(true);
                    builder.setDefaults(Notification.DEFAULT_ALL);
                    builder.setContentIntent(contentIntent);
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Every point uses notification id 0, so a newer arrival replaces the
                    // notification still showing.
                    manager.notify(0, builder.build());
                }
                // 直前を現在の位置にセット
                data.setLastDistance(context, dist);
            }
        }
    }

}
