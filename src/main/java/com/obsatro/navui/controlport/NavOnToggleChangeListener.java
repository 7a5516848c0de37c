package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$ModelCallback;
import android.view.View;

import com.obsatro.navui.core.Model;

/**
 * Listener for changes of the checked state of a toggle control.
 */
public interface NavOnToggleChangeListener extends Model$ModelCallback {

    /**
     * Called when the checked state changed.
     * @param view the toggled view
     * @param checked the new checked state
     */
    void onToggleChange(View view, boolean checked);
}
