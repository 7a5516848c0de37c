package com.obsatro.navui.core;

/**
 * Interface implmented by listeners that are notified of {@link Model} changes.
 */
public interface Model$ModelChangedListener {

    /**
     * Called when the value of the key associated with this listener in the Model was changed..
     */
    void onModelChanged();

}
