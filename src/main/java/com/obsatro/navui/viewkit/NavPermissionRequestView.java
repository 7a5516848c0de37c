/*
 * Declares the permission request view, keyed by its attribute enum, and adds no methods.
 */
package com.obsatro.navui.viewkit;

public interface NavPermissionRequestView extends NavView<NavPermissionRequestView$Attributes> {

}
