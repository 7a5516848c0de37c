package com.obsatro.navui.library;

public final class BuildConfig {

}
