/*
 * Builds a submenu screen whose view and attribute model come from a NavSubMenuView, and keeps
 * that model in step with feature settings and the shared menu edit mode. onCreateView reads the
 * menuId argument, lets the superclass build the menu through createActionMenu, then fills the
 * model from settings. onResume and onPause register and unregister listeners for three settings
 * and the edit-mode pub/sub value, and each change rewrites the matching attribute or the title.
 * onCreateView must run before onResume, because notifyArgumentsUpdated uses pubSubManager,
 * attributesModel and menuContext without null checks.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.SubMenuScreen;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.menu.MenuUtils;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemPubSubManager.OnValueChangeListener;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.OnSettingChangeListener;
import com.obsatro.navui.systemport.SystemSettings.SettingNotFoundException;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.ResourceUtils;
import com.obsatro.navui.viewkit.NavActionMenuView;
import com.obsatro.navui.viewkit.NavActionMenuView.EditMode;
import com.obsatro.navui.viewkit.NavSubMenuView;
import com.obsatro.navui.viewkit.NavSubMenuView$Attributes;

/**
 * The signature implementation of {@link com.obsatro.navui.appkit.SubMenuScreen}.
 */
public class SigSubMenuScreen extends SigMenuScreen implements SubMenuScreen, OnValueChangeListener,
        OnSettingChangeListener {

    private NavSubMenuView submenuView = null;
    private Model<NavSubMenuView$Attributes> attributesModel = null;
    private SystemSettings settings = null;
    private Context menuContext;
    SystemPubSubManager pubSubManager = null;
    private String menuTitle = null;

    /** The menu Id of this submenu */
    private String menuId;

    /**
     * The constructor for the menu screen
     *
     * @param appContext Context in which this screen runs, containing common dependencies.
     */
    public SigSubMenuScreen(final SigAppContext appContext) {
        super(appContext);

        // Settings are fetched in the constructor, before any view exists, so they are available
        // to every lifecycle method; onResume and onPause still check them for null.
        settings = getContext().getSystemPort().getSettings("com.obsatro.navui.settings");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Kept so that the Done text and the edit and move titles in notifyArgumentsUpdated
        // resolve their strings against the container's context.
        menuContext = container.getContext();

        pubSubManager = getContext().getSystemPort().getPubSubManager();

        // getMenuSetId returns this field, so it is read and checked before the superclass builds
        // the menu.
        menuId = getArguments().getString("menuId");
        if (menuId == null) {
            throw new IllegalStateException("Menu ID must be set as an argument before the view is created");
        }

        super.onCreateView(inflater, container, savedInstanceState);

        // submenuView is assigned only in createActionMenu, so it must have run during the call
        // above, or this throws.
        attributesModel = submenuView.getModel();

        // The argument is treated as a string resource name; if the lookup throws
        // NameNotFoundException, the raw argument becomes the title, so "Settings" with no such
        // resource shows as "Settings". With no argument, menuTitle stays null.
        String menuTitleRes = getArguments().getString("menuTitle");
        if (menuTitleRes != null) {
            try {
                menuTitle = ResourceUtils.getStringResource(viewContext, menuTitleRes);
            } catch (PackageManager.NameNotFoundException e) {
                menuTitle = menuTitleRes;
            }
        }
        attributesModel.addModelCallback(NavSubMenuView$Attributes.MENU_LISTENER, actionMenuListener);
        // Defaults when a setting is absent: paging buttons off, swipe on partially visible item
        // click on, glove friendly mode off.
        attributesModel.putBoolean(NavSubMenuView$Attributes.PAGING_BUTTONS,
                settings.getBoolean("com.obsatro.navui.setting.feature.MenuPageControls", false));
        attributesModel.putBoolean(NavSubMenuView$Attributes.SWIPE_ON_PARTIALLY_VISIBLE_ITEM_CLICK,
                settings.getBoolean("com.obsatro.navui.setting.feature.MenuSwipeOnPartiallyVisibleItemClick", true));
        attributesModel.putBoolean(NavSubMenuView$Attributes.GLOVE_FRIENDLY_MODE_ENABLED,
                settings.getBoolean("com.obsatro.navui.setting.feature.GloveFriendly", false));

        // Focus mode is only ever switched on here, and it has no change listener, so a later
        // change takes effect only when the view is recreated.
        if (settings.getBoolean("com.obsatro.navui.setting.feature.FocusModeEnabled", false)) {
            attributesModel.putBoolean(NavSubMenuView$Attributes.FOCUS_MODE, true);
        }

        // Fading is also read once per view creation and not tracked afterwards.
        boolean enableFading = settings.getBoolean("com.obsatro.navui.setting.feature.EnablePageIndicatorFading", false);
        attributesModel.putBoolean(NavSubMenuView$Attributes.ENABLE_PAGE_INDICATOR_FADING, enableFading);

        attributesModel.putString(NavSubMenuView$Attributes.EDITING_DONE_TEXT,
                menuContext.getString(R.string.navui_menu_reorder_done_text));
        // The Done button ends editing by writing NONE to the shared edit-mode value; while
        // resumed, that write comes back through onValueChanged and resets the title.
        attributesModel.addModelCallback(NavSubMenuView$Attributes.EDITING_DONE_LISTENER, new NavOnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks during a reorder animation are ignored, so the edit mode cannot change
                // mid-animation.
                if (!reorderAnimating) {
                    pubSubManager.putInt("com.obsatro.navui.pubsub.menu_edit_mode", NavActionMenuView.EditMode.NONE.getValue());
                    notifyDirectivesUpdated();
                }
            }
        });



        return submenuView.getView();

    }

    @Override
    protected final NavActionMenuView createActionMenu() {
        // Called by the superclass during onCreateView; the submenu view owns the action menu that
        // is returned.
        submenuView = getContext().getViewKit().newView(NavSubMenuView.class, getViewContext(), null);
        return submenuView.getActionMenu();
    }

    @Override
    protected final String getMenuSetId() {
        return menuId;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This runs while attributesModel is still set, since the model is cleared only after it.
        if (!isConfigurationChanging()) {
            notifyArgumentsUpdated();
        }
        if (attributesModel != null) {
            attributesModel.removeModelCallback(NavSubMenuView$Attributes.MENU_LISTENER, actionMenuListener);
            attributesModel = null;
        }
    }

    @Override
    protected final void releaseTasks() {
        super.releaseTasks();

        // When the parent menu item is no longer visible/enabled - exit menu
        if (menuParent != null
                && !(menuParent.isEnabled() && menuParent.isVisible())) {
            if (Log.debugEnabled) {
                new StringBuilder("Parent menu item is inactive - exiting submenu [").append(menuId).append("]");
            }
            finish();
        }
        // The load event is logged even when finish was just called.
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.SUBMENU_LOADED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only these three keys are tracked; these registrations are undone in onPause.
        if (settings != null) {
            settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.MenuPageControls");
            settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.GloveFriendly");
            settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.MenuSwipeOnPartiallyVisibleItemClick");
        }
        if (pubSubManager != null) {
            // The edit mode may be changed elsewhere, so this screen listens for it while resumed.
            pubSubManager.registerOnValueChangeListener(this, "com.obsatro.navui.pubsub.menu_edit_mode");
        }

        // The edit mode can change while the screen is paused, so the title is refreshed on every
        // resume.
        notifyArgumentsUpdated();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (settings != null) {
            settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.MenuPageControls");
            settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.GloveFriendly");
            settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.MenuSwipeOnPartiallyVisibleItemClick");
        }
        if (pubSubManager != null) {
            pubSubManager.unregisterOnValueChangeListener(this, "com.obsatro.navui.pubsub.menu_edit_mode");
        }
    }

    @Override
    public void onSettingChanged(final SystemSettings s, final String key) {
        // getBoolean without a default throws SettingNotFoundException for a missing key; it is
        // caught, and the model keeps its previous value.
        try {
            if (key.equals("com.obsatro.navui.setting.feature.MenuPageControls")) {
                attributesModel.putBoolean(NavSubMenuView$Attributes.PAGING_BUTTONS,
                        settings.getBoolean("com.obsatro.navui.setting.feature.MenuPageControls"));
            } else if (key.equals("com.obsatro.navui.setting.feature.GloveFriendly")) {
                attributesModel.putBoolean(NavSubMenuView$Attributes.GLOVE_FRIENDLY_MODE_ENABLED,
                        settings.getBoolean("com.obsatro.navui.setting.feature.GloveFriendly"));
            } else if (key.equals("com.obsatro.navui.setting.feature.MenuSwipeOnPartiallyVisibleItemClick")) {
                attributesModel.putBoolean(NavSubMenuView$Attributes.SWIPE_ON_PARTIALLY_VISIBLE_ITEM_CLICK,
                        settings.getBoolean("com.obsatro.navui.setting.feature.MenuSwipeOnPartiallyVisibleItemClick"));
            }

        } catch (SettingNotFoundException exception) {
            if (Log.errorEnabled) {
                new StringBuilder("Value not found for key : ").append(exception.getMessage());
            }

        }
    }

    @Override
    public void onValueChanged(final SystemPubSubManager pubSub, final String valueName) {
        // Only the edit-mode value is registered, yet the name is still checked before refreshing.
        if (valueName.equals("com.obsatro.navui.pubsub.menu_edit_mode")) {
            notifyArgumentsUpdated();
        }
    }


    private void notifyArgumentsUpdated() {
        // A missing value falls back to NONE, which leads to the default branch and the normal
        // menu title.
        NavActionMenuView.EditMode editMode = EditMode.fromInt(pubSubManager.getInt("com.obsatro.navui.pubsub.menu_edit_mode",
                NavActionMenuView.EditMode.NONE.getValue()));
        attributesModel.putEnum(NavSubMenuView$Attributes.EDIT_MODE, editMode);
        // The value just stored is read back: EDIT and MOVE get fixed reorder titles, and every
        // other mode shows menuTitle.
        switch ((EditMode) attributesModel.getEnum(NavSubMenuView$Attributes.EDIT_MODE)) {
            case EDIT:
                attributesModel.putString(NavSubMenuView$Attributes.TITLE,
                        menuContext.getString(R.string.navui_menu_reorder_edit_title));
                break;
            case MOVE:
                attributesModel.putString(NavSubMenuView$Attributes.TITLE,
                        menuContext.getString(R.string.navui_menu_reorder_move_title));
                break;
            default:
                attributesModel.putString(NavSubMenuView$Attributes.TITLE,
                        MenuUtils.formatDynamicString(menuTitle, getContext().getSystemPort().getPubSubManager()));
                break;

        }
    }

}
