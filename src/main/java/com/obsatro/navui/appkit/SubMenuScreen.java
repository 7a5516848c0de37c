package com.obsatro.navui.appkit;

/**
 * A sub menu, showing the items of the menu given by the "menuId" argument.
 */
public interface SubMenuScreen extends MenuScreen {
}
