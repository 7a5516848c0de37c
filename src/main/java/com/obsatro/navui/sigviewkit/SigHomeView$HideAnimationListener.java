package com.obsatro.navui.sigviewkit;

import android.view.View;
import android.view.animation.Animation;

/**
 * Gives a view of the home view its hidden visibility once its hide animation ends. A control
 * (zoom, main menu, control center) also drops the animation, so that it is back in its place
 * when it is shown again.
 */
final class SigHomeView$HideAnimationListener implements Animation.AnimationListener {

    private final SigHomeView homeView;
    private final View view;
    private final int visibility;
    private final boolean control;

    SigHomeView$HideAnimationListener(final SigHomeView homeView, final View view, final int visibility,
            final boolean control) {
        this.homeView = homeView;
        this.view = view;
        this.visibility = visibility;
        this.control = control;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        view.setVisibility(visibility);
        if (control) {
            view.clearAnimation();
        }
        SigHomeView.updateMapScaleVisibility(homeView);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
