/*
 * Declares the night drive view, keyed by its attribute enum, and adds a pause hook.
 */
package com.obsatro.navui.viewkit;

public interface NavNightDriveView extends NavView<NavNightDriveView$Attributes> {

    void onPause();
}
