/*
 * Keeps the up and down buttons' enabled flags in step with the scroll position reported by the
 * scroll control. At the top only down is enabled, at the bottom only up, and while scrolling
 * between them both. In compact mode every callback does nothing.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.controlport.NavOnScrollControlListener;
import com.obsatro.navui.controlport.NavUpDownButtons;

class SigSettingView$2 implements NavOnScrollControlListener {
    final SigSettingView settingView;

    SigSettingView$2(SigSettingView sigSettingView) {
        this.settingView = sigSettingView;
    }

    public void onReachedTop() {
        // upDownButtons is never assigned in compact mode, so every callback checks compact before
        // touching it.
        if (!this.settingView.compact) {
            this.settingView.upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.UP_ENABLED, false);
            this.settingView.upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.DOWN_ENABLED, true);
        }
    }

    public void onReachedBottom() {
        if (!this.settingView.compact) {
            this.settingView.upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.UP_ENABLED, true);
            this.settingView.upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.DOWN_ENABLED, false);
        }
    }

    public void onScroll() {
        if (!this.settingView.compact) {
            // A scroll between the ends re-enables both directions, undoing whichever one was
            // disabled when an end was last reached.
            this.settingView.upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.UP_ENABLED, true);
            this.settingView.upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.DOWN_ENABLED, true);
        }
    }
}
