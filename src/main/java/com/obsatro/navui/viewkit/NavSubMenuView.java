package com.obsatro.navui.viewkit;

/**
 * This interface provides public access to the attributes of a group of actions.
 * 
 */
public interface NavSubMenuView extends NavView<NavSubMenuView$Attributes> {

    /**
     * Use this function to get access to the action menu view.
     * @return The action menu.
     */
    public NavActionMenuView getActionMenu();
}
