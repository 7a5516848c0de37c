package com.obsatro.navui.appkit;

/**
 * Screen displayed when connecting to a remote device failed.
 */
public interface ConnectingToRemoteDeviceFailedScreen extends AppScreen {
}
