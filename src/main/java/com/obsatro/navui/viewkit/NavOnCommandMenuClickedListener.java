/*
 * Callback with a single hook reporting that the command menu was clicked.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

public interface NavOnCommandMenuClickedListener extends Model$ModelCallback {

    public void onCommandMenuClicked();
}
