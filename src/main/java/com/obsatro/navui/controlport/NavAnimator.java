package com.obsatro.navui.controlport;

import android.view.animation.Animation;

/**
 * An interface giving clients the ability to run animations.
 */
public interface NavAnimator {

    /**
     * Runs an animation. It is up to the implementing object
     * to define what is being animated.
     *
     * @param animation The Animation class to use.
     */
    public void runAnimation(Animation animation);

    /**
     * Cancels any running animation.
     */
    public void cancelAnimation();

    /**
     * Set a listener to respond to animation events.
     *
     * @param listener The object which will receive animation callbacks.
     */
    public void setAnimationListener(Animation.AnimationListener listener);
}
