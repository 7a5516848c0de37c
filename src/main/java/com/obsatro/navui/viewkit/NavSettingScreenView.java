/*
 * Setting screen view typed by its attribute enum, adding no methods.
 */
package com.obsatro.navui.viewkit;

public interface NavSettingScreenView extends NavView<NavSettingScreenView$Attributes> {

}
