package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.RoutePlanningUtils;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.controlport.NavOnListListener.ScrollState;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext.MapInfoListener;
import com.obsatro.navui.taskkit.TaskContext.MapInfoListener.MapCondition;
import com.obsatro.navui.taskkit.TaskContext.MapInfoListener.MapInfo;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavListView;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import com.obsatro.navui.viewkit.NavListView$Attributes;

/**
 * Base class for handling the MapList screen.
 */
public abstract class SigBaseMapListScreen
        extends SigAppScreen
        implements NavOnListListener, MapInfoListener {

    protected Context androidContext;
    private NavListView listView;
    private NavListAdapter listAdapter;
    private Model<NavListView$Attributes> listModel;
    private MapSelectionTask mapSelectionTask = null;
    private MapInfo activeMap;
    private MapInfo lastActiveMap;
    private MapInfo pendingMap;
    private boolean closeScreenOnReturn;
    private int primaryTextMaxLines;

    /**
     * Sorts by name and breaks ties on the version text as a plain string comparison. For example,
     * "10.1" sorts before "9.1" because '1' is less than '9'.
     */
    private static class MapInfoCompare implements Comparator<MapInfo> {

        private final SigBaseMapListScreen owner;

        private MapInfoCompare(final SigBaseMapListScreen sigMapListScreen) {
            owner = sigMapListScreen;
        }

        @Override
        public int compare(final MapInfo lhs, final MapInfo rhs) {
            int result = lhs.getName().compareTo(rhs.getName());
            if (result == 0) {
                result = owner.getMapVersionText(lhs).compareTo(owner.getMapVersionText(rhs));
            }
            return result;
        }
    }

    /**
     * Initializes a new instance of the SigBaseMapListScreen class.
     *
     * @param appContext The context of the application this module belongs to.
     */
    public SigBaseMapListScreen(final AppContext appContext) {
        super(appContext);
    }

    /**
     * Returns a map version string in the form <release number>.<build number>.
     *
     * @param map the map with the required release and build numbers.
     * @return the map version string.
     */
    protected String getMapVersionText(final MapInfo map) {
        // For example, release 5 and build 12 give "5.12".
        return map.getReleaseNumber() + "." + map.getBuildNumber();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listen for map data change events.
        getSigAppContext().getTaskKit().addMapInfoListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Don't listen for map data change events any more.
        getSigAppContext().getTaskKit().removeMapInfoListener(this);
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        mapSelectionTask = getSigAppContext().getTaskKit().newTask(MapSelectionTask.class);

        // Initialize the listview using the list of maps.
        mapSelectionTask.fetchAllMaps();
    }

    @Override
    public void onReleaseTasks() {
        if (mapSelectionTask != null) {
            mapSelectionTask.release();
            mapSelectionTask = null;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // Kept for the adapter, the styled attributes and the strings used later in
        // populateMapList.
        androidContext = container.getContext();
        closeScreenOnReturn = false;

        // Retrieve state from a possible earlier call to onSaveInstanceState().
        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState.
            closeScreenOnReturn = savedInstanceState.getBoolean("mCloseScreen");
        }

        // Create a ListView that will present the available list of maps.
        listView = getContext().getViewKit().newView(NavListView.class, container.getContext(), null);
        listView.setSelectionMode(NavList.SelectionMode.SINGLE);
        listModel = listView.getModel();
        listModel.putCharSequence(NavListView$Attributes.TITLE, updateDirectiveSetActive());
        listModel.addModelCallback(NavListView$Attributes.LIST_CALLBACK, this);

        listAdapter = new NavListAdapter(androidContext);
        // Change notifications stay off while rows are added; populateMapList fires one notify at
        // the end.
        listAdapter.setNotifyOnChange(false);

        listModel.putObject(NavListView$Attributes.LIST_ADAPTER, listAdapter);
        // Extract some list item style specific attributes.
        final TypedArray a = androidContext.obtainStyledAttributes(R.styleable.navui_MapListScreen);
        // Falls back to 1 line when the style does not set the attribute.
        primaryTextMaxLines = a.getInteger(R.styleable.navui_MapListScreen_navui_primaryTextMaxLines, 1);
        a.recycle();
        return listView.getView();
    }

    @Override
    public void onDestroyView() {
        if (listModel != null) {
            listModel.removeModelCallback(NavListView$Attributes.LIST_CALLBACK, this);
            listModel = null;
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // Store the information required to handle this activity.
        bundle.putBoolean("mCloseScreen", closeScreenOnReturn);
    }

    @Override
    public void onMapInfoUpdating() {
    }

    @Override
    public void onMapInfoUpdateComplete() {
    }

    @Override
    public void onMapInfoChanged(final List<MapInfo> mapInfoList) {
        if (Log.DEBUG) {
            new StringBuilder("onMapInfoChanged(), mapInfoList: ").append(mapInfoList);
        }

        // Reset all state.
        activeMap = null;
        // activeMap is cleared on every update, but lastActiveMap keeps the last one seen so back
        // can restore it. pendingMap is only overwritten here and is cleared in populateMapList.
        boolean hasPendingActivationMap = false;

        // Store the active/pending activation map.
        for (MapInfo mapInfo : mapInfoList) {
            switch (mapInfo.getMapCondition()) {
                case ACTIVE:
                    activeMap = mapInfo;
                    lastActiveMap = activeMap;
                    break;

                case PENDING_ACTIVATION:
                    pendingMap = mapInfo;
                    hasPendingActivationMap = true;
                    break;

                default:
                    // Just pass.
                    break;
            }
        }

        // If a map is pending activation, only refresh the list.
        if (hasPendingActivationMap) {
            // While a map is still pending, the screen never closes, even if closeScreenOnReturn
            // is set.
            populateMapList(mapInfoList);
        } else {
            if (closeScreenOnReturn) {
                // The screen closes only once some map is active. If none is, the flag is cleared
                // and the list is shown again so the user can choose.
                if (activeMap != null) {
                    // Hide the list before the screen is closed.
                    listView.getView().setVisibility(View.INVISIBLE);
                    RoutePlanningUtils.updateVisibilityOnVehicleTypeChange(getContext());

                    // The default implementation calls finish(); subclasses may override it.
                    cancelPendingTasks();
                } else {
                    // Do not close this screen yet.
                    closeScreenOnReturn = false;
                }
            }

            // Populate the list view when the screen is not being closed.
            if (!closeScreenOnReturn) {
                populateMapList(mapInfoList);
            }
        }
    }

    @Override
    public void onItemClick(final View parent, final Object model, final int position) {
        if (Log.DEBUG) {
            new StringBuilder("onItemClick(), position: ").append(position).append(", item: ").append(model);
        }

        // Activate the clicked map.
        activateMap(((MapInfo) ((SigListAdapterItem) model).getTag()));
    }

    @Override
    public void onItemSelected(final View parent, final Object model, final int position) {
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final ScrollState scrollState) {
    }

    @Override
    public void onScroll(final NavList list) {
    }

    @Override
    public void onItemTouch(final View parent, final Object model, final int position, final MotionEvent event) {
    }

    /**
     * Returns the screen title.
     *
     * @return
     *     the screen title.
     */
    protected abstract String updateDirectiveSetActive();

    @Override
    public boolean onBackPressed() {
        // Activate the last known active map when the back key is pressed.
        return closeScreenOnReturn = activateLastActiveMap();
    }

    @Override
    public void onPrepareNewScreen() {
        // Leaving with no active map restores the last active one, or else the first valid map.
        if (activeMap == null) {
            activateLastActiveMap();
        }
    }

    /**
     * Populates the list of maps.
     *
     * @param mapInfoList the list of map info objects.
     */
    private void populateMapList(final List<MapInfo> mapInfoList) {
        listAdapter.setNotifyOnChange(false);
        listAdapter.clear();

        // Copy map list data for sorting (we need to keep original data unmodified).
        final List<MapInfo> sortedMapInfoList = new ArrayList<MapInfo>(mapInfoList);
        Collections.sort(sortedMapInfoList, new MapInfoCompare(this));

        // Pick out the indices of the active/pending activation map.
        int activeIndex = -1;
        int pendingActivationIndex = -1;

        for (int i = 0; i < sortedMapInfoList.size(); i++) {
            MapInfo mapInfo = sortedMapInfoList.get(i);

            switch (mapInfo.getMapCondition()) {
                case ACTIVE:
                    activeIndex = i;
                    break;

                case PENDING_ACTIVATION:
                    pendingActivationIndex = i;
                    break;

                default:
                    // Just pass.
                    break;
            }
        }

        final boolean hasPendingActivation = pendingActivationIndex >= 0;

        // Without a pending map, select the active one.
        if (!hasPendingActivation) {
            // With neither a pending nor an active map, the index stays -1 and no row is selected.
            pendingActivationIndex = activeIndex;
        }

        // Populate the listview.
        for (int i = 0; i < sortedMapInfoList.size(); i++) {
            final MapInfo mapInfo = sortedMapInfoList.get(i);
            final String name = mapInfo.getName();
            final boolean clickable = (mapInfo.getMapCondition() != MapCondition.INVALID);
            final boolean selected = (pendingActivationIndex == i);

            // Create a new list view item and add it to the map list.
            ViewContext viewContext = getSigAppContext().getViewKit();

            SigListAdapterItem newItem = new SigListAdapterItem(viewContext.getControlContext(), androidContext);
            newItem.setTag(mapInfo);

            // Configure the list view item attributes.
            final Model<NavListItem.Attributes> newItemModel = newItem.getModel();
            newItemModel.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.RADIO_BUTTON);
            newItemModel.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, name);
            newItemModel.putInt(NavListItem.Attributes.PRIMARY_TEXT_MAX_LINES, primaryTextMaxLines);

            final String secondaryText = (clickable) ? getMapVersionText(mapInfo) : androidContext.getString(R.string.navui_invalidmap);
            newItemModel.putCharSequence(NavListItem.Attributes.SECONDARY_TEXT, secondaryText);

            listAdapter.add(newItem);
            // Row index i matches the adapter position because the adapter was cleared and rows
            // are added in sorted order.
            listAdapter.setItemEnabled(i, clickable);
            listView.setItemSelected(i, selected);
        }

        // Once no map is pending any more, the notice is shown only if the remembered pending map
        // did not end up active. pendingMap is then cleared so the notice is not repeated.
        if (pendingMap != null && !hasPendingActivation) {
            if (!pendingMap.equals(activeMap)) {
                // The map that was pending activation did not become the active map.
                String toastMessage = androidContext.getString(R.string.navui_current_map_unavailable);
                getContext().getSystemPort().getNotificationMgr().getNotificationBuilder().setMessage(toastMessage)
                        .setTransient(true).build().show();
            }

            pendingMap = null;
        }

        // A single notify after the bulk add, then per-change notifications are turned back on.
        listAdapter.notifyDataSetChanged();
        listAdapter.setNotifyOnChange(true);

        // Scrolls only when an active map exists. The row scrolled to is the selected one, which
        // is the pending map whenever one exists.
        if (activeIndex != -1) {
            // Make sure the selected card appears in view.
            listView.setSelection(pendingActivationIndex);
        }

        if (EventLog.ENABLED) {
            // Log that the map list was shown.
            EventLog.logEvent(EventType.MAPLIST_SHOWN);
        }
    }

    /**
     * Activates the last known active map.
     *
     * @return <code>true</code> if the last known active map was activated, <code>false</code> otherwise.
     */
    private boolean activateLastActiveMap() {
        boolean result = false;

        if (activeMap == null) {
            // Activate the last active map that we have saved.
            MapInfo map = lastActiveMap;

            // If there is no last active map use the first valid map in the list.
            if (map == null && !listAdapter.isEmpty()) {
                for (int i = 0; i < listAdapter.getCount(); i++) {
                    MapInfo item = (MapInfo) ((SigListAdapterItem) listAdapter.getItem(i)).getTag();
                    if (item.getMapCondition() != MapCondition.INVALID) {
                        map = item;
                        break;
                    }
                }
            }

            if (map != null) {
                activateMap(map);
                result = true;
            }
        }
        return result;
    }

    /**
     * Activates the given map.
     *
     * @param map the map to set active.
     */
    private void activateMap(final MapInfo map) {
        if (Log.DEBUG) {
            new StringBuilder("activateMap(), map: ").append(map);
        }

        // Choosing the map that is already active does nothing and leaves closeScreenOnReturn as
        // it is.
        if (map.getMapCondition() != MapCondition.ACTIVE) {
            closeScreenOnReturn = true;
            getSigAppContext().getTaskKit().activateMap(map);
        }
    }

    /**
     * Called once a chosen map has become active; closes the screen by default.
     */
    protected void cancelPendingTasks() {
        finish();
    }

}
