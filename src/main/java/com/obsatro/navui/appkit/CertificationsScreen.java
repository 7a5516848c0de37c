package com.obsatro.navui.appkit;

/**
 * Unlike the other screen markers, this interface does not extend AppScreen.
 */
public interface CertificationsScreen {
    // Just a marker
}
