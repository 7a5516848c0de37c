package com.obsatro.navui.appkit;

/**
 * Screen used to indicate that application is establishing a connection with the remote
 * device.
 * */
public interface ConnectingToRemoteDeviceScreen extends AppScreen {
}
