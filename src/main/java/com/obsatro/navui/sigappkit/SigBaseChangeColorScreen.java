package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.ThemeDetails;
import com.obsatro.navui.controlport.Visibility;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavActionMenuItemView;
import com.obsatro.navui.viewkit.NavActionMenuView;
import com.obsatro.navui.viewkit.NavOnActionMenuListener;
import com.obsatro.navui.viewkit.NavSubMenuView;

import java.util.Collection;
import java.util.Map.Entry;

/**
 * Base implementation of a color selection screen. It populates the view with
 * all the theme's available colors.
 */
abstract class SigBaseChangeColorScreen extends SigAppScreen implements NavOnActionMenuListener {

    /**
     * Layout context for populating the view.
     */
    protected Context themeContext = null;

    /**
     * The action menu view.
     */
    protected NavActionMenuView actionMenuView = null;

    /**
     * The sub menuview.
     */
    protected NavSubMenuView subMenuView = null;

    /**
     * Highlight icon, used as a badge content when selected.
     */
    protected Drawable highlightIcon = null;

    /**
     * Persistable settings objects.
     */
    protected final SystemSettings settings;

    /**
     * Creates a new SigBaseChangeColorScreen with a given application context.
     * @param appContext application context
     */
    SigBaseChangeColorScreen(final SigAppContext appContext) {
        super(appContext);
        // Settings are fetched once per screen instance, at construction.
        settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
    }

    /**
     * Creates the sub menu view from the View Kit and retrieves its action menu.
     */
    public void onCreateViewBase(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses call this from their own onCreateView. The view returned by super is not
        // used.
        super.onCreateView(inflater, container, savedInstanceState);
        themeContext = container.getContext();
        subMenuView = getContext().getViewKit().newView(NavSubMenuView.class, themeContext, null);
        // Obtain the action menu view of the sub menu for this screen
        actionMenuView = subMenuView.getActionMenu();
    }

    /**
     * Removing the listener depends on actionMenuView, so this also works when onCreateViewBase
     * never ran.
     */
    public void onDestroyViewBase() {
        super.onDestroyView();
        if (actionMenuView != null) {
            final Model<NavActionMenuView.Attributes> actionMenuModel = actionMenuView.getModel();
            actionMenuModel.removeModelCallback(NavActionMenuView.Attributes.MENU_LISTENER, this);
            actionMenuView = null;
        }
    }

    /**
     * Adds a menu item for every available theme and badges the selected one, or the
     * default one when no theme key is given.
     */
    protected final void addThemeItems(final Collection<Entry<String,ThemeDetails>> themes, final Drawable highlight, final int highlightColor, final String selectedKey) {
        highlightIcon = highlight;
        final Resources resources = themeContext.getResources();
        Drawable currentHighlightIcon;

        // When no key is given, the theme flagged as default is badged instead.
        final boolean userSelectedThemeAvailable = ComparisonUtil.isNotEmpty(selectedKey);

        // check if user has unlocked secret themes
        boolean secretsUnlocked;
        try {
            // A ClassCastException means the setting was stored with another type. Secret themes
            // are then treated as locked.
            secretsUnlocked = settings.getBoolean("com.obsatro.navui.setting.theme.secret.unlocked", false);
        } catch (ClassCastException ce) {
            if (Log.errorEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("Invalid setting type: ");
                sb.append(ce);
            }
            secretsUnlocked = false;
        }
        // add all available themes to the screen options
        for (Entry<String, ThemeDetails> theme : themes) {
            // skip secret themes if not allowed to select them
            if (theme.getValue().isSecret == true && secretsUnlocked == false) {
                // Secret themes are left out of the menu entirely unless they are unlocked.
                continue;
            }

            final Drawable themeDrawable = resources.getDrawable(theme.getValue().iconId);
            final String themeName = resources.getString(theme.getValue().nameId);
            // Every item gets the same Drawable instance, so a retint affects all items.
            currentHighlightIcon = getTintedHighlightIcon();
            final String themeKey = theme.getValue().id;
            final NavActionMenuItemView item = getContext().getViewKit().newView(NavActionMenuItemView.class, themeContext, null);
            final Model<NavActionMenuItemView.Attributes> itemModel = item.getModel();

            itemModel.putString(NavActionMenuItemView.Attributes.ID, themeKey);
            itemModel.putEnum(NavActionMenuItemView.Attributes.TYPE, NavActionMenuItemView.ItemType.PRIMARY);
            itemModel.putEnum(NavActionMenuItemView.Attributes.STATE, NavActionMenuItemView.ItemState.NORMAL);
            itemModel.putString(NavActionMenuItemView.Attributes.TEXT, themeName);
            itemModel.putObject(NavActionMenuItemView.Attributes.BASE_ICON, themeDrawable);
            // Badges start invisible. Only the matching theme below is made visible.
            itemModel.putEnum(NavActionMenuItemView.Attributes.BADGE_VISIBILITY, Visibility.INVISIBLE);
            itemModel.putString(NavActionMenuItemView.Attributes.BADGE_TEXT, " ");
            itemModel.putObject(NavActionMenuItemView.Attributes.BADGE_CONTENTS_ICON, currentHighlightIcon);
            itemModel.putInt(NavActionMenuItemView.Attributes.BADGE_BACKGROUND_COLOR, highlightColor);
            // && binds tighter than ||. With a key, only the theme whose key matches is badged.
            // Without one, every theme flagged isDefault is badged.
            if (userSelectedThemeAvailable && theme.getKey().contentEquals(selectedKey) || !userSelectedThemeAvailable && theme.getValue().isDefault) {
                item.getModel().putObject(NavActionMenuItemView.Attributes.BADGE_CONTENTS_ICON, currentHighlightIcon);
                item.getModel().putObject(NavActionMenuItemView.Attributes.BADGE_BACKGROUND_COLOR, highlightColor);
                item.getModel().putString(NavActionMenuItemView.Attributes.BADGE_TEXT, " ");
                item.getModel().putEnum(NavActionMenuItemView.Attributes.BADGE_VISIBILITY, Visibility.VISIBLE);
            }
            actionMenuView.addItem(item, true);
        }
        final Model<NavActionMenuView.Attributes> actionMenuModel = actionMenuView.getModel();
        // The listener is registered once, after all items are added. onDestroyViewBase removes
        // it.
        actionMenuModel.addModelCallback(NavActionMenuView.Attributes.MENU_LISTENER, this);
    }

    /**
     * Tints the highlight icon with the theme's highlight color and returns it.
     */
    protected final Drawable getTintedHighlightIcon() {
        final int tintColor = Theme.getColor(themeContext, R.attr.changeColorHighlightTint, -15707513);
        // setColorFilter changes the shared highlightIcon in place, so each call retints every
        // item that uses it.
        highlightIcon.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
        return highlightIcon;
    }

    /**
     * {@inheritDoc}
     **/
    @Override
    public void onCreateTasks(TaskContext taskContext) {
        // No tasks needed.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReleaseTasks() {
        // No tasks needed.
    }

    @Override
    public void onItemAdded(String itemDescription) { /* Not used */
    }

    @Override
    public void onItemRemoved(String itemDescription) { /* Not used */
    }

    @Override
    public void onItemClicked(String id) { /* Not used */
    }

    @Override
    public void onItemReorderAnimationStart() { /* Not used */
    }

    @Override
    public void onItemReorderAnimationEnd() { /* Not used */
    }

    @Override
    public void onItemSelectedForReorder(String id) { /* Not used */
    }

}
