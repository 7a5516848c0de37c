package com.obsatro.navui.navkit.libSQLite;

public final class BuildConfig {
}
