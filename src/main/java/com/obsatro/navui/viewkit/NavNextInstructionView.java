package com.obsatro.navui.viewkit;

import android.view.animation.Animation;

/**
 * A view that shows the next instruction: the maneuver sign, next road name, distance to the
 * maneuver and the junction icon.
 */
public interface NavNextInstructionView extends NavView<NavNextInstructionView$Attributes> {

    /**
     * the slideToBackground is used to trigger the system to animate the view into the background.
     * @param animationListener is used to return the results of how the animation went
     * @param instant do an animation or show instant.
     */
    public void slideToBackground(Animation.AnimationListener animationListener, boolean instant);

    /**
     * the slideToForeground is what we use to move the view into the foreground
     * @param animationListener is used to return the results of how the animation went
     * @param instant do an animation or show instant.
     */
    public void slideToForeground(Animation.AnimationListener animationListener, boolean instant);
}
