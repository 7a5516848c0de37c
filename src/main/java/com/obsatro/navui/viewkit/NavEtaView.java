/*
 * A view configured only through the keys in NavEtaView$Attributes; adds no methods.
 */
package com.obsatro.navui.viewkit;

public interface NavEtaView extends NavView<NavEtaView$Attributes> {
}
