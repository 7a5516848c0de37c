package com.obsatro.navui.appkit;

/**
 * The usage tracking consent screen.
 */
public interface UsageTrackingConsentScreen extends AppScreen {
}
