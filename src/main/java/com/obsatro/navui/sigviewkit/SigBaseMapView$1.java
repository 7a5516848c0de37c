/*
 * Touch listener that claims only ACTION_DOWN and ACTION_UP and declines every other action, so a
 * view using it stops taps from reaching its parent's listener.
 */
package com.obsatro.navui.sigviewkit;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listener used for consuming touch events.
 */
final class SigBaseMapView$1 implements View.OnTouchListener {
    @Override
    public final boolean onTouch(final View aView, final MotionEvent aEvent) {
        final boolean result;
        // getAction() is not masked, so a second finger's pointer-down or pointer-up never equals
        // DOWN or UP and returns false.
        switch (aEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: //$FALL-THROUGH$
            case MotionEvent.ACTION_UP:
                result = true;
                break;

            default:
                result = false;
                break;
        }
        return result;
    }
}
