package com.obsatro.navui.appkit;

/**
 * Screen displayed when connection between this device and the remote device has been
 * successfully established.
 */
public interface ConnectionToRemoteDeviceEstablishedScreen extends AppScreen {
}
