/*
 * Model listener for the item screen mode. For a non-null mode, it refreshes the search online
 * button height when items are shown as a list, then calls access$2800 with the mode.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSearchView$Attributes;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavItemScreenMode;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;

class SigSearchView$3 implements Model.ModelChangedListener {
    final SigSearchView outerView;

    SigSearchView$3(SigSearchView outerView) {
        this.outerView = outerView;
    }

    @Override
    public void onModelChanged() {
        NavItemScreenMode itemScreenMode = (NavItemScreenMode) this.outerView.model.getEnum(NavSearchView$Attributes.ITEM_SCREEN_MODE);
        // A null mode is ignored completely, so neither the button refresh nor access$2800 runs.
        if (itemScreenMode != null) {
            if (itemScreenMode == NavItemScreenMode.ITEMS_AS_LIST) {
                SigSearchView sigView = this.outerView;
                // Only list mode refreshes the button height; other modes go straight to
                // access$2800.
                sigView.resultsPanel.updateSearchOnlineButtonHeight();
            }
            SigSearchView.access$2800(this.outerView, itemScreenMode);
        }
    }
}
