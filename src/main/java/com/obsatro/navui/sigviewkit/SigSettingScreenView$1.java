/*
 * Listener that hides the setting's value label when VALUE is null or empty and shows it
 * otherwise, so a setting without a value shows only its title.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSettingScreenView$Attributes;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavSettingScreenView;

class SigSettingScreenView$1 implements Model.ModelChangedListener {
    final SigSettingScreenView screenView;

    SigSettingScreenView$1(SigSettingScreenView sigSettingScreenView) {
        this.screenView = sigSettingScreenView;
    }

    public void onModelChanged() {
        CharSequence charSequence = this.screenView.model.getCharSequence(NavSettingScreenView$Attributes.VALUE);
        // VALUE is read as a CharSequence and a length of 0 is hidden just like null, with 8 being
        // View.GONE and 0 being View.VISIBLE.
        if (charSequence == null || charSequence.length() == 0) {
            this.screenView.valueLabel.getView().setVisibility(8);
        } else {
            this.screenView.valueLabel.getView().setVisibility(0);
        }
    }
}
