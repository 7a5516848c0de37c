/*
 * Callback that reports which icon was clicked in an icon selection popup, by integer id.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

public interface NavOnIconSelectionPopupClickedListener extends Model$ModelCallback {

    public void onIconClicked(int iconId);
}
