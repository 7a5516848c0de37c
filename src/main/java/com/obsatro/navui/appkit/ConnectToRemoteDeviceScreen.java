package com.obsatro.navui.appkit;

/**
 * Screen used to enter the key for pairing to a remote device. A
 * ConnectButtonPressedEvent is generated when the Connect button is pressed.
 * */
public interface ConnectToRemoteDeviceScreen extends AppScreen {
}
