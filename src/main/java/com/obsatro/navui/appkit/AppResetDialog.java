package com.obsatro.navui.appkit;

/**
 * Dialog that asks the user to confirm resetting the application.
 */
public interface AppResetDialog {
}
