/*
 * Callback that passes a view's new visibility as an int.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

public interface NavOnViewVisibilityChangedListener extends Model$ModelCallback
{
    public void onViewVisibilityChanged(int visibility);
}
