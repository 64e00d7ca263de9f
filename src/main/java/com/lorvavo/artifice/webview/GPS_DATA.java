package com.lorvavo.artifice.webview;

import android.content.Context;
import android.preference.PreferenceManager;

public class GPS_DATA
{
    /**
     * 識別ID
     */
    public String id;
    /**
     * 通知メッセージ（日本語）
     */
    public String message_j;

    /**
     * 通知メッセージ（英語）
     */
    public String message_e;

    /**
     * 緯度
     */
    public double latitude;
    /**
     * 経度
     */
    public double longitude;

    /**
     * 直前距離定数
     */
    private static final String KEY_HEADER = "Last_Dist_";

    /**
     * コンストラクタ
     *
     * @param id        識別ID
     * @param message_j 通知メッセージ（日本語）
     * @param message_e 通知メッセージ（英語）
     * @param latitude  緯度
     * @param longitude 経度
     */
    public GPS_DATA(String id, String message_j, String message_e, double latitude, double longitude)
    {
        this.id = id;
        this.message_j = message_j;
        this.message_e = message_e;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * 直前のデータを取得する
     *
     * @param context コンテキスト
     * @return 直前の距離
     */
    public int getLastDistance(Context context)
    {
        // The default of 50 is above the 10 m threshold, so a point with no stored distance can
        // notify on its first fix within range.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_HEADER + id, 50);
    }

    /**
     * 直前のデータをセットする
     *
     * @param context  コンテキスト
     * @param distance 距離
     */
    public void setLastDistance(Context context, int distance)
    {
        // commit() writes synchronously, so the value is stored before the next broadcast reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(KEY_HEADER + id, distance).commit();
    }

    /**
     * データをリセットする
     *
     * @param context コンテキスト
     */
    public void resetLastDistance(Context context)
    {
        // Removing the key restores the default of 50, which re-arms the notification for this
        // point.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(KEY_HEADER + id).commit();
    }

    /**
     * 現在値からの距離判定
     *
     * @param latitude  現在値：緯度
     * @param longitude 現在値：経度
     * @return 現在地から対象位置までの距離
     */
    public int CheckDistance(double latitude, double longitude)
    {
        // Flat approximation on the ellipsoid, using the meridian (m) and prime-vertical (n) radii
        // at the mean latitude. The result is in whole metres, and the order of the two points
        // does not matter. At latitude 34.84°, 0.001° of latitude gives about 111 m and 0.001° of
        // longitude about 91 m.
        // 緯度経度差分度取得
        double latSub = this.latitude - latitude;
        double lonSub = this.longitude - longitude;
        // 緯度平均
        double latAvg = latitude + (latSub / 2);
        // ラジアンに変換
        latAvg = deg2rad(latAvg);
        // The degree differences above are used only for the midpoint. These lines replace them
        // with radians.
        latSub = deg2rad(this.latitude - latitude);
        lonSub = deg2rad(this.longitude - longitude);
        // 離心率の二乗
        double e2 = 0.00669438;
        // 定数
        double MNUM = 6335439.327; // 子午線曲率半径
        double ENUM = 6378137; // 卯酉線曲率半径
        // 計算
        double sinLatAvg = Math.sin(latAvg);
        double w = 1 - e2 * Math.pow(sinLatAvg, 2);
        double m = MNUM / Math.sqrt(Math.pow(w, 3));
        double n = ENUM / Math.sqrt(w);
        double p1 = Math.pow(m * latSub, 2);
        double p2 = Math.pow(n * lonSub * Math.cos(latAvg), 2);
        double all = p1 + p2;
        double mat = Math.sqrt(all);

        return (int) Math.round(mat);
    }

    private double deg2rad(double deg)
    {
        return deg / 180 * Math.PI;
    }

}
