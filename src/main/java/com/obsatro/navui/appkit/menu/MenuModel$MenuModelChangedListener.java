package com.obsatro.navui.appkit.menu;

/**
 * Interface used to interact with objects that want to be notified when the menu model changes.
 */
public interface MenuModel$MenuModelChangedListener {

    /**
     * Called after the menu model has changed.
     */
    void onMenuModelChanged();
}
