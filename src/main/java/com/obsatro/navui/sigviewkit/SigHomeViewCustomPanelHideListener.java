/*
 * Animation listener that, when the custom panel's slide-out ends, drops the animation and sets
 * the panel GONE so that it takes no layout space.
 */
package com.obsatro.navui.sigviewkit;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the custom panel once it has slid out.
 */
final class SigHomeViewCustomPanelHideListener implements Animation.AnimationListener {

    private final SigHomeView view;

    SigHomeViewCustomPanelHideListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // The finished slide is cleared before hiding, so that it no longer applies to the panel
        // when the panel is next shown.
        view.customPanel.getView().clearAnimation();
        view.customPanel.getView().setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

}
