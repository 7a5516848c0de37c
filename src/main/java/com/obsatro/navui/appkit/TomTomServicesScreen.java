package com.obsatro.navui.appkit;

/**
 * The services screen.
 */
public interface TomTomServicesScreen extends AppScreen {
}
