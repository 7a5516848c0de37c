/*
 * Shows or hides the rate reminder's message label according to MESSAGE_TEXT_VISIBILITY. It reads
 * the owning view's model and message fields on every change notification.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavRateReminderView;
import com.obsatro.navui.viewkit.Visibility;

class MobileRateReminderView$MessageVisibilityChangeListener implements Model.ModelChangedListener {
    final MobileRateReminderView view;

    private MobileRateReminderView$MessageVisibilityChangeListener(MobileRateReminderView mobileRateReminderView) {
        this.view = mobileRateReminderView;
    }

    // Package-private entry point used by the owning view
    MobileRateReminderView$MessageVisibilityChangeListener(MobileRateReminderView mobileRateReminderView, byte unused) {
        this(mobileRateReminderView);
    }

    public void onModelChanged() {
        // GONE sets View.GONE (8), which also frees the label's layout space. A value other than
        // VISIBLE or GONE changes nothing.
        switch ((Visibility) this.view.model.getEnum(NavRateReminderView.Attributes.MESSAGE_TEXT_VISIBILITY)) {
            case VISIBLE:
                this.view.message.getView().setVisibility(0);
                return;
            case GONE:
                this.view.message.getView().setVisibility(8);
                return;
            default:
                return;
        }
    }
}
