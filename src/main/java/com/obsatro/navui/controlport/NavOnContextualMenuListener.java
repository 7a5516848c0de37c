package com.obsatro.navui.controlport;

/**
 * Listener for a {@link NavContextualMenu}: its items, as for a list, and changes of the menu.
 */
public interface NavOnContextualMenuListener extends NavOnListListener {

    /**
     * Called when the menu changed.
     * @param menu the menu
     */
    void onMenuChanged(NavContextualMenu menu);
}
