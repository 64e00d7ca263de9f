package jp.co.torvefen.himejicastle;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
