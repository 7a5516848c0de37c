package com.obsatro.navui.appkit;

/**
 * Dialog that tells there is not enough space to update the application resources.
 */
public interface AppResourceUpdateNotEnoughSpaceDialog {
}
