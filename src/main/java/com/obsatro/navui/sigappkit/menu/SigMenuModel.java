/*
 * Holds a menu's items in insertion order without duplicates and tells registered listeners when
 * the items or their states change. Adding an item hands it to the register visitor, which
 * subscribes connectors for its triggers and records them in connectorsByItem. Every removal path
 * hands it to the unregister visitor. Both visitors do nothing unless the pub-sub manager and
 * system settings are both set, so setSystemSettings must run before items are added for their
 * triggers to be followed. Connector callbacks and item setters notify through notifyIfNotBatched,
 * which startMultipleUpdates suppresses until endMultipleUpdates.
 */
package com.obsatro.navui.sigappkit.menu;

import android.text.TextUtils;

import com.obsatro.navui.appkit.menu.MenuItem;
import com.obsatro.navui.appkit.menu.MenuModel;
import com.obsatro.navui.appkit.menu.MenuModel$MenuModelChangedListener;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class SigMenuModel implements MenuModel {

    /**
     * Set by startMultipleUpdates and cleared by endMultipleUpdates; while set, notifyIfNotBatched
     * skips notifications.
     */
    private boolean updatesBatched;

    final SystemPubSubManager pubSubManager;
    SystemSettings systemSettings = null;

    /**
     * Holds, per item, the connectors the register visitor created, in block order; the unregister
     * visitor removes an item's entry.
     */
    final Map<MenuItem, List<SigMenuModel$KeyMenuItemConnector>> connectorsByItem = new HashMap<MenuItem, List<SigMenuModel$KeyMenuItemConnector>>();

    private final SigMenuModel$MenuItemPubSubKeyRegisterVisitor registerVisitor = new SigMenuModel$MenuItemPubSubKeyRegisterVisitor(this);

    private final SigMenuModel$MenuItemPubSubKeyUnregisterVisitor unregisterVisitor = new SigMenuModel$MenuItemPubSubKeyUnregisterVisitor(this);

    private final Collection<MenuItem> menuItems;

    private final Collection<MenuModel$MenuModelChangedListener> changeListeners;

    public SigMenuModel(SystemPubSubManager pubSubManager) {
        // LinkedHashSet keeps insertion order for the getters and makes a second add of an equal
        // item a no-op.
        menuItems = new LinkedHashSet<MenuItem>();
        changeListeners = new HashSet<MenuModel$MenuModelChangedListener>();
        this.pubSubManager = pubSubManager;
    }

    public void setSystemSettings(SystemSettings settings) {
        this.systemSettings = settings;
    }

    @Override
    public void addMenuModelChangedListener(MenuModel$MenuModelChangedListener listener) {
        synchronized (changeListeners) {
            changeListeners.add(listener);
            // The new listener is called at once, under the lock, so it sees the current state
            // without waiting for a change.
            listener.onMenuModelChanged();
        }
    }

    @Override
    public void removeMenuModelChangedListener(MenuModel$MenuModelChangedListener listener) {
        synchronized (changeListeners) {
            changeListeners.remove(listener);
        }
    }
    
    // Removes all listeners from the menu model.
    public void removeAllMenuModelChangedListeners() {
        synchronized (changeListeners) {
            changeListeners.clear();
        }
    }

    @Override
    public void notifyModelChanged() {
        synchronized (changeListeners) {
            // Listeners run on the calling thread while the lock is held, so a slow listener
            // delays other listener changes.
            for (MenuModel$MenuModelChangedListener listener : changeListeners) {
                listener.onMenuModelChanged();
            }
        }
    }
    
    private void registerItem(MenuItem item) {
        item.visitItem(registerVisitor);
    }
    
    private void unregisterItem(MenuItem item) {
        item.visitItem(unregisterVisitor);
    }

    @Override
    public void addMenuItem(MenuItem item) {
        final boolean add;
        synchronized (menuItems) {
            // Registration and notification happen outside the lock, and only when the item was
            // new; adding an item already present changes nothing.
            add = menuItems.add(item);
        }
        if (add) {
            registerItem(item);
            notifyModelChanged();
        }
    }

    @Override
    public void removeMenuItem(MenuItem item) {
        final boolean remove;
        synchronized (menuItems) {
            remove = menuItems.remove(item);
        }
        if (remove) {
            unregisterItem(item);
            notifyModelChanged();
        }
    }

    public void removeMenuItemsForObject(Object restrictToObject) {
        boolean removed = false;
        synchronized (menuItems) {
            Iterator<MenuItem> i = menuItems.iterator();
            while (i.hasNext()) {
                MenuItem mi = i.next();
                // Items are removed through the iterator so the set can change during the walk;
                // each removed item is unregistered while the lock is held.
                if (mi.appliesToObject(restrictToObject)) {
                    i.remove();
                    unregisterItem(mi);
                    removed = true;
                }
            }
        }
        if (removed) {
            notifyModelChanged();
        }
    }

    @Override
    public void removeAllMenuItems() {
        final boolean hadItems;
        synchronized(menuItems) {
            hadItems = !menuItems.isEmpty();
            for (MenuItem item : menuItems) {
                unregisterItem(item);
            }
            menuItems.clear();
        }
        if (hadItems) {
            // Notifies once when anything was removed; an empty model sends nothing.
            notifyModelChanged();
        }
    }

    @Override
    public void restoreItemStatesToDefaults() {
        final boolean hadItems;
        synchronized (menuItems) {
            hadItems = !menuItems.isEmpty();
            for (MenuItem item : menuItems) {
                item.restoreDefaultEnabledValue();
            }
        }
        // Notifies whenever the model has items, even if no enabled state actually changed.
        if (hadItems) {
            notifyModelChanged();
        }
    }

    @Override
    public void replaceMenuModelItems(MenuModel model) {
        boolean modelChanged = false;
        synchronized (menuItems) {
            // Starts true when old items exist, so clearing alone counts as a change; for example,
            // replacing an empty model with an empty one sends no notification.
            modelChanged = !menuItems.isEmpty();
            for (MenuItem item : menuItems) {
                unregisterItem(item);
            }
            menuItems.clear();

            // The new connectors report to this model, not to the one the items came from.
            for (MenuItem item : model.getAllMenuItems()) {
                boolean addedItem = menuItems.add(item);
                if (addedItem) {
                    registerItem(item);
                    modelChanged = true;
                }
            }
        }
        // Notifies only if at least one item was removed or added.
        if (modelChanged) {
            notifyModelChanged();
        }
    }

    public List<MenuItem> getMenuItemsForObject(Object restrictToObject) {
        final List<MenuItem> menuItemList = new ArrayList<MenuItem>();
        synchronized (menuItems) {
            for (MenuItem item : menuItems) {
                // The result is a fresh list, so callers may change it without touching the model.
                if (item.appliesToObject(restrictToObject)) {
                    menuItemList.add(item);
                }
            }
        }
        return menuItemList;
    }

    @Override
    public List<MenuItem> getAllMenuItems() {
        return getAllMenuItems(null);
    }

    @Override
    public List<MenuItem> getAllMenuItems(final String menuId) {
        final ArrayList<MenuItem> list;
        synchronized (menuItems) {
            list = new ArrayList<MenuItem>();

            // A null or empty id returns every item; otherwise items are matched by exact menu id.
            if (TextUtils.isEmpty(menuId)) {
                list.addAll(menuItems);
            } else {
                for (MenuItem menuItem : menuItems) {
                    if (menuItem.getMenuId().equals(menuId)) {
                        list.add(menuItem);
                    }
                }
            }
        }
        return list;
    }

    @Override
    public MenuItem getItemById(String itemId) {
        synchronized (menuItems) {
            for (MenuItem menuItem : menuItems) {
                // Returns the first match in insertion order, or null when no item has the id.
                if (menuItem.getId().equals(itemId)) {
                    return menuItem;
                }
            }
            return null;
        }
    }

    @Override
    public void setItemEnabled(String itemId, boolean enabled) {
        MenuItem mi = getItemById(itemId);
        if (mi != null) {
            // Only a real change notifies, and then only when updates are not batched.
            if (mi.isEnabled() != enabled) {
                mi.setEnabled(enabled);
                notifyIfNotBatched();
            }
        }
    }

    @Override
    public void setItemVisible(String itemId, boolean visible) {
        MenuItem mi = getItemById(itemId);
        if (mi != null) {
            if (mi.isVisible() != visible) {
                mi.setVisible(visible);
                notifyIfNotBatched();
            }
        }
    }

    public void startMultipleUpdates() {
        updatesBatched = true;
    }

    public void endMultipleUpdates() {
        updatesBatched = false;
        // Notifies even if nothing changed during the batch.
        notifyModelChanged();
    }

    final void notifyIfNotBatched() {
        if (!updatesBatched) {
            notifyModelChanged();
        }
    }

}
