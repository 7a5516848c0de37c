/*
 * Callback with two junctions view hooks: one for a click and one for the view being ready to
 * hide.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

public interface NavOnJunctionsViewInteractionListener extends Model$ModelCallback
{
    public void onJunctionsViewClick();
    public void onJunctionsViewReadyToHide();
}
