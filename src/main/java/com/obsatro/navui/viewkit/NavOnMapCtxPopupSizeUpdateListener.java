/*
 * Callback that passes three measured widths of the map context popup: editor, anchor and price.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

public interface NavOnMapCtxPopupSizeUpdateListener extends Model$ModelCallback {

    public void onSizeUpdate(int popupEditorWidth, int popupAnchorWidth, int popupPriceWidth);
}
