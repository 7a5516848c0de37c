/*
 * Declares the phone call notification view, keyed by its attribute enum, and adds no methods.
 */
package com.obsatro.navui.viewkit;

public interface NavPhoneCallNotificationView extends NavView<NavPhoneCallNotificationView$Attributes> {

}
