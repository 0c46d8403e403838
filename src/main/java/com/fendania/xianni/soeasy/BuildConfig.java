package com.fendania.xianni.soeasy;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
