/*
 * Shows or hides the rate reminder's title label to follow TITLE_TEXT_VISIBILITY whenever the
 * owning view's model reports a change.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavRateReminderView;
import com.obsatro.navui.viewkit.Visibility;

class MobileRateReminderView$TitleVisibilityChangeListener implements Model.ModelChangedListener {
    final MobileRateReminderView view;

    private MobileRateReminderView$TitleVisibilityChangeListener(MobileRateReminderView mobileRateReminderView) {
        this.view = mobileRateReminderView;
    }

    // Package-private entry point used by the owning view
    MobileRateReminderView$TitleVisibilityChangeListener(MobileRateReminderView mobileRateReminderView, byte unused) {
        this(mobileRateReminderView);
    }

    public void onModelChanged() {
        // Java throws NullPointerException when switching on null, so the attribute must hold a
        // Visibility value once a change fires. VISIBLE gives View.VISIBLE (0), GONE gives
        // View.GONE (8), and any other value does nothing.
        switch ((Visibility) this.view.model.getEnum(NavRateReminderView.Attributes.TITLE_TEXT_VISIBILITY)) {
            case VISIBLE:
                this.view.title.getView().setVisibility(0);
                return;
            case GONE:
                this.view.title.getView().setVisibility(8);
                return;
            default:
                return;
        }
    }
}
