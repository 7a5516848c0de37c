package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$ModelCallback;
import android.view.View;

import com.obsatro.navui.core.Model;

/**
 * Listener for long clicks on a control.
 */
public interface NavOnLongClickListener extends Model$ModelCallback {

    /**
     * Called when the control was long clicked.
     * @param view the long clicked view
     */
    void onLongClick(View view);
}
