package com.dratevan.android.broadcast.inscape;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
