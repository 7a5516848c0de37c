package com.obsatro.navui.controlport;

/**
 * Interface for an animated button.
 */
public interface NavAnimatedButton extends NavButton, NavAnimator {

    /**
     * Runs a rotation animation about the center.
     *
     * @param rotationAngle Rotation angle in radians.
     * @param duration Duration in milliseconds.
     */
    void animatedRotateAboutCenter(float rotationAngle, int duration);

    /**
     * Gets the current rotation angle of the button.
     *
     * @return Current angle in radians.
     */
    float getCurrentAngle();

    /**
     * Set the padding around the button in which the animation will run.
     *
     * @param left Left padding in pixels.
     * @param top Top padding in pixels.
     * @param right Right padding in pixels.
     * @param bottom Bottom padding in pixels.
     */
    void setAnimationPadding(int left, int top, int right, int bottom);
}
