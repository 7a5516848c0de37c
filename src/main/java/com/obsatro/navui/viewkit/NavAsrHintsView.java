/*
 * Binds a NavView to the ASR hint attribute keys and adds no methods of its own.
 */
package com.obsatro.navui.viewkit;

public interface NavAsrHintsView extends NavView<NavAsrHintsView$Attributes> {
}
