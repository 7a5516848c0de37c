/*
 * Speed camera warning view whose model keys come from NavSpeedCameraView$Attributes through
 * NavView.
 */
package com.obsatro.navui.viewkit;


public interface NavSpeedCameraView extends NavView<NavSpeedCameraView$Attributes> {
}
