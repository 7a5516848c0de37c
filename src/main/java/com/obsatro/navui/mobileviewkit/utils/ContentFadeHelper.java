package com.obsatro.navui.mobileviewkit.utils;

import android.os.Handler;
import android.widget.ImageView;

/**
 * Steps an ImageView's alpha by 20 every 50 ms toward maxAlpha or minAlpha. Only one Handler loop
 * runs at a time, and it reverses when the fade direction changes.
 */
public class ContentFadeHelper implements Runnable {

    enum Fade {
        IN, OUT
    }

    /**
     * Handler used to animate image plane alpha
     */
    private final Handler handler = new Handler();

    /**
     * Imageview to animate to set alpha on
     */
    private final ImageView imageView;

    /**
     * Minimum alpha value
     */
    private final int minAlpha;

    /**
     * Maximum alpha value
     */
    private final int maxAlpha;

    /**
     * current alpha between 0 and 255
     */
    private int alpha;

    /**
     * Current fade direction
     */
    private Fade fade;

    /**
     * Specifies whether animation is running
     */
    private boolean running;

    /**
     * Construct fade helper
     *
     * @param imageView ImageView to animate alpha on
     * @param minAlpha Minimum alpha value
     * @param maxAlpha Maximum alpha value
     */
    public ContentFadeHelper(final ImageView imageView, final int minAlpha, final int maxAlpha) {
        this.imageView = imageView;
        this.minAlpha = minAlpha;
        this.maxAlpha = maxAlpha;
        // Starts fully shown with the fade set to IN, so a first fadeIn() does nothing.
        this.alpha = this.maxAlpha;
        this.fade = Fade.IN;
    }

    /**
     * Fade in image
     */
    public void fadeIn() {
        if (fade != Fade.IN) {
            fade = Fade.IN;
            animate();
        }
    }

    /**
     * Fade out image
     */
    public void fadeOut() {
        if (fade != Fade.OUT) {
            fade = Fade.OUT;
            animate();
        }
    }

    private void animate() {
        // A loop that is already running picks up the new direction on its next step, so no second
        // loop is posted.
        if (!running) {
            run();
        }
    }

    @Override
    public synchronized void run() {
        boolean animate;
        switch (fade) {
        case IN:
            // Stops before crossing a bound, so the end value may fall short of it. For example,
            // with a range of 0..255, fading out from 255 stops at 15.
            animate = alpha + 20 <= maxAlpha;
            break;
        case OUT:
        default:
            animate = alpha - 20 >= minAlpha;
            break;
        }

        if (animate) {
            running = true;
            switch (fade) {
            case IN:
                alpha += 20;
                break;
            case OUT:
            default:
                alpha -= 20;
                break;
            }
            imageView.setAlpha(alpha);
            handler.postDelayed(this, 50);
        } else {
            running = false;
        }
    }

}
