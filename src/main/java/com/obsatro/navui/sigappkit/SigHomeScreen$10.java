/*
 * Touches and key events both go through the same check. Only while the outer screen reports a
 * destination prediction as shown does the listener tell the prediction controller to reject it.
 * At any other time the event is ignored.
 */
package com.obsatro.navui.sigappkit;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.obsatro.navui.controlport.NavOnInteractionListener;

/** Rejects the destination prediction on any touch or key interaction while it is shown. */
class SigHomeScreen$10 implements NavOnInteractionListener {
    final SigHomeScreen outerScreen;

    SigHomeScreen$10(SigHomeScreen sigHomeScreen) {
        this.outerScreen = sigHomeScreen;
    }

    @Override
    public void onTouch(View source, MotionEvent touchEvent) {
        // The context is cast to SigAppContext, so a screen whose context is of some other type
        // would throw ClassCastException here.
        if (this.outerScreen.isDestinationPredictionShown()) {
            ((SigAppContext) this.outerScreen.getContext()).getDestinationPredictionController().onRejectDestinationPrediction();
        }
    }

    @Override
    public void onKeyEvent(View source, KeyEvent keyEvent) {
        // This mirrors the touch path exactly, so either kind of input rejects the prediction.
        if (this.outerScreen.isDestinationPredictionShown()) {
            ((SigAppContext) this.outerScreen.getContext()).getDestinationPredictionController().onRejectDestinationPrediction();
        }
    }
}
