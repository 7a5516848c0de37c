/*
 * A view configured only through NavFirstRunFinishView$Attributes keys; adds no methods.
 */
package com.obsatro.navui.viewkit;

public interface NavFirstRunFinishView extends NavView<NavFirstRunFinishView$Attributes> {
}
