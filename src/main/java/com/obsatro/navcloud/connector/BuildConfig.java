package com.obsatro.navcloud.connector;

public final class BuildConfig {
	public final static boolean DEBUG = Boolean.parseBoolean( null );
}
