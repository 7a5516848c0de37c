package com.obsatro.navui.appkit.menu;

import java.util.List;

/**
 * Defines the model interface for accessing the available menu items.
 * <p>
 * Implementers are encouraged to lazily instantiate the Map which holds the actual MenuItems, such as by keeping a
 * null reference and only instantiating the MenuItem Map only when an add() call is made, or with each add() call.
 * </p>
 */
public interface MenuModel {

    /**
     * Signals a change to the model; listeners are registered through addMenuModelChangedListener.
     */
    void notifyModelChanged();

    /**
     * Returns the items to their default states.
     */
    void restoreItemStatesToDefaults();

    /**
     * Adds an menuModelChangedListener, which will be notified about menu model changes.
     * @param menuModelListener Specified to listener
     */
    void addMenuModelChangedListener(MenuModel$MenuModelChangedListener menuModelListener);

    /**
     * Removes menuModelChangedListener
     * @param menuModelChangedListener The {@link MenuModel$MenuModelChangedListener} to remove
     * @see #addMenuModelChangedListener(MenuModel$MenuModelChangedListener)
     */
    void removeMenuModelChangedListener(MenuModel$MenuModelChangedListener menuModelChangedListener);

    /**
     * Returns the item associated with this id.
     * @param itemId the identifier of the item
     * @return the {@link MenuItem}
     */
    MenuItem getItemById(String itemId);

    /**
     * Adds a menu item to the model.
     * @param menuItem menu item.
     */
    void addMenuItem(MenuItem menuItem);

    /**
     * Removes a menu item from the model.
     * @param menuItem menu item.
     */
    void removeMenuItem(MenuItem menuItem);

    /**
     * Returns items from every menu; the overload that takes a menuId filters them.
     */
    List<MenuItem> getAllMenuItems();

    /**
     * Returns all menu items that has a specific parent menu.
     * @param menuId menu's ID.
     * @return List of {@link MenuItem}.
     */
    List<MenuItem> getAllMenuItems(final String menuId);

    /**
     * Removes all menu items from the menu model.
     */
    void removeAllMenuItems();

    /**
     * Replaces current menu model items with existing.
     * @param menuModel model whose items are taken over
     */
    void replaceMenuModelItems(MenuModel menuModel);

    /**
     * Changes the enabled state of the item with the given id.
     */
    void setItemEnabled(String itemId, boolean enabled);

    /**
     * Changes the visible state of the item with the given id.
     */
    void setItemVisible(String itemId, boolean visible);

}
