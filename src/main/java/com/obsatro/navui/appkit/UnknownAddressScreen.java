package com.obsatro.navui.appkit;

/**
 * The unknown address screen.
 */
public interface UnknownAddressScreen extends AppScreen {
}
