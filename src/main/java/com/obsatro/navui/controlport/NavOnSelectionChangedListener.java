package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$ModelCallback;
import com.obsatro.navui.core.Model;

/**
 * Listener for changes of the selection index of a button.
 */
public interface NavOnSelectionChangedListener extends Model$ModelCallback {

    /**
     * Called when the selection index changed.
     * @param selectionIndex the new selection index
     */
    void onSelectionChanged(int selectionIndex);
}
