package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$ModelCallback;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.obsatro.navui.core.Model;

/**
 * Listener for any user interaction (touch or key) with a view.
 */
public interface NavOnInteractionListener extends Model$ModelCallback {

    /**
     * Called on a touch event.
     * @param view the touched view
     * @param event the touch event
     */
    void onTouch(View view, MotionEvent event);

    /**
     * Called on a key event.
     * @param view the view that got the key
     * @param event the key event
     */
    void onKeyEvent(View view, KeyEvent event);
}
