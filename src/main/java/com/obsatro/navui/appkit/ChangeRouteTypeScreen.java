package com.obsatro.navui.appkit;

/**
 * App representation of a screen for selecting the route type
 */
public interface ChangeRouteTypeScreen extends AppScreen {

    // Just a marker, doesn't offer an interface.
}
