package com.obsatro.navui.appkit.menu;

/**
 * Visitor pattern for menu traversing.
 */
public interface MenuItem$MenuItemVisitor {

    /**
     * Called once per item; visitItem calls it on the item itself and then on each directly
     * contained item.
     */
    void accept(MenuItem item);
}
