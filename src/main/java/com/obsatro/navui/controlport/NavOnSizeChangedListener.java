package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$ModelCallback;
import android.view.View;

import com.obsatro.navui.core.Model;

/**
 * Listener for size changes of a control.
 */
public interface NavOnSizeChangedListener extends Model$ModelCallback {

    /**
     * Called after the size of the view changed.
     * @param view the resized view
     */
    void onSizeChanged(View view);
}
