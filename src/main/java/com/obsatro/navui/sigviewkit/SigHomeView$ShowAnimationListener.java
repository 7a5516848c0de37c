package com.obsatro.navui.sigviewkit;

import android.view.View;
import android.view.animation.Animation;

/**
 * Drops the show animation of a view of the home view once it ends, so that the view stays in its
 * place, and updates what depends on the views shown.
 */
final class SigHomeView$ShowAnimationListener implements Animation.AnimationListener {

    private final SigHomeView homeView;
    private final View view;

    SigHomeView$ShowAnimationListener(final SigHomeView homeView, final View view) {
        this.homeView = homeView;
        this.view = view;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        view.clearAnimation();
        SigHomeView.updateMapScaleVisibility(homeView);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
