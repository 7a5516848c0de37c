package com.obsatro.navui.appkit;

/**
 * This is a marker type: it adds nothing to AppScreen.
 */
public interface AToAPlanningScreen extends AppScreen {
    // Just a marker, doesn't offer an interface.
}
