package com.obsatro.navui.mapviewkit;

import com.obsatro.navui.viewkit.NavView;

/**
 * A Notify Map Status Changed View.
 */
public interface NavNotifyMapStatusChangedView extends NavView<NavNotifyMapStatusChangedView$Attributes>
{
}
