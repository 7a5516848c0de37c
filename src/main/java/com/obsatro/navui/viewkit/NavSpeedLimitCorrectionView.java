/*
 * Speed limit correction view, giving NavView its own attribute enum as the set of model keys.
 */
package com.obsatro.navui.viewkit;


public interface NavSpeedLimitCorrectionView extends NavView<NavSpeedLimitCorrectionView$Attributes> {
}
