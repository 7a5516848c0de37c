package com.obsatro.navui.appkit.menu;

/**
 * Listener notified when the menu model changes.
 */
public interface MenuModelListener {
    /**
     * Called after the menu model has changed.
     */
    void onMenuModelChanged();
}
