/*
 * Animation listener that makes the straight-on instruction VISIBLE when its slide-in begins.
 */
package com.obsatro.navui.sigviewkit;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the straight-on instruction as it starts to slide in.
 */
final class SigHomeViewStraightOnSlideInListener implements Animation.AnimationListener {

    private final SigHomeView view;

    SigHomeViewStraightOnSlideInListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        // The slide-out listener leaves this view GONE, and a gone view is not drawn. It must be
        // made visible at the start, or the slide-in would not be seen.
        view.straightOnInstruction.getView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

}
