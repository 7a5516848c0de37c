package com.obsatro.navui.appkit;

/**
 * Dialog that asks the user to confirm leaving the application.
 */
public interface AppExitDialog {
}
