package com.obsatro.navui.sigviewkit;

import android.view.View;
import android.view.animation.Animation;

/**
 * Makes the next instruction invisible once it has slid out; it keeps its place so it can slide in again.
 */
final class SigHomeViewNextInstructionSlideOutListener implements Animation.AnimationListener {

    private final SigHomeView view;

    SigHomeViewNextInstructionSlideOutListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        view.nextInstruction.getView().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

}
