package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

/**
 * Interface to notify something has to be done when Back-key is pressed and all view are at their most initial state
 */
public interface NavSearchView$NavOnRevertToPreviousModeCallback extends Model$ModelCallback{

    /**
     * Fires only when Back is pressed with the view already in its most initial state.
     */
    public void onRevertToPreviousModeCallback();
}
