/*
 * The two kinds of report button the speed bubble can show.
 */
package com.obsatro.navui.viewkit;

public enum NavSpeedBubbleView$ReportButtonType {
    SPEED_CAMERA,
    RISK_ZONE
    ;
}
