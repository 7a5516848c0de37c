/*
 * Speed camera reporting view, keyed by NavSpeedCameraReportingView$Attributes through its NavView
 * type parameter.
 */
package com.obsatro.navui.viewkit;


public interface NavSpeedCameraReportingView extends NavView<NavSpeedCameraReportingView$Attributes> {
}
