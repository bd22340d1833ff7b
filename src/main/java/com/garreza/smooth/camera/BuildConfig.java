package com.garreza.smooth.camera;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
