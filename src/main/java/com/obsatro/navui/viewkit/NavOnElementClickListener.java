/*
 * Callback that reports a click on a list element, identified by its string id.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

public interface NavOnElementClickListener extends Model$ModelCallback {
    public void onClick(String listElementId);
}
