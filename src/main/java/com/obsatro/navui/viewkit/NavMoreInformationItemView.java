/*
 * Item view contract keyed by NavMoreInformationItemView$Attributes.
 */
package com.obsatro.navui.viewkit;

public interface NavMoreInformationItemView extends NavView<NavMoreInformationItemView$Attributes> {
}
