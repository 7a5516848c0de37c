package com.obsatro.navui.appkit;

import com.obsatro.navui.appkit.events.ScreenEvents$ScreenEvent;

/**
 * Event generated when the "Connect" button is pressed.
 */
public class ConnectToRemoteDeviceScreen$ConnectButtonPressedEvent implements ScreenEvents$ScreenEvent {
}
