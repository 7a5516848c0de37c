package com.obsatro.navui.viewkit;

/**
 * A view used for picking a location.
 */
public interface NavLocationSelectionView extends NavView<NavLocationSelectionView$Attributes> {
}
