package com.obsatro.navui.controlport;

/**
 * This interface supports a dropdown menu.
 */
public interface NavDropDownMenuView extends NavControl<NavDropDownMenuView$Attributes> {

    /**
     * Remove all items from the dropdown menu.
     */
    public void removeAllItems();
}
