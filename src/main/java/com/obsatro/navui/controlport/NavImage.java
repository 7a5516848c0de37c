package com.obsatro.navui.controlport;

import android.view.animation.Animation;

/**
 * The NavUI NavImage interface class.
 */
public interface NavImage extends NavControl<NavImage$Attributes>, Image {

    /**
     * Sets the transparency of the image ranging from 0 to 255.
     *
     * @param alpha the transparency to apply
     */
    public void setAlpha(int alpha);

    /**
     * Starts the given animation on the image.
     *
     * @param animation the animation to start
     */
    public void startAnimation(Animation animation);

    /**
     * Clears any running animations on the image.
     */
    public void clearAnimation();

    /**
     * Enable performance logging.
     */
    public void enablePerformanceLogging();

    /**
     * Log that the first draw hasn't occured yet.
     */
    public void setLogFirstDraw();
}
