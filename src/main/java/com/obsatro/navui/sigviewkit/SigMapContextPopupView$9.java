/*
 * Touch listener that, on action 1 (ACTION_UP), forwards a click to popupClickListener only when
 * the popup's isValidationEvent check passes.
 */
package com.obsatro.navui.sigviewkit;

import android.view.MotionEvent;
import android.view.View;

class SigMapContextPopupView$9 implements View.OnTouchListener {
    final SigMapContextPopupView popupView;

    SigMapContextPopupView$9(SigMapContextPopupView sigMapContextPopupView) {
        this.popupView = sigMapContextPopupView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case 1:
                if (this.popupView.isValidationEvent()) {
                    this.popupView.popupClickListener.onClick(view);
                    break;
                }
                break;
        }
        // Returning true for every action, including DOWN, keeps the rest of the gesture coming to
        // this listener.
        return true;
    }
}
