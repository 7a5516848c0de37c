package com.obsatro.navui.appkit;

/**
 * An AppScreen implementation for the CommunityPoi screen.
 */
public interface CommunityPoiItemScreen extends AppScreen {
    // Just a marker, doesn't offer an interface.
}
