package com.obsatro.navui.sigappkit.menu;

import com.obsatro.navui.appkit.menu.MenuModel;

/**
 * Callback for notifications about events in the process to load a menu.
 */
public interface MenuOnLoadListener {

    /**
     * Called <em>after</em> the menu has been loaded.
     * @param model the model.
     */
     void onMenuLoaded(MenuModel model);
    
    /**
     * Called when the menu is ready for access.
     */
     void onMenuReady();
    
}
