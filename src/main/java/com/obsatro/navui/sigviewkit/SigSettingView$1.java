/*
 * Handles the setting screen's up and down buttons. Each press scrolls the setting's scroll
 * control, enables the opposite button since the content can now move back, and rechecks whether
 * the buttons should be shown.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.controlport.NavOnUpDownListener;
import com.obsatro.navui.controlport.NavUpDownButtons;

class SigSettingView$1 implements NavOnUpDownListener {
    final SigSettingView settingView;

    SigSettingView$1(SigSettingView sigSettingView) {
        this.settingView = sigSettingView;
    }

    public void onUp() {
        this.settingView.scrollControl.scrollUp();
        // Only the opposite direction is enabled here. Disabling a direction once an end is
        // reached is left to onReachedTop and onReachedBottom in the scroll listener.
        this.settingView.upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.DOWN_ENABLED, true);
        this.settingView.updateUpDownVisibility();
    }

    public void onDown() {
        this.settingView.scrollControl.scrollDown();
        this.settingView.upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.UP_ENABLED, true);
        this.settingView.updateUpDownVisibility();
    }
}
