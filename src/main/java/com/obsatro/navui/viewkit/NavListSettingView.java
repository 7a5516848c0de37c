package com.obsatro.navui.viewkit;

/**
 * A list-based setting
 */
public interface NavListSettingView extends NavView<NavListSettingView$Attributes> {
}
