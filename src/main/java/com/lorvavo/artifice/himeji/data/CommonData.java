/*
 * Fixed values shared by the location code: the notification points that HimejiGPSReceiver checks
 * each fix against, how long CheckGPSService keeps listening, and the centre of the map.
 */
package com.lorvavo.artifice.himeji.data;

import com.lorvavo.artifice.webview.GPS_DATA;

public class CommonData
{
    /**
     * Each entry gives an id, Japanese and English messages, and a latitude and longitude. The id
     * also names the stored last distance for that point.
     */
    public static final GPS_DATA gpsdata[] =
    {
        new GPS_DATA("Ootemon", "大手門AR", "Ōte Mon (Front Gate) AR", 34.835879, 134.692915),
        new GPS_DATA("Hanomon", "はの門南方土塀AR", "Mud wall at south of Ha-no-Mon (Ha Gate) AR", 34.839535, 134.692680),
        new GPS_DATA("Ninomon", "にの門AR", "Ni-no-Mon (Ni Gate) AR", 34.839564, 134.693383),
        new GPS_DATA("Sanomaru", "三の丸御殿AR", "San-no-Maru Goten (3rd Bailey Palace) AR", 34.836487, 134.693128),
    };

    /** 現地確認間隔(分) */
    public static final int GPS_CHECK_MINUTE = 45;

    /** 基準位置（緯度） */
    public static final double BASE_LATITUDE = 34.839449;

    /** 基準位置（経度） */
    public static final double BASE_LONGITUDE = 134.693905;

}
