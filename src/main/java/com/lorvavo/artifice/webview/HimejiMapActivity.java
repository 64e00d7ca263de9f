/*
 * Shows a Google map centred on the castle with one of three marker sets: AR spots, old photos or
 * recommended spots. All three are read from JSON assets when the activity is created. The buttons
 * call changeType, which disables the button of the active set and redraws the markers. mMarkers
 * maps each marker on screen back to its point, so the click handlers can find its data. Tapping
 * an old-photo marker slides in OldPhotoFragment, and tapping the info window of a recommended
 * marker opens RecommendDetailActivity. On pause and resume it hands location watching to and from
 * CheckGPSService in the same way as HimejiActivity.
 */
package com.lorvavo.artifice.webview;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lorvavo.artifice.himeji.data.CommonData;
import com.lorvavo.artifice.himeji.data.MarkerData;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;

import jp.co.torvefen.himejicastle.R;

public class HimejiMapActivity extends Activity implements GoogleMap.OnMarkerClickListener,
        GoogleMap.OnCameraChangeListener, GoogleMap.OnInfoWindowClickListener {

    /**
     * NONE serves only as the starting value, so the first changeType(AR) in onCreate counts as a
     * change.
     */
    private enum MarkerType {
        /** 未選択 */
        NONE,
        /** AR */
        AR,
        /** 古い写真 */
        OLDPHOTO,
        /** おすすめ */
        RECOMMEND
    }

    /** マーカータイプ */
    private MarkerType currentType = MarkerType.NONE;

    /** マーカーデータ */
    private HashMap<Marker, MarkerData.MarkerPoint> mMarkers;

    /** mapオブジェクト */
    private GoogleMap mMap;

    /** 古い写真の位置情報 */
    private MarkerData.OldPhotoPoint[] oldphotoPoints;
    /** AR位置情報 */
    private MarkerData.ARPoint[] arPoints;
    /** おすすめの位置情報 */
    private MarkerData.RecommendPoint[] recommendPoints;

    /**
     * Kept as fields so that changeType can enable and disable each one by the type currently
     * shown.
     */
    private ImageButton arBtn;
    private ImageButton oldphotoBtn;
    private ImageButton recommendBtn;

    /** GPSチェック */
    private UnityGPSCheck check;

    /**
     * onCreate
     *
     * @param savedInstanceState bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the map fragment and buttons can be found in it.
        setContentView(R.layout.layout_map);

        // If the map is not available, no camera position, listeners or markers are set.
        mMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
        if (mMap != null) {
            mMap.setMyLocationEnabled(true);
            LatLng target = new LatLng(CommonData.BASE_LATITUDE, CommonData.BASE_LONGITUDE);
            // The camera opens at zoom 16 over BASE_LATITUDE and BASE_LONGITUDE, not over the
            // user's position.
            CameraPosition cameraPos = new CameraPosition.Builder().target(target).zoom(16).build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPos));
            // Marker taps go to onMarkerClick, and info window taps go to onInfoWindowClick.
            mMap.setOnMarkerClickListener(this);
            mMap.setOnInfoWindowClickListener(this);
        }

        arBtn = findViewById(R.id.btn_ar);
        arBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               changeType(MarkerType.AR);
            }
        });
        oldphotoBtn = findViewById(R.id.btn_old);
        oldphotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeType(MarkerType.OLDPHOTO);
            }
        });
        recommendBtn = findViewById(R.id.btn_recommend);
        recommendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeType(MarkerType.RECOMMEND);
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishActivity sets isMoveOtherActivity, so closing the map does not start the
                // background service in the following onPause.
                finishActivity();
            }
        });

        // Must run before changeType, because setMarker loops over the arrays filled here.
        loadMarkers();

        // currentType starts as NONE, so this call always passes the check and draws the AR
        // markers when the map is available.
        changeType(MarkerType.AR);

        // Created in onCreate because onResume, which always follows, calls check.OnResume.
        check = new UnityGPSCheck(this);
    }

    /**
     * マーカーデータをロードする
     */
    private void loadMarkers() {
        // Each of the three files is read the same way: lines are joined with no separator and the
        // whole text is parsed by Gson. An exception on any file stops the loading there, so the
        // arrays for the later files stay null.
        AssetManager assetManager = getResources().getAssets();
        InputStream is = null;
        BufferedReader reader = null;
        try {
            // arの位置情報読み込み
            is = assetManager.open("json/markerpoint.json");
            reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String buf;
            while ((buf = reader.readLine()) != null) {
                if (buf != "") {
                    sb.append(buf);
                }
            }
            String jsonStringAR = sb.toString();
            // The AR file fills arPoints, which setMarker draws with the ui_sensu_01 icon.
            arPoints = MarkerData.getARData(jsonStringAR);
            reader.close();
            is.close();

            // 古い写真の位置情報読み込み
            is = assetManager.open("json/oldphoto.json");
            reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb2 = new StringBuilder();
            String buf2;
            while ((buf2 = reader.readLine()) != null) {
                if (buf2 != "") {
                    sb2.append(buf2);
                }
            }
            String jsonStringOP = sb2.toString();
            // Old-photo points carry an image name that onMarkerClick turns into a drawable id.
            oldphotoPoints = MarkerData.getOldPhotoData(jsonStringOP);
            reader.close();
            is.close();

            // 推奨スポットの位置情報読み込み
            is = assetManager.open("json/recommendpoint.json");
            reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb3 = new StringBuilder();
            String buf3;
            while ((buf3 = reader.readLine()) != null) {
                if (buf3 != "") {
                    sb3.append(buf3);
                }
            }
            String jsonStringRC = sb3.toString();
            // Recommended points carry the names and comments shown in their info windows.
            recommendPoints = MarkerData.getRecommendsData(jsonStringRC);
            reader.close();
            is.close();
        } catch (Exception e) {
        }
        finally
        {
            // Closes whatever was opened last. Any exception here is ignored, including a reader
            // that is still null when the first open fails.
            try {
                reader.close();
                is.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * マーカーをセットする
     *
     * @param type MarkerType
     */
    private void setMarker(MarkerType type) {
        // With no map nothing is drawn, and mMarkers stays null.
        if (mMap == null) {
            return;
        }
        // 設定済みのものを削除する
        if (mMarkers != null) {
            for (Marker marker : mMarkers.keySet()) {
                marker.remove();
            }
            mMarkers.clear();
        } else {
            // Created on the first draw; later draws reuse and clear it.
            mMarkers = new HashMap<Marker, MarkerData.MarkerPoint>();
        }
        // 言語判断（日本対応とする）
        boolean isJapanese = Locale.JAPAN.equals(Locale.getDefault());
        switch (type) {
            case AR:
                for (MarkerData.ARPoint ar : arPoints) {
                    MarkerOptions options = new MarkerOptions();
                    options.position(new LatLng(ar.latitude, ar.longitude));
                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ui_sensu_01));
                    Marker marker = mMap.addMarker(options);
                    mMarkers.put(marker, ar);
                }
                break;
            case OLDPHOTO:
                for (MarkerData.OldPhotoPoint old : oldphotoPoints) {
                    MarkerOptions options = new MarkerOptions();
                    options.position(new LatLng(old.latitude, old.longitude));
                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ui_sensu_02));
                    Marker marker = mMap.addMarker(options);
                    mMarkers.put(marker, old);
                }

                break;
            case RECOMMEND:
                for (MarkerData.RecommendPoint rec : recommendPoints) {
                    MarkerOptions options = new MarkerOptions();
                    options.position(new LatLng(rec.latitude, rec.longitude));
                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ui_sensu_03));
                    // Only recommended markers get a title and snippet, so only they open an info
                    // window when tapped.
                    options.snippet(rec.getComment(isJapanese));
                    options.title(rec.getName(isJapanese));
                    Marker marker = mMap.addMarker(options);
                    mMarkers.put(marker, rec);
                }
                break;

            // NONE draws nothing, so the map is left empty after clearing.
            case NONE:
            default:
                break;
        }
    }

    /**
     * マーカータイプを切り替える
     *
     * @param type MarkerType
     */
    private void changeType(MarkerType type) {
        // 現在selectedのものは動作しない
        if (currentType != type) {
            // Only the button of the shown type is disabled. For example, with OLDPHOTO, arBtn and
            // recommendBtn are enabled and oldphotoBtn is disabled.
            currentType = type;
            arBtn.setEnabled(currentType != MarkerType.AR);
            oldphotoBtn.setEnabled(currentType != MarkerType.OLDPHOTO);
            recommendBtn.setEnabled(currentType != MarkerType.RECOMMEND);
            // マーカーを設定
            setMarker(currentType);
        }
    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }

    /* (非 Javadoc)
     * @see com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener#onInfoWindowClick(com.google.android.gms.maps.model.Marker)
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // Only RECOMMEND acts here. In that mode mMarkers holds only RecommendPoint values, so the
        // cast matches the marker's data.
        switch (currentType) {
            case AR:
                break;
            case RECOMMEND:
                // Set before leaving, so that the pause caused by the detail screen does not start
                // the background service.
                isMoveOtherActivity = true;
                // 詳細表示
                ShowRecommendActivity(this,
                        ((MarkerData.RecommendPoint)mMarkers.get(marker)).id
                );
                break;
        }
    }

    /**
     * おすすめスポットActivityを表示する
     * @param act アクティビティ
     * @param id ID
     */
    public static void ShowRecommendActivity(Activity act, int id)
    {
        // The spot's id is passed as an int extra under "Key_Recommend_ID".
        Intent intent = new Intent(act, RecommendDetailActivity.class);
        intent.putExtra("Key_Recommend_ID", id);
        act.startActivity(intent);
    }

    /* (非 Javadoc)
     * @see com.google.android.gms.maps.GoogleMap.OnMarkerClickListener#onMarkerClick(com.google.android.gms.maps.model.Marker)
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the tap, so the map neither centres on the marker nor opens an
        // info window. Types that return false, such as RECOMMEND, keep that default behaviour.
        boolean ret = false;
        switch (currentType) {
            case AR:
                ret = true;
                break;
            // The old photo's image name becomes a drawable id, which is 0 if no such drawable
            // exists. The fragment is added with addToBackStack, so Back or its own close button
            // removes it again.
            case OLDPHOTO:
                // 引数を設定
                OldPhotoFragment fragment = OldPhotoFragment
                        .getInstance(((MarkerData.OldPhotoPoint)mMarkers.get(marker)).getImageId(getResources(), getPackageName()));
                // fragmentを設定
                getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(R.id.fragment_content, fragment)
                        .addToBackStack(OldPhotoFragment.class.getSimpleName()).commit();
                ret = true;
                break;

            default:
                break;
        }
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Same handoff as in HimejiActivity: a pause caused by this activity's own navigation
        // skips the service and clears the flag.
        if(isMoveOtherActivity)
        {
            isMoveOtherActivity = false;
        }
        else
        {
            // 一時停止の場合、チェックサービスを起動する
            startService(new Intent(getBaseContext(), CheckGPSService.class));
        }
        check.OnPause();
    }

    /**
     * Set by finishActivity and by onInfoWindowClick for RECOMMEND, and read and cleared in
     * onPause.
     */
    private boolean isMoveOtherActivity = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Stopping only when the running list shows the service avoids calling stopService after a
        // resume that followed in-app navigation.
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
        // Same running-service scan as in HimejiActivity, matching on the full class name of
        // CheckGPSService.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if (CheckGPSService.class.getName().equals(service.service.getClassName()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Activityを終了する
     */
    private void finishActivity() {
        // The flag must be set before finish(), because finish() leads to the onPause that reads
        // it.
        isMoveOtherActivity = true;
        finish();
    }
}
