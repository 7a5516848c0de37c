/*
 * Animation listener that sets the straight-on instruction GONE once its slide-out ends.
 */
package com.obsatro.navui.sigviewkit;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the straight-on instruction once it has slid out.
 */
final class SigHomeViewStraightOnSlideOutListener implements Animation.AnimationListener {

    private final SigHomeView view;

    SigHomeViewStraightOnSlideOutListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // GONE, unlike the INVISIBLE used for the next instruction, also gives up the view's
        // layout space until the slide-in listener shows it again.
        view.straightOnInstruction.getView().setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

}
