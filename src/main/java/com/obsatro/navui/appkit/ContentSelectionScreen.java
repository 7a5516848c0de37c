package com.obsatro.navui.appkit;

/**
 * This screen enables the selection of maps to be downloaded or updated.
 */
public interface ContentSelectionScreen extends AppScreen {
}
