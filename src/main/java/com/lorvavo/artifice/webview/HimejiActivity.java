/*
 * Hosts the Unity AR player and hands location watching between the foreground and the background.
 * When the activity pauses, it starts CheckGPSService unless it is only switching to the map. When
 * it resumes, it stops the service if it is running. Both lifecycle steps are also passed to the
 * UnityGPSCheck helper. ShowMapActivity opens the map, and GetGPSData returns the helper's last
 * location.
 */
package com.lorvavo.artifice.webview;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.qualcomm.QCARUnityPlayer.QCARPlayerNativeActivity;

public class HimejiActivity extends QCARPlayerNativeActivity {

    /** Arマップを開いたときtrueになる */
    private boolean isMoveOtherActivity = false;

    /** GPSチェック */
    private UnityGPSCheck check;

    @Override
    protected void onPause() {
        super.onPause();
        // ShowMapActivity sets the flag so that moving to the map does not start the background
        // service; it is cleared here so that the next real pause does start it.
        if(isMoveOtherActivity)
        {
            isMoveOtherActivity = false;
        }
        else
        {
            // 一時停止の場合、チェックサービスを起動する
            startService(new Intent(getBaseContext(), CheckGPSService.class));
        }
        // Called after the service decision, so a missing check object would make every pause fail
        // here.
        check.OnPause();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        check = new UnityGPSCheck(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The service is stopped only when the running list shows it, so resuming without a
        // background run skips stopService.
        if(isMyServiceRunning())
        {
            stopService(new Intent(getBaseContext(), CheckGPSService.class));
        }

        check.OnResume();

    }
    /**
     * 実行中のサービスを検索する
     *
     * @return 該当サービスが実行中の場合：true
     */
    private boolean isMyServiceRunning()
    {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no limit on the list, and the match uses the full class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if (CheckGPSService.class.getName().equals(service.service.getClassName()))
            {
                return true;
            }
        }
        return false;
    }

    public void ShowMapActivity()
    {
        Log.d("Unity", "ShowMapActivity");
        isMoveOtherActivity = true;
        Intent intent = new Intent(this, HimejiMapActivity.class);
        startActivity(intent);
    }

    /**
     * 現在地座標を取得する
     * @return 緯度・経度の配列（0:緯度、1:経度）
     */
    public double[] GetGPSData()
    {
        // Index 0 is latitude and 1 is longitude, read from check.lastLocation as it is at the
        // moment of the call.
        return new double[]{
                check.lastLocation.getLatitude(),
                check.lastLocation.getLongitude()
        };
    }
}
