/*
 * Popup view contract keyed by NavMileageCounterNewMilesPopupView$Attributes.
 */
package com.obsatro.navui.viewkit;

public interface NavMileageCounterNewMilesPopupView extends NavView<NavMileageCounterNewMilesPopupView$Attributes> {
}
