/*
 * Drives a map-area (country) picker inside the search screen; it never runs a location search, so
 * every search callback and every search start throws. Area lists arrive from the search task
 * through onMapAreas and are stored both raw and wrapped. getPoiIconTask then hands the visible
 * set, or a parent country's sub-areas, to an AreaProvider that fills the list adapter, and
 * search-string changes re-run that step. Tapping an area with sub-areas while no parent is set
 * pushes a new instance of this controller with that area as its parent country. Any other tap
 * records the selection on the search task, checks the row, sets the location modifier text and
 * pops to the root. onCreateView must run before onResume or getPoiIconTask, since it creates the
 * adapter and provider and registers the listeners that detachView removes.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.LocationModifiers;
import com.obsatro.navui.controlport.NavInputField;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.NavListAdapter;
import com.obsatro.navui.sigappkit.SigListAdapterItem;
import com.obsatro.navui.sigappkit.SigLocationModifiers;
import com.obsatro.navui.taskkit.mapmanagement.MapArea;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.CitySearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SelectedMapAreasCallback;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.PoiSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.viewkit.NavSearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.obsatro.navui.controlport.NavInputField$InputAction;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;

public class CountryModifierSearchController extends BaseSearchController implements NavOnListListener, LocationSearchTask$SelectedMapAreasCallback {
    /**
     * Key for the parent country in the argument bundle; saved instance state stores the same
     * value under buildStateKey of this key.
     */
    private static final String PARENT_COUNTRY_ARGUMENT_KEY = "com.obsatro.navui.sigappkit.controllers.search.CountryModifierSearchController.PARENT_COUNTRY_ARGUMENT_KEY";
    private NavListAdapter listAdapter;
    /**
     * Created in onCreateView and set to null in detachView; getPoiIconTask dereferences it, so it
     * may only run between those two calls.
     */
    private AreaProvider areaProvider;
    private final CountryModifierSearchController$SelectionModeListener selectionModeListener;
    /**
     * Area whose sub-areas are listed, or null at the top level; it comes from the arguments, from
     * saved state, or from onMapAreas when the map holds a single area with sub-areas.
     */
    private MapArea parentCountry;
    /**
     * visibleMapAreas and otherMapAreas hold wrapped areas for display, while mapAreas keeps the
     * raw list used for contains checks and modifier text; all three start as empty lists so
     * getPoiIconTask and onItemClick work before the first onMapAreas.
     */
    private List<MapArea> visibleMapAreas;
    private List<MapArea> mapAreas;
    private List<MapArea> otherMapAreas;
    /**
     * Set when the list adapter is handed to the view model; onPause clears it, so each resume
     * attaches the adapter again.
     */
    private boolean adapterAttached;
    private final BaseSearchController$ModifierListener searchStringListener;

    CountryModifierSearchController(MasterController masterController, AppContext appContext, SearchController.SearchListItemCallback searchController$SearchListItemCallback) {
        super(masterController, appContext, searchController$SearchListItemCallback);
        // Both listeners are created once here so that detachView removes exactly the instances
        // onCreateView added.
        this.selectionModeListener = new CountryModifierSearchController$SelectionModeListener(this, (byte) 0);
        this.visibleMapAreas = Collections.emptyList();
        this.mapAreas = Collections.emptyList();
        this.otherMapAreas = Collections.emptyList();
        this.searchStringListener = new CountryModifierSearchController$1(this);
    }

    @Override
    final void restoreArguments(Bundle bundle) {
        super.restoreArguments(bundle);
        if (bundle != null) {
            // A bundle without the key gives null here, which leaves the controller at the top
            // level.
            this.parentCountry = (MapArea) bundle.getSerializable(PARENT_COUNTRY_ARGUMENT_KEY);
        }
    }

    @Override
    void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The saved-state key is checked first because it is only written when a parent country
        // exists; a missing key keeps the value restored from the arguments.
        if (bundle != null && bundle.containsKey(buildStateKey(PARENT_COUNTRY_ARGUMENT_KEY))) {
            this.parentCountry = (MapArea) bundle.getSerializable(buildStateKey(PARENT_COUNTRY_ARGUMENT_KEY));
        }
    }

    final void clearSearchString() {
        this.viewModel.setSearchString("");
    }

    @Override
    void onCreateView(Context context, SearchViewModelController searchViewModelController) {
        super.onCreateView(context, searchViewModelController);
        // No result columns are shown, because this screen lists areas rather than search results.
        this.viewModel.setResultColumns(Collections.emptyList(), null);
        this.listAdapter = new NavListAdapter(this.context);
        this.areaProvider = new AreaProvider(this.listAdapter, this.context, this.appContext);
        this.viewModel.addChangeListener(NavSearchView$Attributes.SELECTION_MODE, this.selectionModeListener);
        this.viewModel.addChangeListener(NavSearchView$Attributes.SEARCH_STRING, this.searchStringListener);
    }

    @Override
    final void detachView() {
        // The adapter is detached from the model before the provider is dropped, and the listeners
        // are removed using the same instances that were added.
        this.viewModel.setMapAreaAdapter((ListAdapter) null);
        this.viewModel.removeChangeListener(NavSearchView$Attributes.SELECTION_MODE, this.selectionModeListener);
        this.viewModel.removeChangeListener(NavSearchView$Attributes.SEARCH_STRING, this.searchStringListener);
        this.areaProvider = null;
        super.detachView();
    }

    @Override
    final void onResume() {
        super.onResume();
        // Entering MAP_AREA mode here matters because the selection-mode listener pops to the root
        // as soon as the mode leaves MAP_AREA.
        this.viewModel.setSelectionMode(NavSearchView.SelectionMode.MAP_AREA, true);
        // Guards against setting the adapter twice if onResume runs again without an onPause in
        // between.
        if (!this.adapterAttached) {
            this.adapterAttached = true;
            this.viewModel.setMapAreaAdapter(this.listAdapter);
        }
        // The controller receives map-area list callbacks only while resumed; onPause removes the
        // registration.
        this.viewModel.addModelCallback(NavSearchView$Attributes.MAP_AREA_LIST_CALLBACK, this);
        restoreModifier();
    }

    @Override
    void onPause() {
        super.onPause();
        this.viewModel.removeModelCallback(NavSearchView$Attributes.MAP_AREA_LIST_CALLBACK, this);
        this.adapterAttached = false;
    }

    @Override
    void onCreateTasks() {
        super.onCreateTasks();
        // Subscribes to area lists from the search task; releaseTasks unsubscribes, with a null
        // check because the task may never have been created.
        getSearchTask().addAreasInMapListener(this);
    }

    @Override
    final void releaseTasks() {
        if (getSearchTask() != null) {
            getSearchTask().removeAreasInMapListener(this);
        }
        super.releaseTasks();
    }

    @Override
    protected final NavInputField$InputAction getInputAction() {
        return null;
    }

    @Override
    public void onSearchAddressResult(LocationSearchTask$SearchQuery searchQuery, List<AddressSearchResult> list) {
        // The search callbacks below all throw, because this controller never issues a query; any
        // delivery means results were routed to the wrong controller.
        throw new IllegalStateException("Search results sent to CountryModifierSearchController!");
    }

    @Override
    public void onSearchCityResult(LocationSearchTask$SearchQuery searchQuery, List<CitySearchResult> list) {
        throw new IllegalStateException("Search results sent to CountryModifierSearchController!");
    }

    @Override
    public void onSearchPoiResult(LocationSearchTask$SearchQuery searchQuery, List<PoiSearchResult> list) {
        throw new IllegalStateException("Search results sent to CountryModifierSearchController!");
    }

    @Override
    public void onSearchPoiCategoryResult(LocationSearchTask$SearchQuery searchQuery, List<PoiCategorySearchResult> list) {
        throw new IllegalStateException("Search results sent to CountryModifierSearchController!");
    }

    @Override
    public void onSearchComplete(LocationSearchTask$SearchQuery searchQuery, int resultCount, LocationSearchTask$SearchResultCode searchResultCode) {
        throw new IllegalStateException("Search results sent to CountryModifierSearchController!");
    }

    @Override
    public void onSearchInformation(LocationSearchTask$SearchQuery searchQuery, LocationSearchTask$SearchInformation searchInformation, String additionalInfo, SearchResult searchResult) {
        throw new IllegalStateException("Search results sent to CountryModifierSearchController!");
    }

    @Override
    public void onSearchError(LocationSearchTask$SearchQuery searchQuery, LocationSearchTask$SearchError searchError) {
        throw new IllegalStateException("Search results sent to CountryModifierSearchController!");
    }

    @Override
    protected final void prepareSearch() {
        // Starting a search or activating a session is likewise a routing error for this
        // controller.
        throw new IllegalStateException("CountryModifierSearchController started a search");
    }

    @Override
    protected final void onSessionActive() {
        throw new IllegalStateException("CountryModifierSearchController started a search");
    }

    @Override
    protected final SearchResult getActiveResult() {
        return null;
    }

    @Override
    final MasterController.ControllerType getControllerType() {
        return MasterController.ControllerType.COUNTRY_MODIFIER_LIST;
    }

    @Override
    public void onMapAreas(List<MapArea> areasInMap, List<MapArea> selectedMapAreas) {
        // Area updates that arrive before the tasks exist are dropped.
        if (isTasksCreated()) {
            this.visibleMapAreas = BaseSearchController.wrapMapAreas(this.context, areasInMap);
            this.mapAreas = areasInMap;
            this.otherMapAreas = BaseSearchController.wrapMapAreas(this.context, selectedMapAreas);
            List<MapArea> rawAreas = this.mapAreas;
            // Example: if the map holds just one area and that area has regions, it becomes the
            // parent, so its regions are listed directly instead of a one-row list.
            if (rawAreas.size() == 1 && !rawAreas.get(0).getSubAreas().isEmpty()) {
                this.parentCountry = rawAreas.get(0);
            }
            // The hint is shown only when this feature setting is enabled; it defaults to false.
            if (this.systemSettings.getBoolean("com.obsatro.navui.setting.feature.hierarchical.search", false)) {
                this.viewModel.setHint(this.context.getString(R.string.navui_hierarchical_search_state_hint));
            }
            getPoiIconTask();
        }
    }

    /**
     * Decides whether the "all areas" row is shown, then fills the list. Without a map-selection
     * task or an active map, the row appears only when no parent country is set. With an active
     * map, it appears when the map type is NDS or a parent is set. Example: an active non-NDS map
     * with no parent gives false.
     */
    final void getPoiIconTask() {
        boolean showAllAreasItem = true;
        boolean noParent = false;
        if (getMapSelectionTask() == null || (getMapSelectionTask() != null && getMapSelectionTask().getActiveMap() == null)) {
            if (this.parentCountry == null) {
                noParent = true;
            }
            showAllAreasItem = noParent;
        } else {
            if (!(getMapSelectionTask().getActiveMap().getMapType() == MapDetails$MapType.NDS || this.parentCountry != null)) {
                showAllAreasItem = false;
            }
        }
        // Sub-areas are listed only when the parent is one of the current raw areas; otherwise the
        // full visible list is used, even if a parent is set.
        if (this.parentCountry == null || !this.mapAreas.contains(this.parentCountry)) {
            this.areaProvider.populateList(showAllAreasItem, this.viewModel.getSearchString(), this.parentCountry, this.visibleMapAreas, this.otherMapAreas);
        } else {
            this.areaProvider.populateList(showAllAreasItem, this.viewModel.getSearchString(), this.parentCountry, this.parentCountry.getSubAreas(), this.otherMapAreas);
        }
    }

    /**
     * List tags may hold MapAreaWrapper instances; sub-area lookups and the stored selection use
     * the wrapped area itself.
     */
    private static MapArea unwrapArea(MapArea mapArea) {
        return mapArea instanceof MapAreaWrapper ? ((MapAreaWrapper) mapArea).getArea() : mapArea;
    }

    @Override
    public void onItemClick(View view, Object item, int position) {
        SigListAdapterItem sigListAdapterItem = (SigListAdapterItem) item;
        Object tag = sigListAdapterItem.getTag();
        // Rows without a tag are ignored.
        if (tag != null) {
            MapArea unwrapArea = unwrapArea((MapArea) tag);
            // Drilling down happens only from the top level (parentCountry null), so at most one
            // level of sub-areas is pushed.
            boolean opensSubAreas = unwrapArea != null && !unwrapArea.getSubAreas().isEmpty() && this.parentCountry == null;
            if (opensSubAreas) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(PARENT_COUNTRY_ARGUMENT_KEY, unwrapArea);
                this.masterController.pushNewController(MasterController.ControllerType.COUNTRY_MODIFIER_LIST, bundle, null);
                return;
            }
            // The tapped area is selected; if it unwraps to null, the parent country is selected
            // instead when one exists, otherwise the list stays empty.
            List<MapArea> selectedAreas = new ArrayList<>(1);
            if (unwrapArea != null) {
                selectedAreas.add(unwrapArea);
            } else if (this.parentCountry != null) {
                selectedAreas.add(unwrapArea(this.parentCountry));
            }
            getSearchTask().setSelectedAreasForSearch(selectedAreas);
            // Updates the check marks before the controller pops, so the shared adapter reflects
            // the choice.
            updateCheckedItems(unwrapArea);
            // The modifier text is built from the raw area list together with the selection.
            this.viewModel.setLocationModifier(LocationModifiers.LocationModifierType.MAP_AREA, SigLocationModifiers.getMapAreaText(getContext(), this.mapAreas, selectedAreas), false);
            setKeepLocationModifier();
            this.masterController.popToRootController();
        }
    }

    private void updateCheckedItems(MapArea mapArea) {
        // Change notifications are switched off during the loop so that the adapter notifies only
        // once, after every row has been updated.
        this.listAdapter.setNotifyOnChange(false);
        int count = this.listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            boolean checked;
            SigListAdapterItem sigListAdapterItem = (SigListAdapterItem) this.listAdapter.getItem(i);
            MapArea itemArea = (MapArea) sigListAdapterItem.getTag();
            if (itemArea != null) {
                // A tagged row is checked only when its tag equals the chosen area; an untagged
                // row is checked only when no area was chosen.
                checked = itemArea.equals(mapArea);
            } else {
                checked = mapArea == null;
            }
            sigListAdapterItem.getModel().putBoolean(NavListItem.Attributes.CHECKED, checked);
        }
        this.listAdapter.notifyDataSetChanged();
        this.listAdapter.setNotifyOnChange(true);
    }

    /**
     * The remaining list callbacks need no handling here.
     */
    @Override
    public void onScroll(NavList navList) {
    }

    @Override
    public void onItemSelected(View view, Object item, int position) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, NavOnListListener.ScrollState scrollState) {
    }

    @Override
    public void onItemTouch(View view, Object item, int position, MotionEvent motionEvent) {
    }

    @Override
    void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The parent is saved only when it is set, which is why onCreate checks for the key before
        // reading it.
        if (!(bundle == null || this.parentCountry == null)) {
            bundle.putSerializable(buildStateKey(PARENT_COUNTRY_ARGUMENT_KEY), this.parentCountry);
        }
    }
}
