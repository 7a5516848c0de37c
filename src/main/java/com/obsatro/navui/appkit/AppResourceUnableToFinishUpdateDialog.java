package com.obsatro.navui.appkit;

/**
 * Delegate application representation of a app resource content update dialog.
 */
public interface AppResourceUnableToFinishUpdateDialog extends AppResourceUpdateDialog {

}
