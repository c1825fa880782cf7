package com.renbevio.parttimezone;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
