package com.obsatro.navui.appkit;

/**
 * App representation of a screen containing a choice of audio warning options.
 */
public interface AudioWarningTypeListScreen extends AppScreen {

    // Just a marker, doesn't offer an interface.
}
