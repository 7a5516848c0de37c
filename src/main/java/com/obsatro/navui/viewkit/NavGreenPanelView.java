/*
 * A view configured only through NavGreenPanelView$Attributes keys; adds no methods.
 */
package com.obsatro.navui.viewkit;

public interface NavGreenPanelView extends NavView<NavGreenPanelView$Attributes> {
}
