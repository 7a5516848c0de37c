package com.obsatro.navui.mobileviewkit;

import android.view.View;
import android.view.animation.Animation;

// Keeps the view visible while the animation runs and hides it once it ends
class MobileSearchView$ExitAnimationListener implements Animation.AnimationListener {
    private final View view;

    MobileSearchView$ExitAnimationListener(View view) {
        this.view = view;
    }

    public void onAnimationStart(Animation animation) {
        // VISIBLE (0) at start and GONE (8) at the end, so the view takes no layout space once the
        // animation finishes.
        this.view.setVisibility(0);
    }

    public void onAnimationEnd(Animation animation) {
        this.view.setVisibility(8);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
