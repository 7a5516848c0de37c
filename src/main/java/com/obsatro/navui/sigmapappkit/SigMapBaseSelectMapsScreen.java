package com.obsatro.navui.sigmapappkit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mapviewkit.NavListMapItem;
import com.obsatro.navui.sigappkit.NavListAdapter;
import com.obsatro.navui.sigappkit.SigButtonBarDataAdapter;
import com.obsatro.navui.sigappkit.SigAppScreen;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.mapmanagement.CategorizedMapRegions;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapRegionSet;
import com.obsatro.navui.viewkit.NavListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import com.obsatro.navui.mapviewkit.NavListMapItem$Attributes;
import com.obsatro.navui.viewkit.NavListView$Attributes;

/**
 * Base of the screens that list map regions for the user to select, e.g. to add or to delete
 * them. The regions listed are those the subclass accepts from the installed maps; a click on a
 * region selects or deselects it, and the directives follow the selection.
 */
abstract class SigMapBaseSelectMapsScreen extends SigAppScreen implements MapManagementTask.MapRegionsListener,
        NavOnListListener {

    /** The regions the user selected. */
    protected final Set<MapRegion> selectedRegions = new LinkedHashSet<MapRegion>();

    /** The regions as last retrieved, or null before. */
    protected CategorizedMapRegions categorizedRegions;

    protected MapManagementTask mapManagementTask;

    /** The context of the list view. {@link #context} is the same context. */
    protected Context androidContext;
    protected Context context;

    /** The list view. {@link #list} is the same view. */
    protected NavListView listView;
    protected NavListView list;

    /** The model of the list view. {@link #model} is the same model. */
    protected Model<NavListView$Attributes> listViewModel;
    protected Model<NavListView$Attributes> model;

    protected NavListAdapter listAdapter;

    /** Shows the screen's directives in the list view's button bar. */
    private SigButtonBarDataAdapter buttonBarAdapter;

    private final List<MapRegion> listedRegions = new ArrayList<MapRegion>();

    SigMapBaseSelectMapsScreen(final AppContext appContext) {
        super(appContext);
    }

    /**
     * @return whether the region is listed as part of the region set.
     */
    protected abstract boolean isRegionInSet(MapRegionSet set, MapRegion region);

    /**
     * Fills the list item of a region.
     */
    protected abstract void bindMapRegionItem(MapRegion region, Model<NavListMapItem$Attributes> item);

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        androidContext = container.getContext();
        context = androidContext;
        listView = getContext().getViewKit().newView(NavListView.class, androidContext, null);
        list = listView;
        listViewModel = listView.getModel();
        model = listViewModel;
        listAdapter = new NavListAdapter(androidContext);
        listViewModel.putObject(NavListView$Attributes.LIST_ADAPTER, listAdapter);
        listViewModel.addModelCallback(NavListView$Attributes.LIST_CALLBACK, this);
        buttonBarAdapter = new SigButtonBarDataAdapter(listView.getButtonBarFilterModel());
        registerDirectiveAdapter(buttonBarAdapter);
        if (savedInstanceState != null) {
            final Serializable saved = savedInstanceState.getSerializable("MAP_SELECT_SELECTED_REGIONS");
            if (saved instanceof List) {
                selectedRegions.addAll((List<MapRegion>) saved);
            }
        }
        return listView.getView();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putSerializable("MAP_SELECT_SELECTED_REGIONS", new ArrayList<MapRegion>(selectedRegions));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        if (listViewModel != null) {
            listViewModel.removeModelCallback(NavListView$Attributes.LIST_CALLBACK, this);
        }
        if (buttonBarAdapter != null) {
            unregisterDirectiveAdapter(buttonBarAdapter);
            buttonBarAdapter.release();
            buttonBarAdapter = null;
        }
        listViewModel = null;
        model = null;
        listView = null;
        list = null;
        listAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        mapManagementTask = taskContext.newTask(MapManagementTask.class);
        // The installed maps are reported to the listener as soon as it is added.
        mapManagementTask.addInstalledMapsChangedListener(this);
    }

    @Override
    public void onReleaseTasks() {
        if (mapManagementTask != null) {
            mapManagementTask.removeInstalledMapsChangedListener(this);
            mapManagementTask.release();
            mapManagementTask = null;
        }
    }

    @Override
    public void onInstalledMapsRetrieved(final CategorizedMapRegions regions, final MapManagementTask$MapUpdateError error) {
        // the regions replayed to a listener as it is added carry no error (null)
        if (error != null && error != MapManagementTask$MapUpdateError.SUCCESS || regions == null) {
            return;
        }
        categorizedRegions = regions;
        listedRegions.clear();
        final List<MapRegion> all = new ArrayList<MapRegion>(regions.getMapRegionsInstalled());
        all.addAll(regions.getMapRegionsNotInstalled());
        for (final MapRegion region : all) {
            for (final MapRegionSet set : regions.getMapRegionSets()) {
                if (isRegionInSet(set, region)) {
                    listedRegions.add(region);
                    break;
                }
            }
        }
        // A selected region that is no longer listed can't stay selected.
        selectedRegions.retainAll(listedRegions);
        if (listAdapter != null) {
            listAdapter.setNotifyOnChange(false);
            listAdapter.clear();
            for (final MapRegion region : listedRegions) {
                final SigMapListAdapterItem item = new SigMapListAdapterItem(getContext().getViewKit(), androidContext);
                item.setTag(region);
                bindMapRegionItem(region, item.getModel());
                listAdapter.add(item);
            }
            listAdapter.setNotifyOnChange(true);
            listAdapter.notifyDataSetChanged();
        }
        invalidateDirectives();
    }

    /**
     * @return the number of regions the user can select.
     */
    protected final int getSelectableRegionCount() {
        return listedRegions.size();
    }

    @Override
    public void onItemClick(final View view, final Object item, final int position) {
        if (item instanceof SigMapListAdapterItem) {
            final SigMapListAdapterItem mapItem = (SigMapListAdapterItem) item;
            final MapRegion region = (MapRegion) mapItem.getTag();
            if (!selectedRegions.remove(region)) {
                selectedRegions.add(region);
            }
            bindMapRegionItem(region, mapItem.getModel());
            invalidateDirectives();
        }
    }

    @Override
    public void onItemSelected(final View view, final Object item, final int position) {
        // the list's focus moving to a region selects nothing: a click does
    }

    @Override
    public void onItemTouch(final View view, final Object item, final int position, final MotionEvent event) {
    }

    @Override
    public void onScroll(final NavList navList) {
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final NavOnListListener.ScrollState scrollState) {
    }
}
