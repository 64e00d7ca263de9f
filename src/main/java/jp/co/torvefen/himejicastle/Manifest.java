/*
 * Exposes one custom permission name as a string constant for code to reference.
 */
package jp.co.torvefen.himejicastle;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="jp.co.torvefen.himejicastle.permission.MAPS_RECEIVE";
    }
}
