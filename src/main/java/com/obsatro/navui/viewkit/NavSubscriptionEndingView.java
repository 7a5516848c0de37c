/*
 * Subscription ending dialog view, keyed by an enum of its title, message, button labels and
 * button listeners.
 */
package com.obsatro.navui.viewkit;


public interface NavSubscriptionEndingView extends NavView<NavSubscriptionEndingView$Attributes> {
}
