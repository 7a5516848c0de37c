package com.obsatro.navui.appkit;

/**
 * Dialog that asks whether the planned route should be replaced by a route to a new location.
 */
public interface RouteAlreadyPlannedDialog {
}
