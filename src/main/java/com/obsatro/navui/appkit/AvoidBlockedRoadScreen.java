package com.obsatro.navui.appkit;

/**
 * App representation when showing information about a blocked road message.
 */
public interface AvoidBlockedRoadScreen extends AppScreen {

    // Just a marker, doesn't offer an interface.
}
