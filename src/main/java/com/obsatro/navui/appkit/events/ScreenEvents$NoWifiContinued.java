package com.obsatro.navui.appkit.events;

/**
 * No Wi-Fi connectivity events
 */
public class ScreenEvents$NoWifiContinued {
}
