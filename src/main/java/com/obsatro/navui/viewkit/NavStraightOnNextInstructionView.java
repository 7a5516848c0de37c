/*
 * Straight-on next instruction view that adds two slide methods beside its attribute model, each
 * taking an Android animation listener and a smooth camera animation flag.
 */
package com.obsatro.navui.viewkit;

import android.view.animation.Animation;

public interface NavStraightOnNextInstructionView extends NavView<NavStraightOnNextInstructionView$Attributes> {

    /** Slides the view away. */
    void slideToBackground(final Animation.AnimationListener animationListener, boolean smoothCameraAnimationEnabled);

    /** Slides the view back. */
    void slideToForeground(final Animation.AnimationListener animationListener, boolean smoothCameraAnimationEnabled);
}
