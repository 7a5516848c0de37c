/*
 * Listens for menu item state broadcasts and applies the visibility and enabled flags they carry
 * to the menu model. Each change is also recorded in a MenuBroadcastStore backed by the navui
 * settings. The static factory builds the store, creates the receiver and registers it for the
 * menu item state action. The caller keeps the returned receiver to unregister it later.
 */
package com.obsatro.navui.sigappkit.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obsatro.navui.appkit.menu.MenuModel;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.util.Log;

/**
 * A BroadcastReceiver extension for receiving menu item state messages.
 */
public class MenuItemStateReceiver extends BroadcastReceiver {

    private final MenuModel menuModel;
    private final MenuBroadcastStore broadcastStore;

    public MenuItemStateReceiver(MenuModel menuModel, final MenuBroadcastStore broadcastStore) {
        super();
        this.menuModel = menuModel;
        this.broadcastStore = broadcastStore;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the exact strings true and false set a flag. A missing extra or any other value,
        // such as TRUE, leaves the flag null, and that state is not changed.
        String menuStateString = intent.getStringExtra("com.obsatro.navui.intent.extra.MENU_ITEM_VISIBLE");
        Boolean menuVisible = null;
        if (menuStateString != null) {
            if (menuStateString.compareTo("false") == 0) {
                menuVisible = Boolean.valueOf(false);
            } else if (menuStateString.compareTo("true") == 0) {
                menuVisible = Boolean.valueOf(true);
            }
        }

        menuStateString = intent.getStringExtra("com.obsatro.navui.intent.extra.MENU_ITEM_ENABLED");
        Boolean menuEnabled = null;
        if (menuStateString != null) {
            if (menuStateString.compareTo("false") == 0) {
                menuEnabled = Boolean.valueOf(false);
            } else if (menuStateString.compareTo("true") == 0) {
                menuEnabled = Boolean.valueOf(true);
            }
        }

        String menuItemGroupId = intent.getStringExtra("com.obsatro.navui.intent.extra.MENU_GROUP_ITEM_ID");
        String menuItemId = intent.getStringExtra("com.obsatro.navui.intent.extra.MENU_ITEM_ID");
        if (Log.debugEnabled) {
            new StringBuilder("updateMenuItemState").append(" menuItemGroupId ").append(menuItemGroupId).append(" menuItemId ").append(menuItemId).append(" enabled ").append(menuEnabled).append(" visible ").append(menuVisible);
        }

        // Whenever a group id and a visibility flag are both present, the group entry is first
        // hidden, whatever the flag's value.
        if (menuItemGroupId != null && menuVisible != null) {
            this.menuModel.setItemVisible(menuItemGroupId, false);
        }

        // An item id takes precedence over the group id. With only a group id and visible true,
        // the group is hidden above and then shown here. With both ids, the group stays hidden and
        // only the item gets the new flags.
        if (menuItemId != null) {
            if (menuVisible != null) {
                this.menuModel.setItemVisible(menuItemId, menuVisible);
                broadcastStore.setVisibility(menuItemId, menuVisible);
            }
            if (menuEnabled != null) {
                this.menuModel.setItemEnabled(menuItemId, menuEnabled);
                broadcastStore.setEnabled(menuItemId, menuEnabled);
            }
        } else if (menuItemGroupId != null) {
            if (menuVisible != null) {
                this.menuModel.setItemVisible(menuItemGroupId, menuVisible);
                broadcastStore.setVisibility(menuItemGroupId, menuVisible);
            }
            if (menuEnabled != null) {
                this.menuModel.setItemEnabled(menuItemGroupId, menuEnabled);
                broadcastStore.setEnabled(menuItemGroupId, menuEnabled);
            }
        }
    }

    /**
     * Registers with the given context, so the receiver stays active until that context
     * unregisters it.
     */
    public static MenuItemStateReceiver createAndRegisterMenuItemStateReceiver(MenuModel menuModel,
                                                                               Context context,
                                                                               SigAppContext sigAppContext) {
        final MenuBroadcastStore broadcastStore = new MenuBroadcastStore(
                sigAppContext.getSystemPort().getSettings("com.obsatro.navui.settings")
                );
        MenuItemStateReceiver receiver = new MenuItemStateReceiver(menuModel, broadcastStore);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obsatro.navui.broadcast.MENU_ITEM_STATE");
        context.registerReceiver(receiver, filter);
        return receiver;
    }
}
