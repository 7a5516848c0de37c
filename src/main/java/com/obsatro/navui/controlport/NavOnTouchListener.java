package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$ModelCallback;
import android.view.MotionEvent;
import android.view.View;

import com.obsatro.navui.core.Model;

/**
 * Listener for touch events on a control.
 */
public interface NavOnTouchListener extends Model$ModelCallback {

    /**
     * Called on a touch event. The event is not consumed.
     * @param view the touched view
     * @param event the touch event
     */
    void onTouch(View view, MotionEvent event);
}
