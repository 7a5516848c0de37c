/*
 * View contract keyed by NavConfirmDownloadView$Attributes that adds nothing beyond NavView.
 */
package com.obsatro.navui.mapviewkit;

import com.obsatro.navui.viewkit.NavView;

public interface NavConfirmDownloadView extends NavView<NavConfirmDownloadView$Attributes>
{
}
