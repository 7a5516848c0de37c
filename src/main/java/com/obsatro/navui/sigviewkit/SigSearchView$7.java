/*
 * Runnable that syncs the outer view's inputActive flag from the model. When results are pending,
 * it switches to list mode and calls access$3900 if input is active, or focuses the primary field
 * if not, and then refreshes the button state.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavItemScreenMode;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;

class SigSearchView$7 implements Runnable {
    final SigSearchView outerView;

    SigSearchView$7(SigSearchView outerView) {
        this.outerView = outerView;
    }

    @Override
    public void run() {
        // The flag is read when the runnable runs, so it reflects the model at that moment.
        this.outerView.inputActive = this.outerView.model.getBoolean(NavSearchView$Attributes.INPUT_METHOD_ACTIVE);
        if (this.outerView.inputActive) {
            // access$3700 runs whenever input is active, whether or not results are pending.
            SigSearchView.access$3700(this.outerView);
        }
        if (this.outerView.resultsPending) {
            if (this.outerView.inputActive) {
                this.outerView.model.putEnum(NavSearchView$Attributes.ITEM_SCREEN_MODE, NavItemScreenMode.ITEMS_AS_LIST);
                SigSearchView.access$3900(this.outerView);
            } else {
                this.outerView.focusPrimaryField();
            }
            // The button refresh follows both branches but is skipped when no results are pending.
            this.outerView.updateButtonState2();
        }
    }
}
