/*
 * Builds the map colour menu and applies the chosen scheme. onCreateTasks obtains a map selection
 * task and picks a colour scheme type from the active map's type and the terrain settings. It
 * collects the registered schemes for that type, keyed by theme id, and passes them to the base
 * class to build menu items, with the stored scheme id marked as selected. A click stores the id,
 * moves the badge to the clicked item and dispatches a ChangeMapColor action. The scheme list is
 * built at most once per instance, and the task is released in onReleaseTasks.
 */
package com.obsatro.navui.sigappkit;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.ChangeColorScreen;
import com.obsatro.navui.appkit.ThemeDetails;
import com.obsatro.navui.controlport.Visibility;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemMapConfigurationManager;
import com.obsatro.navui.systemport.SystemMapConfigurationManager$SystemMapColorScheme;
import com.obsatro.navui.systemport.SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavActionMenuItemView;
import com.obsatro.navui.viewkit.NavSubMenuView;

import java.util.LinkedHashMap;
import com.obsatro.navui.viewkit.NavSubMenuView$Attributes;

class SigChangeMapColorScreen extends SigBaseChangeColorScreen implements ChangeColorScreen {
    /**
     * Insertion order follows the order in which schemes are returned, so menu items appear in
     * that order; a repeated id keeps its first position but takes the later details.
     */
    private LinkedHashMap<String, ThemeDetails> themes;

    SigChangeMapColorScreen(SigAppContext context) {
        super(context);
    }
    private MapSelectionTask mapSelectionTask = null;
    /**
     * Set once items have been added and never reset here, so later onCreateTasks calls do not add
     * the items a second time.
     */
    private boolean themesPopulated = false;

    @Override
    public void onCreateTasks(TaskContext taskContext) {
        // The task is stored before the early-return check, so onReleaseTasks releases it even
        // when no items are built.
        mapSelectionTask = taskContext.newTask(MapSelectionTask.class);

        // The theme items are only added once.
        if (mapSelectionTask == null || themeContext == null || themesPopulated) {
            return;
        }
        final Resources resources = themeContext.getResources();

        final String selectedItemId = settings.getString("com.obsatro.navui.setting.mapcolorscheme", "");

        themes = new LinkedHashMap<String, ThemeDetails>();

        SystemMapConfigurationManager mapConfigurationManager = getContext().getSystemPort().getSystemMapConfigurationManager();
        MapDetails activeMap = mapSelectionTask.getActiveMap();
        // Terrain schemes are used when the user setting or the force feature flag is on.
        boolean isTerrainSupported = settings.getBoolean("com.obsatro.navui.setting.ShowTerrainOnMap", false) || settings
                .getBoolean("com.obsatro.navui.feature.force.show.terrain.on.map", false);
        // An NDS map gives NDS_TERRAIN or NDS, and any other map type gives TTC_TERRAIN or TTC.
        // For example, a non-NDS map with the force flag on and the user setting off selects
        // TTC_TERRAIN.
        for (SystemMapConfigurationManager$SystemMapColorScheme scheme : mapConfigurationManager
                .getRegisteredColorSchemes(
                        activeMap.getMapType() == MapDetails$MapType.NDS ?
                          isTerrainSupported ? SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType.NDS_TERRAIN : SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType.NDS
                        : isTerrainSupported ? SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType.TTC_TERRAIN : SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType.TTC))
        {
            themes.put(scheme.getThemeDetails().id, scheme.getThemeDetails());
        }

        // -1 is the fallback colour passed to Theme.getColor for when the attribute gives no
        // colour.
        int textColor = Theme.getColor(themeContext, R.attr.navui_mapColorItemColor, -1);
        // The stored scheme id is passed in so the base class can mark the matching item as
        // selected.
        super.addThemeItems(themes.entrySet(), resources.getDrawable(Theme.getResourceId(themeContext, R.attr.navui_mapColorItemDrawable)), textColor, selectedItemId);
        themesPopulated = true;
    }

    @Override
    public void onReleaseTasks() {
        if (mapSelectionTask != null) {
            mapSelectionTask.release();
            mapSelectionTask = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateViewBase(inflater, container, savedInstanceState);
        final Resources resources = themeContext.getResources();

        final String title = resources.getString(R.string.navui_appearance_map_color_title, "");
        subMenuView.getModel().putString(NavSubMenuView$Attributes.TITLE, title);

        return subMenuView.getView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyViewBase();
    }

    @Override
    public void onItemClicked(String itemId) {
        // The choice is persisted before the badges are updated and the action is dispatched.
        settings.putString("com.obsatro.navui.setting.mapcolorscheme", itemId);

        // Only the item whose ID equals itemId gets a visible badge with a single-space text.
        // Every other item is hidden and has its text cleared, and null item views are skipped.
        for (int i = 0; i < actionMenuView.getItemCount(); i++) {
            NavActionMenuItemView itemView = actionMenuView.getItemAt(i);
            if (itemView != null) {
                if (itemView.getModel().getString(NavActionMenuItemView.Attributes.ID).equals(itemId)) {
                    itemView.getModel().putEnum(NavActionMenuItemView.Attributes.BADGE_VISIBILITY, Visibility.VISIBLE);
                    itemView.getModel().putString(NavActionMenuItemView.Attributes.BADGE_TEXT, " ");
                } else {
                    itemView.getModel().putEnum(NavActionMenuItemView.Attributes.BADGE_VISIBILITY, Visibility.INVISIBLE);
                    itemView.getModel().putString(NavActionMenuItemView.Attributes.BADGE_TEXT, null);
                }
            }
        }

        String uri = "action://ChangeMapColor?map_color=" + itemId;

        getContext().newAction(Uri.parse(uri)).dispatchAction();
    }
}
