package cn.Draremex.zjs513;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
