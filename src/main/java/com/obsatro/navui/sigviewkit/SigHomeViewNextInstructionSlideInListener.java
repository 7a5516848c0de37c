/*
 * Animation listener that makes the next instruction VISIBLE as soon as its slide-in starts, so
 * the slide can be seen from its first frame.
 */
package com.obsatro.navui.sigviewkit;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the next instruction as it starts to slide in.
 */
final class SigHomeViewNextInstructionSlideInListener implements Animation.AnimationListener {

    private final SigHomeView view;

    SigHomeViewNextInstructionSlideInListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        // The slide-out listener leaves this view INVISIBLE, and an invisible view is not drawn.
        // It therefore has to be shown at the start, not the end, of the slide-in.
        view.nextInstruction.getView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

}
