package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$ModelCallback;
import android.view.View;

import com.obsatro.navui.core.Model;

/**
 * Listener for focus changes of a control.
 */
public interface NavOnFocusListener extends Model$ModelCallback {

    /**
     * Called when the focus state of the view changed.
     * @param view the view
     * @param hasFocus whether the view has the focus now
     */
    void onFocusChange(View view, boolean hasFocus);
}
