package com.obsatro.navui.mobileanalyticskit;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
