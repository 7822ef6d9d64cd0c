package jp.co.welsaza.missing2;

public final class BuildConfig {
    
    public final static boolean DEBUG = true;

}
