package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$ModelCallback;
import android.view.View;

import com.obsatro.navui.core.Model;

/**
 * Listener for clicks on a control.
 */
public interface NavOnClickListener extends Model$ModelCallback {

    /**
     * Called when the control was clicked.
     * @param view the clicked view
     */
    void onClick(View view);
}
