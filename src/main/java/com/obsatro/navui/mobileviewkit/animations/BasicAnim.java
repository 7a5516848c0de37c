/*
 * Holds the run state shared by every animation: whether it is running, whether it should repeat,
 * and one listener told when it ends. Subclasses call startAnimating when they begin and
 * finishAnimation when they are done.
 */
package com.obsatro.navui.mobileviewkit.animations;

/** Base class for animations used in explanation buffers. */
public abstract class BasicAnim {

    private boolean autoRepeat = false;

    public void setAutoRepeat(boolean autoRepeat) {
        this.autoRepeat = autoRepeat;
    }

    public boolean isAutoRepeat() {
        return autoRepeat;
    }

    public interface OnAnimationFinishListener {
        void onAnimationFinished();
    }

    private OnAnimationFinishListener finishListener;

    public OnAnimationFinishListener getOnFinishListener() {
        return finishListener;
    }

    public void setOnFinishListener(OnAnimationFinishListener listener) {
        finishListener = listener;
    }

    private boolean animating = false; // Should be checked by listeners to prevent multiple calls on the animation ended callback.

    /**
     * Notifies the listener only when the state goes from running to stopped, so a second call, or
     * a call after stopAnimation, does nothing.
     */
    protected final void finishAnimation() {
        if (animating) {
            animating = false;
            if (finishListener != null) {
                finishListener.onAnimationFinished();
            }
        }
    }

    protected final void startAnimating() {
        animating = true;
    }

    protected final boolean isAnimating() {
        return animating;
    }

    public void stopAnimation() {
        animating = false;
    }

    public abstract void startAnimation();
}
