package com.obsatro.navui.appkit;

/**
 * The about screen.
 * 
 */
public interface AboutScreen extends AppScreen {

    // Just a marker, doesn't offer an interface.
}
