package com.obsatro.navui.systemport;

/**
 * Listener to get notified when the visible area height is being changed.
 */
public interface SystemContext$OnVisibleAreaChangeListener {

    /**
     * Invoked when the visible area height is changed.
     * 
     * @param newHeight The new height in pixels
     * @param hasChanged true if the height is changed, false if only the focus is changed.
     */
    void onHeightChanged(int newHeight, boolean hasChanged);

}
