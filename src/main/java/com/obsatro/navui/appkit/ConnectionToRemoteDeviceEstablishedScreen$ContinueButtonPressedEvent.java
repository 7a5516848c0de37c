package com.obsatro.navui.appkit;

import com.obsatro.navui.appkit.events.ScreenEvents$ScreenEvent;

/**
 * Event generated when the "Continue" button is pressed.
 */
public class ConnectionToRemoteDeviceEstablishedScreen$ContinueButtonPressedEvent implements ScreenEvents$ScreenEvent {
}
