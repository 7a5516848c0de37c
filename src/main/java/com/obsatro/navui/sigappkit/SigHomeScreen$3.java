/*
 * Watches the map screen filter model. It starts the delayed return to non-interactive mode only
 * when the context popup is inactive and its type is the quick menu.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavMapContextPopupView$PopupType;

/**
 * Returns to non-interactive mode after a delay once the quick menu popup is no longer active.
 */
class SigHomeScreen$3 implements Model.ModelChangedListener {
    final SigHomeScreen outerScreen;

    SigHomeScreen$3(SigHomeScreen sigHomeScreen) {
        this.outerScreen = sigHomeScreen;
    }

    @Override
    public void onModelChanged() {
        // Boolean.FALSE.equals treats a null flag as "not inactive". So with a missing value
        // nothing happens, and only an explicit false counts.
        boolean popupInactive = Boolean.FALSE.equals(this.outerScreen.mapScreenFilterModel.getBoolean(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_ACTIVE));
        // Both conditions must hold. An inactive popup of any type other than QUICK_MENU leaves
        // interactive mode alone.
        if (popupInactive && ((NavMapContextPopupView$PopupType) this.outerScreen.mapScreenFilterModel.getEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_TYPE)) == NavMapContextPopupView$PopupType.QUICK_MENU) {
            this.outerScreen.interactionController.setNonInteractiveModeAfterDelay();
        }
    }
}
