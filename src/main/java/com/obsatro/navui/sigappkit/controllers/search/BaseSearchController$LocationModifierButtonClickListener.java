/*
 * Handles taps on the location modifier button. It sets the screen mode to ITEMS_AS_LIST and shows
 * the modifier selection, waiting until the keyboard closes if the keyboard is open.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import android.view.View;

import com.obsatro.navui.appkit.SearchScreen$ScreenMode;
import com.obsatro.navui.controlport.NavOnClickListener;

final class BaseSearchController$LocationModifierButtonClickListener implements NavOnClickListener {
    final BaseSearchController controller;

    BaseSearchController$LocationModifierButtonClickListener(BaseSearchController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View source) {
        // Ignores taps while an earlier deferred action is still pending.
        if (this.controller.pendingInputAction == null) {
            this.controller.viewModel.setScreenMode(SearchScreen$ScreenMode.ITEMS_AS_LIST);
            Boolean inputMethodActive = this.controller.viewModel.getInputMethodActive();
            // A null input state counts as closed.
            if (Boolean.TRUE.equals(inputMethodActive)) {
                this.controller.listItemCallback.hideSoftInput();
                this.controller.pendingInputAction = new BaseSearchController$LocationModifierButtonClickListener$1(this);
                return;
            }
            this.controller.showLocationModifiers();
        }
    }
}
