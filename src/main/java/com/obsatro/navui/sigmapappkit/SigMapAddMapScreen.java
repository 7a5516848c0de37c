/*
 * Shows a tickable list of map regions that can be downloaded, lets the user tick regions or
 * select every row, and hands the ticked regions' update infos to the map management task as one
 * batch download before finishing the screen. A region is listed only if it is in the set, not
 * installed, and its update status is AVAILABLE. The Download and Select All directives are
 * re-enabled from how many regions are selected compared with the selectable count. Whether any
 * maps are installed is learned from the installed-maps callback, and it decides the chrome mode
 * and what a back press does to the no-maps screen through the shared SigMapAppContext.
 */
package com.obsatro.navui.sigmapappkit;

import com.obsatro.navui.appkit.AppContext;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.mapappkit.AddMapScreen;
import com.obsatro.navui.mapappkit.RegionListScreen;
import com.obsatro.navui.mapviewkit.NavListMapItem;
import com.obsatro.navui.sigmapappkit.SigMapNoMapsController.NoMapScreenDisplayMode;
import com.obsatro.navui.sigmapappkit.util.FileSizeFormattingUtils;
import com.obsatro.navui.sigmapappkit.util.MscFormattingUtils;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.taskkit.mapmanagement.CategorizedMapRegions;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapRegionSet;
import com.obsatro.navui.taskkit.mapmanagement.MapUpdateInfo;
import com.obsatro.navui.taskkit.mapmanagement.MapUpdateInfo.MapUpdateStatus;
import com.obsatro.navui.util.ChromeStateUtils;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavListView;

import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.mapviewkit.NavListMapItem$Attributes;
import com.obsatro.navui.mapviewkit.NavListMapItem$SelectionType;
import com.obsatro.navui.viewkit.NavListView$Attributes;

/**
 * AddMapScreen implementation; it is also the region list, the regions available for installation.
 */
class SigMapAddMapScreen extends SigMapBaseSelectMapsScreen implements AddMapScreen, RegionListScreen {
    /**
     * Kit context, kept apart from the AppContext given to the base class; here it is used only to
     * change the no-maps screen display mode on back press.
     */
    private SigMapAppContext appContext;

    SigMapAddMapScreen(final AppContext appContext, final SigMapAppContext sigMapAppContext) {
        super(appContext);
        this.appContext = sigMapAppContext;
    }
    /**
     * Set only in onInstalledMapsRetrieved and false until then, so chrome or back events that
     * come earlier take the no-installed-maps path.
     */
    private boolean hasInstalledMaps;

    @Override
    protected void onCreateDirectives(DirectiveSet directives) {
        // Clearing first leaves the set holding only the directives inflated from this screen's
        // XML resource.
        directives.clear();
        getContext().inflateDirectiveSet(R.xml.navui_add_map_directives, directives);
    }

    @Override
    protected void onUpdateDirectives(DirectiveSet directives) {
        super.onUpdateDirectives(directives);
        // Example: with 5 selectable regions and 5 selected, Select All is disabled; with 0
        // selected, Download is disabled and Select All stays enabled.
        boolean isSelectionAllSelected = selectedRegions.size() == getSelectableRegionCount();
        directives.find(R.id.navui_download_maps_directive).setEnabled(!selectedRegions.isEmpty());
        directives.find(R.id.navui_select_all_directive).setEnabled(!isSelectionAllSelected);
    }

    @Override
    public void onDirectiveClick(Directive directive) {
        if (Log.VERBOSE) {
            new StringBuilder("onDirectiveClick()").append(directive);
        }
        // Directive clicks are ignored entirely while there is no map management task.
        if (mapManagementTask != null) {
            if (directive.getId() == R.id.navui_select_all_directive) {
                // Select All: marks each list row selected, then refreshes the directives.
                updateDirectiveSetActive();
            } else if (directive.getId() == R.id.navui_download_maps_directive) {
                // Download: starts the download of the selected regions and closes the screen.
                releaseTasks();
            } else {
                if (Log.DEBUG) {
                    new StringBuilder("skipping unsupported directive click=").append(directive);
                }
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup,
            final Bundle savedInstanceState) {
        // The base class builds the list view and its model, so the title can only be set after
        // this call.
        super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        listViewModel.putCharSequence(NavListView$Attributes.TITLE, androidContext.getResources().getString(
                R.string.navui_maps_addMaps));

        return listView.getView();
    }

    @Override
    public void onInstalledMapsRetrieved(CategorizedMapRegions categorizedMapRegions,
            MapManagementTask$MapUpdateError error) {
        super.onInstalledMapsRetrieved(categorizedMapRegions, error);
        if (EventLog.ENABLED) {
            EventLog.logEvent(EventType.ADDMAPSSCREEN_LIST_SHOWN);
        }
        // Read after the base class has handled the result; categorizedMapRegions is dereferenced
        // here, so it must be non-null even when an error is passed.
        hasInstalledMaps = categorizedMapRegions.hasMapRegionsInstalled();
    }

    @Override
    protected final boolean isRegionInSet(MapRegionSet regionSet, MapRegion region) {
        // All three conditions must hold, so a region the set lists is still excluded if it is
        // already installed or its update is not AVAILABLE.
        return regionSet.contains(region) && !region.isInstalled()
                && region.getMapUpdateInfo().getMapUpdateStatus() == MapUpdateStatus.AVAILABLE;
    }

    private void updateDirectiveSetActive() {
        // Change notifications stay off while each row is marked, so the adapter refreshes once
        // through notifyDataSetChanged rather than once per row.
        listAdapter.setNotifyOnChange(false);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            listView.setItemSelected(i, true);
        }
        listAdapter.setNotifyOnChange(true);
        listAdapter.notifyDataSetChanged();
        // Called after the rows are selected so that the Select All directive state reflects the
        // full selection.
        invalidateDirectives();

    }

    private void releaseTasks() {
        // With nothing selected nothing happens; the Download directive is disabled in that state
        // anyway.
        if (selectedRegions.isEmpty()) {
            if (Log.WARN) {

            }
        } else {
            // One MapUpdateInfo per selected region, in the iteration order of selectedRegions.
            List<MapUpdateInfo> mapUpdateInfos = new ArrayList<MapUpdateInfo>();
            for (MapRegion mapRegion : selectedRegions) {
                mapUpdateInfos.add(mapRegion.getMapUpdateInfo());
            }

            if (Log.DEBUG) {
                new StringBuilder("Initializing download of selected maps=").append(mapUpdateInfos);
            }

            if (EventLog.ENABLED) {
                EventLog.logEvent(EventType.NEW_MAP_REGION_DOWNLOAD_STARTED);
            }
            if (Log.MSC) {
                String mapRegions = MscFormattingUtils.getRegionStringFromCollection(selectedRegions);
                mapManagementTask.getMSCTag();
                new StringBuilder("downloadMultipleMapUpdates(").append(mapRegions).append(")");
            }

            // All regions are requested in a single call, and the screen finishes right after the
            // request is made.
            mapManagementTask.downloadMultipleMapUpdates(mapUpdateInfos);
            finish();
        }
    }

    @Override
    protected final void bindMapRegionItem(MapRegion mapRegion, Model<NavListMapItem$Attributes> item) {
        item.putCharSequence(NavListMapItem$Attributes.NAME_TEXT, mapRegion.getName());
        item.putBoolean(NavListMapItem$Attributes.ENABLE_TEXTS, true);
        item.putBoolean(NavListMapItem$Attributes.SHOW_ITEM_STATE_TEXT, false);
        item.putEnum(NavListMapItem$Attributes.SELECTION_TYPE,
                NavListMapItem$SelectionType.TICK);
        // The tick follows membership in selectedRegions, so rows rebound after Select All show as
        // checked.
        item.putBoolean(NavListMapItem$Attributes.CHECKED, selectedRegions.contains(mapRegion));

        // The update size in bytes is split into a display value (first) and a unit (second),
        // which go into separate item attributes.
        Pair<String, String> formattedSize = FileSizeFormattingUtils.toFormattedByteSize(androidContext, mapRegion
                .getMapUpdateInfo().getUpdateSizeBytes());
        item.putString(NavListMapItem$Attributes.MAP_SIZE_VALUE, formattedSize.first);
        item.putString(NavListMapItem$Attributes.MAP_SIZE_UNIT, formattedSize.second);
    }

    @Override
    public void onChromeState(SystemContext.ChromeState chromeState) {
        // With no installed maps the map chrome mode is forced to GONE instead of using the base
        // class handling.
        if (!hasInstalledMaps) {
            ChromeStateUtils.setMapModeAndMerge(getContext(), SystemContext.ChromeState.Mode.GONE);
        } else {
            super.onChromeState(chromeState);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Leaving without any installed maps sets the no-maps screen to SHOW_ON_REQUEST before the
        // base class handles the back press.
        if (!hasInstalledMaps) {
            appContext.setNoMapScreenDisplayMode(NoMapScreenDisplayMode.SHOW_ON_REQUEST);
        }
        return super.onBackPressed();
    }
}
