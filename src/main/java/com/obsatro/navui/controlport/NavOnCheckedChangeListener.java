package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$ModelCallback;
import com.obsatro.navui.core.Model;

/**
 * Listener for changes of the checked item of a radio group.
 */
public interface NavOnCheckedChangeListener extends Model$ModelCallback {

    /**
     * Called when the checked item changed.
     * @param checkedItem the position of the checked child, or -1 when none is checked
     */
    void onCheckedChanged(int checkedItem);
}
