/*
 * Keeps the rate reminder's third button shown or hidden to match the model's
 * THIRD_BUTTON_VISIBILITY value. It reads the owning view's model and thirdButton fields afresh
 * each time the model reports a change.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavRateReminderView;
import com.obsatro.navui.viewkit.Visibility;

class MobileRateReminderView$ButtonVisibilityChangeListener implements Model.ModelChangedListener {
    final MobileRateReminderView view;

    private MobileRateReminderView$ButtonVisibilityChangeListener(MobileRateReminderView mobileRateReminderView) {
        this.view = mobileRateReminderView;
    }

    // Package-private entry point used by the owning view
    MobileRateReminderView$ButtonVisibilityChangeListener(MobileRateReminderView mobileRateReminderView, byte unused) {
        this(mobileRateReminderView);
    }

    public void onModelChanged() {
        // VISIBLE maps to Android's View.VISIBLE (0) and GONE to View.GONE (8). Any other value
        // leaves the button as it is.
        switch ((Visibility) this.view.model.getEnum(NavRateReminderView.Attributes.THIRD_BUTTON_VISIBILITY)) {
            case VISIBLE:
                this.view.thirdButton.getView().setVisibility(0);
                return;
            case GONE:
                this.view.thirdButton.getView().setVisibility(8);
                return;
            default:
                return;
        }
    }
}
