/*
 * View contract keyed by NavCircularProgressView$Attributes that adds nothing beyond NavView.
 */
package com.obsatro.navui.mapviewkit;

import com.obsatro.navui.viewkit.NavView;

public interface NavCircularProgressView extends NavView<NavCircularProgressView$Attributes>
{
}
