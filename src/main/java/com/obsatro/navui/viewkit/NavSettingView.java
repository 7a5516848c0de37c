package com.obsatro.navui.viewkit;

import android.view.View;

/**
 * The Interface NavSettingView.
 */
public interface NavSettingView extends NavView<NavSettingView$Attributes> {

    /**
     * Attach a view to the Setting View.
     * @param settingView A view representation of a setting.
     */
    public void attachSettingView(View settingView);

    /**
     * Clear all setting views.
     */
    public void clearSettingViews();
}
