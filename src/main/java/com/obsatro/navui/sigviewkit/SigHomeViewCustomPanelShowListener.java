/*
 * Animation listener that drops the custom panel's slide once the slide-in ends, leaving the panel
 * in its laid-out place.
 */
package com.obsatro.navui.sigviewkit;

import android.view.View;
import android.view.animation.Animation;

/**
 * Clears the slide of the custom panel once it is in place.
 */
final class SigHomeViewCustomPanelShowListener implements Animation.AnimationListener {

    private final SigHomeView view;

    SigHomeViewCustomPanelShowListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // Only the animation is cleared here; the panel's visibility is not touched by this
        // listener.
        view.customPanel.getView().clearAnimation();
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

}
