/*
 * Callback with a single hook reporting a click on the map context popup.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

public interface NavOnMapCtxPopupClickedListener extends Model$ModelCallback {

    public void onMapCtxPopupClicked();
}
