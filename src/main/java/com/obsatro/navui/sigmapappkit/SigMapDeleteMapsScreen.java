/*
 * Lists installed map regions that can be removed, lets the user tick several, and uninstalls the
 * ticked ones through the app context. The superclass supplies the list, model, selection set and
 * categorized regions; this class decides which regions appear, binds each row, and enables the
 * delete directive only while something is ticked. Clicking delete closes the screen and hands a
 * copy of the selection to uninstallMapRegions.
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
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.mapappkit.DeleteMapsScreen;
import com.obsatro.navui.mapviewkit.NavListMapItem;
import com.obsatro.navui.sigmapappkit.util.FileSizeFormattingUtils;
import com.obsatro.navui.taskkit.mapmanagement.CategorizedMapRegions;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapRegionSet;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavListView;

import java.util.ArrayList;
import com.obsatro.navui.mapviewkit.NavListMapItem$Attributes;
import com.obsatro.navui.mapviewkit.NavListMapItem$SelectionType;
import com.obsatro.navui.viewkit.NavListView$Attributes;

/**
 * Implementation of Delete Maps Screen.
 */
class SigMapDeleteMapsScreen extends SigMapBaseSelectMapsScreen implements DeleteMapsScreen {

    private SigMapAppContext appContext;

    SigMapDeleteMapsScreen(final AppContext appContext, final SigMapAppContext sigMapAppContext) {
        super(appContext);
        this.appContext = sigMapAppContext;
    }

    @Override
    protected void onCreateDirectives(final DirectiveSet directives) {
        // Clearing first means the set holds only the directives from the delete-maps resource,
        // not any added earlier.
        directives.clear();
        getContext().inflateDirectiveSet(R.xml.delete_maps_directives, directives);
    }

    @Override
    protected void onUpdateDirectives(final DirectiveSet directives) {
        super.onUpdateDirectives(directives);
        // Runs after the superclass update, so with zero regions ticked the delete directive
        // cannot be clicked.
        directives.find(R.id.delete_maps_directive).setEnabled(!selectedRegions.isEmpty());
    }

    @Override
    public void onDirectiveClick(final Directive clicked) {
        if (Log.entryEnabled) {
            new StringBuilder("onDirectiveClick()").append(clicked);
        }
        // Until installed regions have been retrieved, every directive click is ignored, including
        // delete.
        if (categorizedRegions == null) {
            // skip directive click, no installed regions known
        } else if (clicked.getId() == R.id.delete_maps_directive) {
            finish();
            // The selection is copied into a new list, so later changes to selectedRegions do not
            // alter what is being uninstalled.
            appContext.uninstallMapRegions(new ArrayList<MapRegion>(selectedRegions));
        } else {
            if (Log.debugEnabled) {
                new StringBuilder("skipping unsupported directive click=").append(clicked);
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Called first; the model, list and context used just below are the superclass's.
        super.onCreateView(inflater, container, savedInstanceState);

        model.putCharSequence(NavListView$Attributes.TITLE, context.getResources().getString(R.string.navui_maps_editMaps));

        // Multiple selection lets several regions be ticked and deleted in one step.
        list.setSelectionMode(NavList.SelectionMode.MULTIPLE);

        return list.getView();
    }

    @Override
    public void onInstalledMapsRetrieved(final CategorizedMapRegions set, final MapManagementTask$MapUpdateError error) {
        super.onInstalledMapsRetrieved(set, error);

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.DELETEMAPSSCREEN_LIST_SHOWN);
        }
    }

    @Override
    protected final boolean isRegionInSet(final MapRegionSet set, final MapRegion region) {
        // A region is listed only when all three hold, so an installed region that is not
        // uninstallable stays hidden.
        return set.contains(region) && region.isInstalled() && region.isUninstallable();
    }

    @Override
    protected final void bindMapRegionItem(final MapRegion region, final Model<NavListMapItem$Attributes> item) {
        item.putCharSequence(NavListMapItem$Attributes.NAME_TEXT, region.getName());
        item.putBoolean(NavListMapItem$Attributes.ENABLE_TEXTS, true);
        item.putBoolean(NavListMapItem$Attributes.SHOW_ITEM_STATE_TEXT, false);
        item.putEnum(NavListMapItem$Attributes.SELECTION_TYPE, NavListMapItem$SelectionType.DELETE);
        // The check mark mirrors the selection set, so rebinding a row keeps its ticked state.
        item.putBoolean(NavListMapItem$Attributes.CHECKED, selectedRegions.contains(region));

        final Pair<String, String> sizeParts = FileSizeFormattingUtils.toFormattedByteSize(context, region.getSizeBytes());
        // The two formatted size parts are joined with one space; parts "12" and "MB" would read
        // "12 MB".
        item.putString(NavListMapItem$Attributes.SECONDARY_TEXT, sizeParts.first + " " + sizeParts.second);
    }

}
