package com.obsatro.gplay.navappfree;

public final class BuildConfig {
}
