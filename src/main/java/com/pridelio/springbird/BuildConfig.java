package com.pridelio.springbird;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
