package com.obsatro.navui.viewkit;

/**
 * View used to display a list to select a location modifier category (e.g. Use current map position or Search along route.
 */
public interface NavHierarchicalSearchLocationModifierSelectionView
        extends NavView<NavHierarchicalSearchLocationModifierSelectionView$Attributes> {
}
