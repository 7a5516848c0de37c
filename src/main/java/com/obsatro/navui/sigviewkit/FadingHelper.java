package com.obsatro.navui.sigviewkit;

import android.content.res.TypedArray;
import android.os.SystemClock;
import android.view.View;

/**
 * Fades something out a while after it was last woken up, e.g. the page indicator of a
 * {@link SigHorizontalScrollView}. The value goes from fully opaque (255) to transparent (0).
 */
final class FadingHelper {

    /** How long the value stays opaque after startFading, in milliseconds. */
    static final long FADE_DELAY_MS = 2000;

    /** How long the fade itself takes, in milliseconds. */
    static final long FADE_DURATION_MS = 500;

    private static final float OPAQUE = 255f;

    private final View view;

    private boolean enabled = false;

    /** When the current fade was started; negative while none was started. */
    private long fadeStart = -1;

    /**
     * @param view the view that draws the faded content; it is redrawn when a fade starts
     * @param attributes the style of the view (the fade uses fixed timings)
     */
    FadingHelper(final View view, final TypedArray attributes) {
        this.view = view;
    }

    void enable() {
        enabled = true;
    }

    /** Stops fading: the content stays opaque. */
    void disable() {
        enabled = false;
        fadeStart = -1;
    }

    /** Wakes the content up: opaque again, fading after the delay. Does nothing when disabled. */
    void startFading() {
        if (enabled) {
            fadeStart = SystemClock.uptimeMillis();
            view.invalidate();
        }
    }

    private long elapsed() {
        return SystemClock.uptimeMillis() - fadeStart;
    }

    /** @return whether a fade was started and the content is not fully faded yet */
    boolean isFading() {
        return enabled && fadeStart >= 0 && elapsed() < FADE_DELAY_MS + FADE_DURATION_MS;
    }

    /** @return whether the content has faded out completely */
    boolean isFaded() {
        return enabled && fadeStart >= 0 && elapsed() >= FADE_DELAY_MS + FADE_DURATION_MS;
    }

    /** @return the current alpha, from 255 (opaque) to 0 (faded) */
    float getCurrentFadingValue() {
        if (!enabled || fadeStart < 0) {
            return OPAQUE;
        }
        final long fadeTime = elapsed() - FADE_DELAY_MS;
        if (fadeTime <= 0) {
            return OPAQUE;
        }
        return fadeTime >= FADE_DURATION_MS ? 0f : OPAQUE * (1f - (float) fadeTime / FADE_DURATION_MS);
    }
}
