package com.obsatro.navui.appkit;

/**
 * App representation of a screen containing ASR options.
 */
public interface AsrListScreen extends AppScreen {

    // Just a marker, doesn't offer an interface.
}
