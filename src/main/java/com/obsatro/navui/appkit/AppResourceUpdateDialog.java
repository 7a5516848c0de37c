package com.obsatro.navui.appkit;

/**
 * Dialog that offers an update of the application resources.
 */
public interface AppResourceUpdateDialog {
}
