package com.obsatro.navui.appkit;

/**
 * App representation of a screen containing all possible ASR commands.
 */
public interface AsrAllCommandsListScreen extends AppScreen {

    // Just a marker, doesn't offer an interface.
}
