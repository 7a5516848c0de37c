package com.obsatro.navui.viewkit;

/**
 * The Main menu view
 */
public interface NavMainMenuView extends NavView<NavMainMenuView$Attributes> {

    /**
     * Returns the action menu.
     *
     * @return The action menu.
     */
    public NavActionMenuView getActionMenu();
}
