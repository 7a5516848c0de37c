package com.obsatro.navui.appkit.events;

/**
 * Handle permission result
 */
public class ScreenEvents$PermissionResultReceived {
}
