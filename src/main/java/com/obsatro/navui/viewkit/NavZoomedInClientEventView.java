/*
 * A view type that adds no methods; its state is keyed by NavZoomedInClientEventView$Attributes.
 */
package com.obsatro.navui.viewkit;

public interface NavZoomedInClientEventView extends NavView<NavZoomedInClientEventView$Attributes> {
}
