/*
 * Empty interface that, unlike most of these, extends nothing.
 */
package com.obsatro.navui.appkit;

public interface SpeedLimitCorrectionScreen {
}
