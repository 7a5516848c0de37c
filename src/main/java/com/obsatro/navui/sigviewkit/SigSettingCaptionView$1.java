/*
 * Listener that hides the caption's title label when TITLE is null or empty and shows it
 * otherwise, so an absent title takes no space.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSettingCaptionView$Attributes;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavSettingCaptionView;

class SigSettingCaptionView$1 implements Model.ModelChangedListener {
    final SigSettingCaptionView captionView;

    SigSettingCaptionView$1(SigSettingCaptionView sigSettingCaptionView) {
        this.captionView = sigSettingCaptionView;
    }

    public void onModelChanged() {
        String string = this.captionView.model.getString(NavSettingCaptionView$Attributes.TITLE);
        // 8 is View.GONE, which removes the label from layout; 0 below is View.VISIBLE.
        if (string == null || string.length() == 0) {
            this.captionView.titleLabel.getView().setVisibility(8);
        } else {
            this.captionView.titleLabel.getView().setVisibility(0);
        }
    }
}
