package com.lorrono.qurankareemgplay;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
