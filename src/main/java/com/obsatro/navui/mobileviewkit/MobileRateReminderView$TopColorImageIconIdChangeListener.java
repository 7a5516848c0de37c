/*
 * Loads the drawable named by TOP_COLOR_IMAGE_ICON_ID, applies the accent color to it and puts it
 * in the reminder's top color image whenever that attribute changes.
 */
package com.obsatro.navui.mobileviewkit;

import android.graphics.drawable.Drawable;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileviewkit.utils.LargeDrawableMemoryLoader;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.viewkit.NavRateReminderView;

class MobileRateReminderView$TopColorImageIconIdChangeListener implements Model.ModelChangedListener {
    final MobileRateReminderView view;

    private MobileRateReminderView$TopColorImageIconIdChangeListener(MobileRateReminderView mobileRateReminderView) {
        this.view = mobileRateReminderView;
    }

    // Package-private entry point used by the owning view
    MobileRateReminderView$TopColorImageIconIdChangeListener(MobileRateReminderView mobileRateReminderView, byte unused) {
        this(mobileRateReminderView);
    }

    public void onModelChanged() {
        Integer id = this.view.model.getInt(NavRateReminderView.Attributes.TOP_COLOR_IMAGE_ICON_ID);
        // A null or 0 id is skipped and the previous drawable stays shown.
        if (id != null && id.intValue() != 0) {
            Drawable d = new LargeDrawableMemoryLoader().loadDrawable(this.view.getResources(), id.intValue());
            // Tint the image with the current accent color
            AccentColorUtils.applyAccentToDrawable(this.view.getContext(), d);
            // The drawable is handed to the image only after tinting, so it is not shown with its
            // plain colors. Each change creates a new loader instance and loads the drawable
            // again.
            this.view.topColorImage.setImageDrawable(d);
        }
    }
}
