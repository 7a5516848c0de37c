/*
 * Map scale view contract whose values come through NavMapScaleView$Attributes keys.
 */
package com.obsatro.navui.viewkit;

public interface NavMapScaleView extends NavView<NavMapScaleView$Attributes> {
}
