package com.obsatro.navui.appkit.events;

/**
 * Requests the map update to be performed
 */
public class ScreenEvents$PerformMapUpdate {
}
