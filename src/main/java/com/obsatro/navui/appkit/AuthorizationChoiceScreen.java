package com.obsatro.navui.appkit;

/**
 * App representation of a screen for selecting an authorization method.
 */
public interface AuthorizationChoiceScreen extends AppScreen {

    // Just a marker, doesn't offer an interface.
}
