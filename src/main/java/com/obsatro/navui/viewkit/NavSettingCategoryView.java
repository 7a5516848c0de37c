package com.obsatro.navui.viewkit;

/**
 * View that presents a category for a Setting Panel.
 */
public interface NavSettingCategoryView extends NavView<NavSettingCategoryView$Attributes> {

}
