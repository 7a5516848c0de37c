/*
 * Speed camera confirmation view, bound to its own attribute enum through the NavView type
 * parameter.
 */
package com.obsatro.navui.viewkit;


public interface NavSpeedCameraConfirmationView extends NavView<NavSpeedCameraConfirmationView$Attributes> {
}
