/*
 * Base for menu screens that show one menu set of the main-menu model as an action-menu view, in a
 * stored order. The subclass supplies the view and the set id. onCreateView keeps the container
 * context and any item ids saved while editing. refreshTask, posted on the main looper by
 * releaseTasks, fills the view in that order or in the order read from per-set settings keys.
 * Rebuilds are requested on resume and on model changes outside edit mode; the edit mode is a
 * shared pubsub int, and notifyDirectivesUpdated writes the shown order back to settings.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppContext$MenuSet$Type;
import com.obsatro.navui.appkit.MenuScreen;
import com.obsatro.navui.appkit.menu.MenuItem;
import com.obsatro.navui.appkit.menu.MenuModelListener;
import com.obsatro.navui.controlport.NavBadgedImage;
import com.obsatro.navui.controlport.Visibility;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.NumberFormattingUtil;
import com.obsatro.navui.util.SystemAnalytics;
import com.obsatro.navui.util.SystemAnalyticsProvider;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavActionMenuItemView;
import com.obsatro.navui.viewkit.NavActionMenuView;
import com.obsatro.navui.viewkit.NavOnActionMenuListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.obsatro.navui.appkit.menu.MenuItem$ItemType;
import com.obsatro.navui.appkit.menu.MenuItem$MenuBadgeHorizontalPosition;
import com.obsatro.navui.appkit.menu.MenuItem$MenuBadgeVerticalPosition;
import com.obsatro.navui.controlport.NavBadgedImage$BadgeHorizontalPosition;
import com.obsatro.navui.controlport.NavBadgedImage$BadgeVerticalPosition;

/**
 * Acts as its own MenuModelListener only between onResume and onPause, where it registers and
 * unregisters itself.
 */
abstract class SigMenuScreen extends SigAppScreen implements MenuScreen, MenuModelListener {

    /**
     * Set by onCreateView from createActionMenu; refreshTask does nothing while it is null.
     */
    NavActionMenuView actionMenu = null;

    /**
     * Context of the container given to onCreateView; new item views are created with it and
     * themed badge drawables are resolved through it.
     */
    protected Context viewContext = null;

    /**
     * Handler on the main looper that runs refreshTask, so every rebuild of the view happens on
     * that thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Passed to addItem for each bound view; true until the first refreshTask run finishes, false
     * for all later rebuilds.
     */
    boolean addToEnd = true;
    /**
     * Takes the parent of the first non-primary item met during a refresh and is never reset once
     * non-null.
     */
    protected MenuItem menuParent = null;

    /**
     * Menu items in display order, taken from a saved bundle or from settings; cleared when the
     * view is destroyed and when back leaves edit mode.
     */
    List<MenuItem> orderedItems = null;
    /**
     * True once refreshTask has loaded the order from settings; notifyDirectivesUpdated and
     * onDestroyView set it back to false, which makes onResume post a rebuild.
     */
    boolean orderStored = false;
    /**
     * Set when onCreateView gets a saved state, so the next refresh keeps the bundle order instead
     * of rereading settings; refreshTask clears it after one run.
     */
    boolean restoredFromBundle = false;

    /**
     * Written by actionMenuListener when a reorder animation starts and ends; volatile, so a write
     * made on one thread is visible to reads on other threads.
     */
    protected volatile boolean reorderAnimating = false;

    // Whether action menu item views are cached in the SigAppContext
    public boolean useViewCache = true;

    SigMenuScreen(SigAppContext appContext) {
        super(appContext);
    }

    /**
     * Always returns null. When the saved state holds a non-empty id array, those ids reorder this
     * set's items from the main-menu model; restoredFromBundle is set for any saved state, even
     * one without ids.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewContext = container.getContext();
        actionMenu = createActionMenu();

        // createActionMenu must return a view; a null fails here, before refreshTask or the
        // listener callbacks try to use it.
        if (actionMenu == null) {
            throw new IllegalStateException("Must have non-null action menu.");
        }
        if (savedInstanceState != null) {
            String[] ids = savedInstanceState.getStringArray("menuitem-ids");
            if (ids != null && ids.length > 0) {
                orderedItems = applyOrder(getContext().getMenuModel(AppContext$MenuSet$Type.MAIN_MENU).getAllMenuItems(getMenuSetId()),
                        ids);
            }
            restoredFromBundle = true;
        }

        return null;
    }

    @Override
    public void onCreateTasks(TaskContext tc) {}

    @Override
    public void onReleaseTasks() {}

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so model changes arrive only while the screen is
        // resumed.
        getContext().addMenuModelListener(this);

        // Reset to appropriate edit mode selection
        if (NavActionMenuView.EditMode.fromInt(getContext().getSystemPort().getPubSubManager().getInt("com.obsatro.navui.pubsub.menu_edit_mode",
                NavActionMenuView.EditMode.NONE.getValue()))
                == NavActionMenuView.EditMode.MOVE) {
            // Only MOVE is changed, and it becomes EDIT; NONE and EDIT stay as they are.
            getContext().getSystemPort().getPubSubManager().putInt("com.obsatro.navui.pubsub.menu_edit_mode",
                    NavActionMenuView.EditMode.EDIT.getValue());
        }

        // No rebuild is posted when the order was loaded from settings and nothing has been
        // written since. For a freshly created view the flag is false, so the menu is filled.
        if (!orderStored) {
            releaseTasks();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // remove stale "post"'s
        handler.removeCallbacks(refreshTask);
        // Once removed, model changes that happen while paused post no rebuild.
        getContext().removeMenuModelListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A configuration change keeps the edit mode, matching the ids that onSaveInstanceState
        // stores only while editing; any other view destruction resets it to NONE.
        if (!isConfigurationChanging()) {
            getContext().getSystemPort().getPubSubManager().putInt("com.obsatro.navui.pubsub.menu_edit_mode",
                    NavActionMenuView.EditMode.NONE.getValue());
        }
        // With both cleared, the next view loads its order again and onResume posts the rebuild.
        orderedItems = null;
        orderStored = false;
    }

    @Override
    public boolean onBackPressed() {

        boolean handled = false;
        SystemPubSubManager pubsub = getContext().getSystemPort().getPubSubManager();

        final NavActionMenuView.EditMode editMode = NavActionMenuView.EditMode.fromInt(pubsub.getInt("com.obsatro.navui.pubsub.menu_edit_mode",
                NavActionMenuView.EditMode.NONE.getValue()));
        // While editing, back leaves edit mode instead of the screen and returns true. Clearing
        // orderedItems makes refreshTask reread settings, so an order not written by
        // notifyDirectivesUpdated is dropped.
        if (editMode.isEditing()) {
            pubsub.putInt("com.obsatro.navui.pubsub.menu_edit_mode", NavActionMenuView.EditMode.NONE.getValue());
            orderedItems = null;
            releaseTasks();
            handled = true;
        } else {
            handled = super.onBackPressed();
        }
        return handled;
    }

    // Handles clicks and reorder events coming from the action menu.
    protected final NavOnActionMenuListener actionMenuListener = new NavOnActionMenuListener() {

        @Override
        public void onItemRemoved(String itemId) {
            // No need to do any thing here
        }

        @Override
        public void onItemClicked(String itemId) {

            // Clicks are ignored while the screen is not active.
            if (isScreenActive()) {
                // Searches all main-menu items, not only this screen's set. Every item whose id
                // equals itemId sends its analytics event and runs onAction, so duplicate ids each
                // act.
                List<MenuItem> allItems = getContext().getMenuModel(AppContext$MenuSet$Type.MAIN_MENU).getAllMenuItems();
                for (MenuItem item : allItems) {
                    if (Log.verboseEnabled) {
                        new StringBuilder("Menu Item Found is: ").append(item.getId());
                    }
                    if (item.getId().compareTo(itemId) == 0) {
                        if (Log.verboseEnabled) {
                            new StringBuilder("Will perform action on :").append(item.getId());
                        }

                        MenuItem parent = item.getParent();
                        String categoryName = null;
                        // The analytics category is the parent's readable name, or a fixed
                        // main-menu label for items without a parent.
                        if (parent != null) {
                            categoryName = parent.getHumanReadableName();
                        } else {
                            categoryName = "Main Menu Features";
                        }

                        // The event is sent only when both names are non-null; onAction runs
                        // either way.
                        if (item.getHumanReadableName() != null && categoryName != null) {
                            SystemAnalytics.AnalyticsEvent analyticsEvent = new SystemAnalytics.AnalyticsEvent(categoryName, item.getHumanReadableName());
                            SystemAnalyticsProvider.getAnalytics().sendEvent(analyticsEvent, "Menu", 0L);
                        }
                        item.onAction();
                    }
                }
            }
        }

        @Override
        public void onItemAdded(String itemId) {
            // No need to do any thing here
        }

        @Override
        public void onItemSelectedForReorder(String itemId) {
            // A null id gives EDIT, and any item id gives MOVE.
            if (itemId == null) {
                getContext().getSystemPort().getPubSubManager().putInt("com.obsatro.navui.pubsub.menu_edit_mode",
                        NavActionMenuView.EditMode.EDIT.getValue());
            } else {
                getContext().getSystemPort().getPubSubManager().putInt("com.obsatro.navui.pubsub.menu_edit_mode",
                        NavActionMenuView.EditMode.MOVE.getValue());
            }
        }

        @Override
        public void onItemReorderAnimationStart() {
            reorderAnimating = true;
        }

        @Override
        public void onItemReorderAnimationEnd() {
            reorderAnimating = false;
        }
    };

    /**
     * PRIMARY maps to PRIMARY; SECONDARY and any other value map to SECONDARY.
     */
    private static NavActionMenuItemView.ItemType toActionItemType(final MenuItem$ItemType type) {
        switch (type) {
            case PRIMARY:
                return NavActionMenuItemView.ItemType.PRIMARY;

            case SECONDARY:
            default:
                return NavActionMenuItemView.ItemType.SECONDARY;
        }
    }

    /**
     * Fills one item view from a menu item and adds it to the action menu; an invisible item is
     * skipped and never added. With the cache on, each id keeps one view, recycled before it is
     * refilled. ID and TYPE are written only when a view is created, so a cached view keeps the
     * type it got the first time.
     */
    protected final void bindMenuItem(MenuItem menuItem) {

        if (!menuItem.isVisible()) {
            if (Log.verboseEnabled) {
                new StringBuilder("menuItem ").append(menuItem.getId()).append(" not visible");
            }
            return;
        }

        String itemID = menuItem.getId();

        NavActionMenuItemView actionMenuItem = null;

        if (useViewCache) {
            // get the corresponding cached view
            if (getSigAppContext().getActionMenuItemViewCache().containsKey(itemID)) {
                actionMenuItem = getSigAppContext().getActionMenuItemViewCache().get(itemID);
                actionMenuItem.recycle();
            } else {
                actionMenuItem = getContext().getViewKit().newView(NavActionMenuItemView.class, getViewContext(), null);
                actionMenuItem.getModel().putString(NavActionMenuItemView.Attributes.ID, itemID);
                actionMenuItem.getModel().putEnum(NavActionMenuItemView.Attributes.TYPE, toActionItemType(menuItem.getItemType()));
                // add it to the cache
                getSigAppContext().getActionMenuItemViewCache().put(itemID, actionMenuItem);
            }
        } else {
            actionMenuItem = getContext().getViewKit().newView(NavActionMenuItemView.class, getViewContext(), null);
            actionMenuItem.getModel().putString(NavActionMenuItemView.Attributes.ID, itemID);
            actionMenuItem.getModel().putEnum(NavActionMenuItemView.Attributes.TYPE, toActionItemType(menuItem.getItemType()));
        }

        if (menuItem.isEnabled()) {
            if (Log.verboseEnabled) {
                new StringBuilder("menuItem ").append(itemID).append(" enabled");
            }
            actionMenuItem.getModel().putEnum(NavActionMenuItemView.Attributes.STATE, NavActionMenuItemView.ItemState.NORMAL);
        } else {
            if (Log.verboseEnabled) {
                new StringBuilder("menuItem ").append(itemID).append(" disabled");
            }
            actionMenuItem.getModel().putEnum(NavActionMenuItemView.Attributes.STATE, NavActionMenuItemView.ItemState.DISABLED);
        }
        actionMenuItem.getModel().putString(NavActionMenuItemView.Attributes.TEXT, menuItem.getLabel());
        actionMenuItem.getModel().putObject(NavActionMenuItemView.Attributes.BASE_ICON, menuItem.getBaseIcon());
        actionMenuItem.getModel().putObject(NavActionMenuItemView.Attributes.COLOR_ICON, menuItem.getColorIcon());
        actionMenuItem.getModel().putObject(NavActionMenuItemView.Attributes.MARKER_ICON, menuItem.getMarkerIcon());

        // Badge contents come from the item's drawable if there is one, else from the icon id
        // resolved through Theme against viewContext. Otherwise they are cleared, so a recycled
        // view keeps no old icon.
        Drawable drawBadgeIcon = menuItem.getBadgeIconDrawable();
        int badgeIconId = menuItem.getBadgeIconId();

        if (drawBadgeIcon != null) {
            actionMenuItem.getModel().putObject(NavActionMenuItemView.Attributes.BADGE_CONTENTS_ICON, drawBadgeIcon);
        } else if (badgeIconId != 0) {
            actionMenuItem.getModel().putObject(
                    NavActionMenuItemView.Attributes.BADGE_CONTENTS_ICON,
                    viewContext.getResources().getDrawable(Theme.getResourceId(viewContext, badgeIconId)));
        } else {
            actionMenuItem.getModel().putObject(NavActionMenuItemView.Attributes.BADGE_CONTENTS_ICON, null);
        }

        int badgeIcon = menuItem.getBadgeIconId();
        int badgeCount = menuItem.getBadgeCount();

        // try icon first then show count.
        if (badgeIcon == 0 && badgeCount > 0) {
            // Example: no icon id and a count of 5 show the count, capped to two places by
            // integerToCappedString; an icon id or a count of 0 or less clears the text.
            actionMenuItem.getModel().putString(NavActionMenuItemView.Attributes.BADGE_TEXT,
                    NumberFormattingUtil.integerToCappedString(badgeCount, 2));
        } else {
            actionMenuItem.getModel().putString(NavActionMenuItemView.Attributes.BADGE_TEXT, null);
        }

        final boolean hasChildBadges = menuItem.hasChildWithBadge();

        // hide the badge when there is no icon, no count and no child with a badge; otherwise show it.
        if ((badgeIcon == 0 && badgeCount <= 0) && !hasChildBadges) {
            actionMenuItem.getModel().putObject(NavActionMenuItemView.Attributes.BADGE_VISIBILITY, Visibility.GONE);
        } else {
            actionMenuItem.getModel().putObject(NavActionMenuItemView.Attributes.BADGE_VISIBILITY, Visibility.VISIBLE);

            // if visible, check to see if there is positioning override.
            MenuItem$MenuBadgeHorizontalPosition badgeX = menuItem.getBadgeHorizontalPosition();
            // Positions are written only when the item sets them; otherwise the view keeps its
            // earlier model value, which for a cached view may come from an earlier bind.
            if (badgeX != null) {
                switch (badgeX) {
                    case LEFT:
                        actionMenuItem.getModel().putEnum(NavActionMenuItemView.Attributes.BADGE_HORIZONTAL_POSITION,
                                NavBadgedImage$BadgeHorizontalPosition.LEFT);
                        break;

                    case CENTER:
                        actionMenuItem.getModel().putEnum(NavActionMenuItemView.Attributes.BADGE_HORIZONTAL_POSITION,
                                NavBadgedImage$BadgeHorizontalPosition.CENTER);
                        break;

                    // Any value other than LEFT or CENTER falls to RIGHT.
                    default:
                    case RIGHT:
                        actionMenuItem.getModel().putEnum(NavActionMenuItemView.Attributes.BADGE_HORIZONTAL_POSITION,
                                NavBadgedImage$BadgeHorizontalPosition.RIGHT);
                }
            }

            MenuItem$MenuBadgeVerticalPosition badgeY = menuItem.getBadgeVerticalPosition();
            if (badgeY != null) {
                switch (badgeY) {
                    case TOP:
                        actionMenuItem.getModel().putEnum(NavActionMenuItemView.Attributes.BADGE_VERTICAL_POSITION,
                                NavBadgedImage$BadgeVerticalPosition.TOP);
                        break;

                    case CENTER:
                        actionMenuItem.getModel().putEnum(NavActionMenuItemView.Attributes.BADGE_VERTICAL_POSITION,
                                NavBadgedImage$BadgeVerticalPosition.CENTER);
                        break;

                    // Any value other than TOP or CENTER falls to BOTTOM.
                    default:
                    case BOTTOM:
                        actionMenuItem.getModel().putEnum(NavActionMenuItemView.Attributes.BADGE_VERTICAL_POSITION,
                                NavBadgedImage$BadgeVerticalPosition.BOTTOM);
                }
            }
        }
        getActionMenu().addItem(actionMenuItem, addToEnd);
    }

    public Context getViewContext() {
        return viewContext;
    }

    public NavActionMenuView getActionMenu() {
        return actionMenu;
    }

    /***************************
     * Protected Methods
     ***************************/

    protected abstract NavActionMenuView createActionMenu();

    /**
     * Filters the model's items for this screen and forms part of both settings keys that store
     * its order.
     */
    protected abstract String getMenuSetId();

    // Rebuilds the action menu from the ordered menu items
    private final Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            // Runs only after onCreateView has created the view.
            if (actionMenu != null) {

                // Settings are reread unless a bundle order is waiting. A missing length key gives
                // an empty id list, and applyOrder then keeps the model order.
                if (orderedItems == null || !restoredFromBundle) {
                    SystemSettings settings = getContext().getSystemPort().getSettings("com.obsatro.navui.settings");
                    String setId = getMenuSetId();
                    // Example: for set "main" with length 2 the keys "MenuOrder:main Position:0"
                    // and "Position:1" are read; a missing position yields an empty string.
                    String[] idList = new String[settings.getInt(lengthKey(setId), 0)];
                    for (int i = 0; i < idList.length; ++i) {
                        idList[i] = settings.getString(positionKey(setId, i), "");
                    }

                    List<MenuItem> allItems = getContext().getMenuModel(AppContext$MenuSet$Type.MAIN_MENU).getAllMenuItems(getMenuSetId());
                    orderedItems = applyOrder(allItems, idList);
                    orderStored = true;
                }
                // A bundle order is used for one refresh only; later refreshes read settings.
                restoredFromBundle = false;
                // The view is emptied and refilled in orderedItems order; bindMenuItem leaves out
                // invisible items.
                actionMenu.removeAllItems();

                Iterator<MenuItem> orderedItemsIt = orderedItems.iterator();
                while (orderedItemsIt.hasNext()) {
                    MenuItem current = orderedItemsIt.next();
                    bindMenuItem(current);
                    if (current.getItemType() != MenuItem$ItemType.PRIMARY && menuParent == null) {
                        menuParent = current.getParent();
                    }
                }

                addToEnd = false;

                // If no item view was added, for example when every item is invisible, the screen
                // finishes.
                if (actionMenu.getItemCount() <= 0) {
                    finish();
                }

                // EventLog.java: Mainmenu loaded event.
                if (EventLog.enabled) {
                    EventLog.logEvent(EventType.MAINMENU_LOADED);
                }
                // end EventLog.java: Mainmenu loaded event.
            } // end If the action menu is not null
        } // end the run task
    };// end the task Runnable

    /**
     * Writes the order now shown in the view to settings for this set. It needs actionMenu and
     * orderedItems set, as they are after a refresh. The shown non-secondary ids reorder
     * orderedItems, and each non-secondary item is stored under its group id, or its id when the
     * group id is null.
     */
    protected final void notifyDirectivesUpdated() {
        //Retrieve correct settings
        SystemSettings settings = getContext().getSystemPort().getSettings("com.obsatro.navui.settings");
        String setId = getMenuSetId();
        String[] idList = currentItemIds();

        //Apply new order
        List<MenuItem> menuItemsOrdered = applyOrder(orderedItems, idList);

        //Push order to settings
        int i = 0;
        String id;
        // Example: ordered [A primary, B secondary, C primary] writes Position:0=A, Position:1=C
        // and a length of 2; secondary items take no slot.
        for (MenuItem menuItem : menuItemsOrdered) {
            if (menuItem.getItemType() != MenuItem$ItemType.SECONDARY) {
                id = menuItem.getGroupId();
                if (id == null) {
                    id = menuItem.getId();
                }
                settings.putString(positionKey(setId, i), id);
                i++;
            }
        }
        settings.putInt(lengthKey(setId), i);
        // Cleared so the next onResume posts a rebuild that reads the order just written.
        orderStored = false;
    }

    /**
     * Key for one stored position; refreshTask reads it and notifyDirectivesUpdated writes it.
     */
    private static String positionKey(String setId, int i) {
        return "MenuOrder:" + setId + " Position:" + i;
    }

    /**
     * Key for the count of stored positions; the count bounds the positions that are read back.
     */
    private static String lengthKey(String setId) {
        return "MenuOrderLength:" + setId;
    }

    /**
     * Walks the items in order and, for each one, checks its own id and group id before its
     * contained items. Returns the first item that matches itself or contains a match, else null.
     * A contained match returns the containing item, not the child.
     */
    private static MenuItem findItem(List<MenuItem> items, String id) {
        MenuItem result = null;
        Iterator<MenuItem> itemsIt = items.iterator();
        while (itemsIt.hasNext()) {
            MenuItem item = itemsIt.next();
            if (id.equals(item.getId()) || id.equals(item.getGroupId())) {
                result = item;
                break;
            }
            int i =0;
            while (i < item.getContainedItemCount()) {
                if (id.equals(item.getContainedItemAt(i).getId()) || id.equals(item.getContainedItemAt(i).getGroupId())) {
                    return item;
                }
                ++i;
            }
        }
        return result;
    }

    /**
     * Returns the same list when idList is null or empty. Otherwise it builds a new list: matched
     * items first, in idList order, then the rest. Each item is taken at most once, so repeated or
     * unknown ids are skipped.
     */
    static List<MenuItem> applyOrder(List<MenuItem> items, String[] idList) {
        List<MenuItem> menuItemsOrdered = items;
        if (idList != null && idList.length != 0) {
            // Maps each original index to its item, so leftovers can go back to their old index;
            // indexOfValue compares by reference.
            SparseArray<MenuItem> temp = new SparseArray<MenuItem>(items.size());
            menuItemsOrdered = new ArrayList<MenuItem>(items.size());

            int size = items.size();
            for (int i = 0; i < size; ++i) {
                temp.put(i, items.get(i));
            }

            for (String id : idList) {
                MenuItem item = findItem(items, id);
                if (item != null && temp.indexOfValue(item) >= 0) {
                    temp.remove(temp.keyAt(temp.indexOfValue(item)));
                    menuItemsOrdered.add(item);
                }
            }

            size = temp.size();
            // Leftovers are inserted at their original index in ascending order, and each index is
            // within bounds because every smaller index was either matched or already inserted.
            // Example: items [A,B,C,D] with ids [C,A] give [C,A], then B at 1 gives [C,B,A] and D
            // at 3 gives [C,B,A,D].
            for (int i = 0; i < size; ++i) {
                menuItemsOrdered.add(temp.keyAt(i), temp.valueAt(i));
            }
        }
        return menuItemsOrdered;
    }

    /**
     * Tells whether the shared edit mode, NONE when unset, counts as editing.
     */
    private boolean notifyArgumentsUpdated() {

        final NavActionMenuView.EditMode editMode = NavActionMenuView.EditMode.fromInt(getContext().getSystemPort().getPubSubManager().getInt(
                "com.obsatro.navui.pubsub.menu_edit_mode", NavActionMenuView.EditMode.NONE.getValue()));

        return editMode.isEditing();
    }

    @Override
    public void onMenuModelChanged() {
        // Outside edit mode a model change posts a rebuild; while editing it is ignored, so the
        // order being edited is not replaced.
        if (!notifyArgumentsUpdated()) {
            releaseTasks();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save the argument collection to enumerate on menu recreation
        if (notifyArgumentsUpdated() && actionMenu != null) {
            // Ids are saved only while editing and once the view exists; onCreateView applies them
            // to the recreated screen.
            outState.putStringArray("menuitem-ids", currentItemIds());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Collects the ID attributes of the shown non-secondary item views, in view order; needs
     * actionMenu to be non-null.
     */
    private String[] currentItemIds() {
        List<String> items = new ArrayList<String>(actionMenu.getItemCount());
        for (int i = 0; i < actionMenu.getItemCount(); ++i) {
            NavActionMenuItemView current = actionMenu.getItemAt(i);
            Model model = current.getModel();
            NavActionMenuItemView.ItemType type = (NavActionMenuItemView.ItemType) model.getEnum(NavActionMenuItemView.Attributes.TYPE);
            if (type != NavActionMenuItemView.ItemType.SECONDARY) {
                items.add(model.getString(NavActionMenuItemView.Attributes.ID));
            }
        }
        return items.toArray(new String[items.size()]);
    }

    /**
     * Any pending refresh is removed before posting, so several calls made before the looper runs
     * lead to a single rebuild.
     */
    protected void releaseTasks() {
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }

}
