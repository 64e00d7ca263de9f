/*
 * Turns JSON text into arrays of map points with Gson. HimejiMapActivity loads its three asset
 * files through these methods. Gson fills each public field whose name matches a JSON key. Points
 * that carry an image name look up the drawable id at run time. Recommended points also choose
 * between their Japanese and English text.
 */
package com.lorvavo.artifice.himeji.data;

import android.content.res.Resources;

import com.google.gson.Gson;

public class MarkerData
{

    public static RecommendPoint[] getRecommendsData(String jsondata)
    {
        Gson gson = new Gson();
        // Gson matches JSON keys to field names by exact spelling, so a key missing from an object
        // leaves the numbers at 0 and the strings at null.
        return gson.fromJson(jsondata, RecommendPoint[].class);
    }

    public static ARPoint[] getARData(String jsondata)
    {
        Gson gson = new Gson();
        return gson.fromJson(jsondata, ARPoint[].class);
    }

    public static OldPhotoPoint[] getOldPhotoData(String jsondata)
    {
        Gson gson = new Gson();
        return gson.fromJson(jsondata, OldPhotoPoint[].class);
    }

    /**
     * Empty base type, so that a single map can hold AR, old-photo and recommended points side by
     * side.
     */
    public static class MarkerPoint
    {

    }

    public static class ARPoint extends MarkerPoint
    {
        public int id;
        public double latitude;
        public double longitude;
    }

    public static class OldPhotoPoint extends MarkerPoint
    {
        public int id;
        public double latitude;
        public double longitude;
        /**
         * 画像名
         */
        public String image;

        public int getImageId(Resources r, String pkgName)
        {
            // The image string is a drawable resource name, not a file path; getIdentifier returns
            // 0 when the package has no drawable of that name.
            return r.getIdentifier(image, "drawable", pkgName);
        }
    }

    public static class RecommendPoint extends MarkerPoint
    {
        public int id;
        public double latitude;
        public double longitude;
        public String pointname;
        /**
         * 画像名
         */
        public String image;

        public String name_j;
        public String name_e;
        public String distance_j;
        public String distance_e;
        public String comment_j;
        public String comment_e;

        public int getImageId(Resources r, String pkgName)
        {
            return r.getIdentifier(image, "drawable", pkgName);
        }

        /**
         * A true argument picks the _j field and false picks _e; the same rule holds for
         * getDistance and getComment.
         */
        public String getName(boolean isJapanese)
        {
            return isJapanese ? name_j : name_e;
        }

        public String getDistance(boolean isJapanese)
        {
            return isJapanese ? distance_j : distance_e;
        }

        public String getComment(boolean isJapanese)
        {
            return isJapanese ? comment_j : comment_e;
        }

    }
}
