package com.obsatro.navui.appkit;

/**
 * A screen for selecting route options.
 */
public interface AvoidRoadTypeScreen extends AppScreen {

    // Just a marker, doesn't offer an interface.
}
