/*
 * Copies the icon resource id held in TOP_BASE_IMAGE_ICON_ID into the reminder's top base image
 * whenever that attribute changes.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavRateReminderView;

class MobileRateReminderView$TopBaseImageIconIdChangeListener implements Model.ModelChangedListener {
    final MobileRateReminderView view;

    private MobileRateReminderView$TopBaseImageIconIdChangeListener(MobileRateReminderView mobileRateReminderView) {
        this.view = mobileRateReminderView;
    }

    // Package-private entry point used by the owning view
    MobileRateReminderView$TopBaseImageIconIdChangeListener(MobileRateReminderView mobileRateReminderView, byte unused) {
        this(mobileRateReminderView);
    }

    public void onModelChanged() {
        Integer id = this.view.model.getInt(NavRateReminderView.Attributes.TOP_BASE_IMAGE_ICON_ID);
        // A null or 0 id is skipped, so the image keeps whatever it showed before. For example,
        // setting 0 after an icon leaves that icon on screen.
        if (id != null && id.intValue() != 0) {
            this.view.topBaseImage.setImageResource(id.intValue());
        }
    }
}
