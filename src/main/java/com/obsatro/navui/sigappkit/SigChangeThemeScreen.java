/*
 * Shows the app's supported themes as a menu and switches the theme on a click. onCreateView sets
 * up the base submenu, sets the title, and builds items with the stored theme id marked. It also
 * registers this screen as the action menu's listener and sets paging buttons from the
 * MenuPageControls setting. A click moves the badge to the clicked item, dispatches a ChangeTheme
 * action and gives that item a tinted highlight icon. While resumed, changes to MenuPageControls
 * update the paging buttons.
 */
package com.obsatro.navui.sigappkit;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.ChangeColorScreen;
import com.obsatro.navui.controlport.Visibility;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.OnSettingChangeListener;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavActionMenuItemView;
import com.obsatro.navui.viewkit.NavActionMenuView;
import com.obsatro.navui.viewkit.NavSubMenuView;
import com.obsatro.navui.viewkit.NavSubMenuView$Attributes;

/**
 * Sig change theme screen implementation.
 */
class SigChangeThemeScreen extends SigBaseChangeColorScreen implements ChangeColorScreen, OnSettingChangeListener {

    SigChangeThemeScreen(SigAppContext appContext) {
        super(appContext);
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {
        // Unused.
    }

    @Override
    public void onReleaseTasks() {
        // Unused.
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateViewBase(inflater, container, savedInstanceState);

        final Resources resources = themeContext.getResources();

        final String title = resources.getString(R.string.navui_appearance_theme_colour_title, "");
        subMenuView.getModel().putString(NavSubMenuView$Attributes.TITLE, title);

        String themeId;
        try {
            // A stored value of another type makes getString throw ClassCastException.
            themeId = settings.getString("com.obsatro.navui.setting.themeid", "");
        } catch (ClassCastException e) {
            // The stored value is not a string; select no theme.
            themeId = "";
        }

        int positionVisibilityAnimation = R.attr.navui_themeColorItemDrawable;

        // Both attributes are resolved against themeContext, so the icon and text colour follow
        // the current theme.
        final Drawable moveTaskToBackThemeId = resources.getDrawable(Theme.getResourceId(themeContext, positionVisibilityAnimation));
        final int styleId = R.attr.navui_themeColorItemColor;
        int textColor = Theme.getColor(themeContext, styleId, -1);

        super.addThemeItems(this.getContext().getSupportedThemes().entrySet(), moveTaskToBackThemeId, textColor, themeId);

        actionMenuView.getModel().addModelCallback(NavActionMenuView.Attributes.MENU_LISTENER, this);
        // Initial paging state; later changes arrive through onSettingChanged while the screen is
        // resumed.
        actionMenuView.getModel().putBoolean(NavActionMenuView.Attributes.PAGING_BUTTONS,
                            settings.getBoolean("com.obsatro.navui.setting.feature.MenuPageControls", false));

        return subMenuView.getView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyViewBase();
    }

    @Override
    public void onItemClicked(String itemID) {
        NavActionMenuItemView selectedView = null;

        // Only badge visibility is toggled here; badge text is not touched, and every item is
        // expected to have a non-null ID.
        for (int i = 0; i < actionMenuView.getItemCount(); i++) {
            NavActionMenuItemView itemView = actionMenuView.getItemAt(i);
            final String itemId = itemView.getModel().getString(NavActionMenuItemView.Attributes.ID);
            itemView.getModel().putEnum(NavActionMenuItemView.Attributes.BADGE_VISIBILITY,
                    itemId.equals(itemID) ? Visibility.VISIBLE : Visibility.INVISIBLE);
            if (itemId.equals(itemID)) {
                selectedView = itemView;
            }
        }

        String uri = "action://ChangeTheme?theme=" + itemID;

        getContext().newAction(Uri.parse(uri)).dispatchAction();

        // The badge icon is set after the dispatch, and only when an item with the clicked ID was
        // found.
        if (selectedView != null) {
            final Drawable moveTaskToBackThemeId = getTintedHighlightIcon();
            selectedView.getModel().putObject(NavActionMenuItemView.Attributes.BADGE_CONTENTS_ICON, moveTaskToBackThemeId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is limited to this one key and is removed again in onPause.
        if (settings != null)
            settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.MenuPageControls");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (settings != null)
            settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.MenuPageControls");

    }

    @Override
    public void onSettingChanged(SystemSettings settings, String key) {
        try {
            if (key.equals("com.obsatro.navui.setting.feature.MenuPageControls")) {
                // getBoolean without a default throws SettingNotFoundException when the key is
                // missing, which turns paging off. The value is read from this.settings, not the
                // settings parameter.
                actionMenuView.getModel().putBoolean(NavActionMenuView.Attributes.PAGING_BUTTONS, this.settings.getBoolean("com.obsatro.navui.setting.feature.MenuPageControls"));
            }
        } catch (SystemSettings.SettingNotFoundException e) {
            actionMenuView.getModel().putBoolean(NavActionMenuView.Attributes.PAGING_BUTTONS, false);
            if (Log.errorEnabled) {
                new StringBuilder("Value not found for key : ").append(e.getMessage());
            }
        }
    }
}
