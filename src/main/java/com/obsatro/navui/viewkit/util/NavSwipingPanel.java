/*
 * Declares the calls a swiping panel takes: setup from the screen width, moving labels to a swipe
 * index, and starting and stopping animation.
 */
package com.obsatro.navui.viewkit.util;

public interface NavSwipingPanel
{
    public void init(int screenWidth);
    public void moveLabels(int swipeIndex);
    public void startAnimating();
    public void stopAnimating();
}
