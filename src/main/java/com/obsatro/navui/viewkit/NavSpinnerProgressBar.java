package com.obsatro.navui.viewkit;

/**
 * Spinner view whose animation is switched on and off from the main thread.
 */
public interface NavSpinnerProgressBar extends NavView<NavSpinnerProgressBar$Attributes> {

    /**
     * Enables the default progress bar animation (main thread).
     */
    public void enableProgressAnimation();

    /**
     * Disable the progress bar animation (main thread).
     */
    public void disableProgressAnimation();

}
