package com.obsatro.navui.viewkit;

/**
 * One item in the list of {@link NavMileageCounterNewMilesPopupView}.
 */
public interface NavNewMilesPopupListItem extends NavView<NavNewMilesPopupListItem$Attributes> {
}
