package com.obsatro.navui.appkit;

/**
 * This screen enables the hazmat preference configuration.
 */
public interface HazmatScreen extends AppScreen {
}
