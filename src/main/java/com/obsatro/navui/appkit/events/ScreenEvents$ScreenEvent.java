package com.obsatro.navui.appkit.events;

/**
 * Screen-related events interface.
 */
public interface ScreenEvents$ScreenEvent {
}
