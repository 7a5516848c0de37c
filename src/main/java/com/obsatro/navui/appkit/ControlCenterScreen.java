package com.obsatro.navui.appkit;

/**
 * Main screen of the application with all major use-cases visible.
 */
public interface ControlCenterScreen extends AppScreen {
}
