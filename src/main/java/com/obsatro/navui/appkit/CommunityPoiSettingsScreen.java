package com.obsatro.navui.appkit;

/**
 * Screen for community poi settings.
 */
public interface CommunityPoiSettingsScreen extends AppScreen {

    // Just a marker, doesn't offer an interface.

}
