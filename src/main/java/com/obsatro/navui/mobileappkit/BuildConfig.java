package com.obsatro.navui.mobileappkit;

public final class BuildConfig {
}
