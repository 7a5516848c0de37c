package com.obsatro.navui.viewkit;

/**
 * An {@link NavBackgroundOperationSettingView} is an interface you use to access and control a
 * single Background Operation Setting view.
 * <p>
 * An {@link NavBackgroundOperationSettingView} displays a setting title next to a toggle button
 * used to toggle the setting as either enabled or disabled.
 * </p>
 */
public interface NavBackgroundOperationSettingView extends NavView<NavBackgroundOperationSettingView$Attributes> {

}
