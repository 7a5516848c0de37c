/*
 * Searches for tourist-attraction POIs near the departure point, or with no coordinate when there
 * is none, and shows them as checkbox rows with distances. The user checks several rows, and a
 * round-trip route is then planned from the start point through the chosen POIs and back.
 * onCreateView must run before onCreateTasks and onCreateDirectives, because they use the view
 * context and list adapter it sets up. The list is filled by cancelPendingTasks only after the
 * search has completed and a distance formatter exists. Search callbacks and setting changes both
 * call it, so whichever comes last fills the list. Row positions match indexes in poiResults,
 * which the plan directive uses to map checked rows back to results.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obsatro.navui.appkit.AToAPlanningScreen;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.Directive$Type;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.controllers.search.SigSearchQuery;
import com.obsatro.navui.sigappkit.util.DistanceFormattingUtilStringProvider;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.currentposition.CurrentPositionTask;
import com.obsatro.navui.taskkit.location.LocationStorageTask;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentCountryListener;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.CitySearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchStringResultListener;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.PoiSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.Algorithms;
import com.obsatro.navui.util.DistanceFormattingUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SettingsUtils;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavListView;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import com.obsatro.navui.viewkit.NavListView$Attributes;

public class SigAToAPlanningScreen extends SigAppScreen implements AToAPlanningScreen,
        NavOnListListener, SystemSettings.OnSettingChangeListener,
        RouteGuidanceTask$CurrentCountryListener, LocationSearchTask$SearchStringResultListener {

    /**
     * Both query variants in onCreateTasks use these options, so the search asks only for POIs.
     */
    private static final EnumSet<LocationSearchTask$SearchOptions> poiSearchOptions = EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_POIS);

    /**
     * Task for creating, planning and canceling routes.
     *
     * @see #onCreateTasks(TaskContext)
     * @see #onReleaseTasks()
     */
    private RoutePlanningTask               routePlanningTask;

    /**
     * Route guidance task.
     *
     * @see #onCreateTasks(TaskContext)
     * @see #onReleaseTasks()
     */
    private RouteGuidanceTask               routeGuidanceTask;

    /**
     * The search task.
     *
     * @see #onCreateTasks(TaskContext)
     * @see #onReleaseTasks()
     */
    private LocationSearchTask              searchTask;

    /**
     * Location storage task
     *
     * @see #onCreateTasks(TaskContext)
     * @see #onReleaseTasks()
     */
    private LocationStorageTask             locationStorageTask;

    /**
     * Position Provider
     */
    private CurrentPositionTask             currentPositionTask;

    /**
     * Current Country. We'll use this to determine what are the available distance formatters for the
     * current country
     */
    private Country                         currentCountry;

    /**
     * Users current Distance measurment setting
     */
    private SystemSettingsConstants.DistanceSpeedUnits distanceUnits;

    /**
     * Formatter for current country and setting
     */
    private  DistanceFormattingUtil.FormatterType formatterType = null;

    /**
     * Whether the search is completed.
     */
    private boolean         searchComplete;

    /**
     * Device's current system settings.
     */
    private final SystemSettings                        settings;

    /**
     * NavList list controller
     */
    private NavListView              listView;

    /**
     * NavListlistview model
     */
    private Model<NavListView$Attributes>   listModel;

    /**
     * The list data adapter.
     */
    private NavListAdapter                  listAdapter;

    /**
     * Set in onCreateView and read by onCreateTasks, onCreateDirectives and cancelPendingTasks,
     * which therefore depend on the view existing first.
     */
    private Context                         viewContext;
    /**
     * Copies owned by this screen, kept in arrival order; row i of the filled list shows entry i.
     * Entries are released before every clear.
     */
    private final List<PoiSearchResult>     poiResults = new ArrayList<PoiSearchResult>();
    private SigButtonBarDataAdapter         buttonBarAdapter;
    /**
     * The plan button: created disabled, then turned on or off by onItemClick depending on whether
     * any row is checked.
     */
    private Directive                       primaryDirective;
    /**
     * Start of the tourist route, read from the guidance task only when no route is active. When
     * null, the start is looked up from the current position at plan time.
     */
    private Location2                       departureLocation;

    /**
     * The settings object is fetched once and kept, so the register call in onCreateView and the
     * unregister call in onDestroyView act on the same instance.
     */
    SigAToAPlanningScreen(final SigAppContext modelContext) {
        super(modelContext);
        settings = modelContext.getSystemPort().getSettings("com.obsatro.navui.settings");
    }

    /**
     * Obtains the five tasks, clears earlier results and shows one spinner row while a new POI
     * search runs. If a TaskNotReadyException is thrown, every remaining step is skipped and the
     * list stays as it was.
     */
    @Override
    public void onCreateTasks(final TaskContext context) {

        try {
            this.routePlanningTask = getSigAppContext().getTaskKit().newTask(RoutePlanningTask.class);

            this.routeGuidanceTask = getSigAppContext().getTaskKit().newTask(RouteGuidanceTask.class);
            // Country changes reach onCurrentCountryChanged, which supplies the country code for
            // the distance formatter; the listener is removed in onReleaseTasks.
            this.routeGuidanceTask.addCurrentCountryListener(this);

            this.searchTask = getSigAppContext().getTaskKit().newTask(LocationSearchTask.class);
            this.locationStorageTask = getSigAppContext().getTaskKit().newTask(LocationStorageTask.class);
            this.currentPositionTask = getSigAppContext().getTaskKit().newTask(CurrentPositionTask.class);

            // -- Cleanup and show the results
            for (final PoiSearchResult result : this.poiResults) {
                // Each entry is a copy made in onSearchPoiResult, so it is released here before
                // the list is emptied.
                result.release();
            }
            this.poiResults.clear();
            // Reset so cancelPendingTasks leaves the list alone until onSearchComplete fires for
            // the new query.
            this.searchComplete = false;

            // Change notification is paused while clearing and adding, so the list redraws once,
            // at notifyDataSetChanged.
            this.listAdapter.setNotifyOnChange(false);
            this.listAdapter.clear();
            String searchingText = this.viewContext.getResources().getString(R.string.navui_searching_for_tourist_attractions);

            Resources res = this.viewContext.getResources();
            // The theme attribute resolves to a drawable id for the current theme; the cast
            // requires that drawable to be an AnimationDrawable.
            AnimationDrawable spinner = (AnimationDrawable) res.getDrawable(Theme.getResourceId(this.viewContext, R.attr.uy));

            final SigListAdapterItem item = new SigListAdapterItem(this.getSigAppContext().getViewKit().getControlContext(), this.viewContext);
            final Model<NavListItem.Attributes> modelItem = item.getModel();
            modelItem.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, searchingText);
            modelItem.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.ICON);

            if (spinner != null) {
                // mutate gives this drawable its own state, so animating it does not change other
                // drawables loaded from the same resource.
                spinner.mutate();
                modelItem.putObject(NavListItem.Attributes.PRIMARY_ICON_DRAWABLE, spinner);
            }
            this.listAdapter.add(item);
            this.listAdapter.setNotifyOnChange(true);
            this.listAdapter.notifyDataSetChanged();

            // Check if there is an ActiveRoute
            if (this.routeGuidanceTask.getActiveRoute() == null) {
                // With an active route the departure point is not read.
                this.departureLocation = this.routeGuidanceTask.getDeparturePoint();
            }

            // Without a departure point the query carries no location; with one, the location goes
            // into the query and its coordinate is also passed to the search.
            if (this.departureLocation == null) {
                SigSearchQuery query = new SigSearchQuery("", poiSearchOptions, PoiCategory.CategoryType.TOURIST_ATTRACTION, "", 50000, 50);

                // Results come back through this screen's listener methods: onSearchPoiResult for
                // batches of POIs, then onSearchComplete.
                this.searchTask.queryFromSearchString(query, this);
            } else {
                SigSearchQuery query = new SigSearchQuery("", poiSearchOptions, PoiCategory.CategoryType.TOURIST_ATTRACTION, "", 50000, 50, this.departureLocation);

                this.searchTask.queryFromSearchString(query, this.departureLocation.getCoordinate(), this);
            }

        } catch (TaskNotReadyException tnre) {
            // tasks not available; the screen stays without results
        }
    }

    /**
     * Releases the departure location, the result copies and each task, nulling each field. The
     * null checks let this run even when onCreateTasks stopped partway through.
     */
    @Override
    public void onReleaseTasks() {
        if (null != this.departureLocation) {
            this.departureLocation.release();
            this.departureLocation = null;
        }

        for (final PoiSearchResult result : this.poiResults) {
            result.release();
        }
        this.poiResults.clear();

        if (null != this.searchTask) {
            this.searchTask.release();
            this.searchTask = null;
        }

        if (this.routeGuidanceTask != null) {
            // The listener is removed before release, so country callbacks stop reaching this
            // screen once the task is gone.
            this.routeGuidanceTask.removeCurrentCountryListener(this);
            this.routeGuidanceTask.release();
            this.routeGuidanceTask = null;
        }

        if (null != this.routePlanningTask) {
            this.routePlanningTask.release();
            this.routePlanningTask = null;
        }

        if (this.locationStorageTask != null) {
            this.locationStorageTask.release();
            this.locationStorageTask = null;
        }

        if (this.currentPositionTask != null) {
            this.currentPositionTask.release();
            this.currentPositionTask = null;
        }
    }

    /**
     * Reverses onCreateView: stops listening for the distance setting and list callbacks, drops
     * the view references and unregisters and releases the button-bar adapter.
     */
    @Override
    public void onDestroyView() {
        // Undoes the listener registrations made in onCreateView.
        this.settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance");
        this.listModel.removeModelCallback(NavListView$Attributes.LIST_CALLBACK, this);
        this.listAdapter = null;
        this.listView = null;
        unregisterDirectiveAdapter(this.buttonBarAdapter);
        this.buttonBarAdapter.release();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.viewContext = container.getContext();

        this.listView = getContext().getViewKit().newView(NavListView.class, this.viewContext, null);
        // Multiple selection lets several rows be checked; getSelectedItemPositions later reports
        // each checked position.
        this.listView.setSelectionMode(NavList.SelectionMode.MULTIPLE);

        this.listAdapter = new NavListAdapter(this.viewContext);

        this.listModel = this.listView.getModel();
        this.listModel.putObject(NavListView$Attributes.LIST_ADAPTER, this.listAdapter);
        this.listModel.putCharSequence(NavListView$Attributes.TITLE, this.viewContext.getString(R.string.navui_touristroute));
        this.listModel.addModelCallback(NavListView$Attributes.LIST_CALLBACK, this);
        // Reads the distance setting before listening for changes, so a change made while the view
        // was gone is applied too. Until a country is known, the formatter is built with a null
        // country code.
        onSettingChanged(this.settings, "com.obsatro.navui.setting.Distance");
        this.settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance");

        // Buttons
        this.buttonBarAdapter = new SigButtonBarDataAdapter(this.listView.getButtonBarFilterModel());
        // Connects this screen's directives to the list's button-bar model, so the plan directive
        // from onCreateDirectives appears there.
        registerDirectiveAdapter(this.buttonBarAdapter);

        return this.listView.getView();
    }

    @Override
    public void onCreateDirectives(final DirectiveSet directiveSet) {
        // Only one directive is added, disabled until a row is checked. It reads viewContext, so
        // it needs onCreateView to have run.
        this.primaryDirective = directiveSet.add(Directive$Type.PRIMARY, R.id.do__2).setLabel(this.viewContext.getResources().getString(R.string.navui_plan_tourist_route))
                .setEnabled(false);
    }

    @Override
    public void onDirectiveClick(final Directive directive) {
        if (Log.D) {
            new StringBuilder("onDirectiveClick()").append(directive);
        }

        // The "Plan tourist route" button was pressed
        if (directive.getId() == R.id.do__2) {
            // Disabled at once, so the plan cannot be started a second time while the start point
            // is being resolved.
            directive.setEnabled(false);
            invalidateDirectives();
            // Only entries whose value is true count as checked. For example, rows 0 and 2 checked
            // with row 1 unchecked yields poiResults entries 0 and 2.
            final SparseBooleanArray selectedPoiEntries = this.listView.getSelectedItemPositions();
            final List<PoiSearchResult> list = new ArrayList<PoiSearchResult>();
            int index = 0;
            for (int size = selectedPoiEntries.size(); index < size; index++) {
                if (selectedPoiEntries.valueAt(index)) {
                    list.add(this.poiResults.get(selectedPoiEntries.keyAt(index)));
                }
            }

            // With no departure point, the start is looked up from the current position and
            // planning continues in the callback.
            if (null == this.departureLocation) {
                Position currPos = currentPositionTask.getCurrentPosition();

                this.locationStorageTask.getLocationByCoordinate(currPos, new LocationStorageTask$LocationListener() {

                    @Override
                    public void onLocationsRetrieved(final List<Location2> locationList) {
                        if (locationList == null || locationList.isEmpty()) {
                            // No location for the current position, so the screen closes without
                            // planning.
                            finish();
                            return;
                        }

                        // Use the first location from list as 'Current Position'
                        final Location2 startPoint = locationList.get(0).copy();
                        planRouteThroughPois(startPoint, list);

                    }

                    @Override
                    public void onLocationAdded(final boolean added, final Location2 location) {
                    }
                });
            } else {
                // planRouteThroughPois releases this location, so the field is cleared to keep
                // onReleaseTasks from releasing it again.
                planRouteThroughPois(this.departureLocation, list);
                this.departureLocation = null;
            }
        }
    }

    /**
     * Builds a round trip: start and end are the same point, and the selected POIs are added as
     * via points in the order returned by computeHamiltonianCycleOfPois. It releases startPoint,
     * which it takes over from the caller. It then closes the screen, passing back a bundle whose
     * single entry under this screen's name holds null.
     */
    final void planRouteThroughPois(Location2 startPoint, List<PoiSearchResult> poiSearchResultsList) {
        final RoutePlan plan = this.routePlanningTask.createEmptyRoutePlan();
        plan.setStartLocation(startPoint);
        plan.setEndLocation(startPoint);

        final List<Location2> orderedPois = Algorithms.computeHamiltonianCycleOfPois(startPoint, poiSearchResultsList);

        for (Location2 location : orderedPois) {
            plan.addViaLocation(location);
        }
        this.routePlanningTask.planRoute(plan);

        // Both the plan and the start point are released right after planRoute returns.
        plan.release();
        startPoint.release();

        // Hand an empty result back and leave this screen
        final Bundle setResultBundle = new Bundle();

        setResultBundle.putSerializable("SigAToAPlanningScreen", null);
        setResults(setResultBundle);

        finish();
    }

    @Override
    public void onSearchAddressResult(final LocationSearchTask$SearchQuery query, final List<AddressSearchResult> searchResults) {
    }

    @Override
    public void onSearchCityResult(final LocationSearchTask$SearchQuery query, final List<CitySearchResult> searchResults) {
    }

    /**
     * Each result is copied into poiResults, so entries stay valid however the search task handles
     * its own list.
     */
    @Override
    public void onSearchPoiResult(final LocationSearchTask$SearchQuery query, final List<PoiSearchResult> searchResults) {

        // Copy to pois list
        for (PoiSearchResult result : searchResults) {
            this.poiResults.add((PoiSearchResult) result.copy());
        }

        // Until onSearchComplete sets searchComplete this does nothing; afterwards, each call
        // rebuilds the list from scratch.
        cancelPendingTasks();

    }

    /**
     * Rebuilds the list only when a formatter exists and the search has finished. With no results
     * it shows one message row; otherwise it shows one checkbox row per result, with row i built
     * from poiResults entry i.
     */
    private void cancelPendingTasks() {

        final boolean canPopulateList = (null != formatterType && searchComplete);
        if (canPopulateList) {
            this.listAdapter.setNotifyOnChange(false);
            this.listAdapter.clear();

            // The message row gets no TYPE, so it is not shown as a checkbox row.
            if (poiResults.size() == 0) {
                String noTicketsAvailable = this.viewContext.getResources().getString(R.string.navui_no_tourist_attractions_found);
                SigListAdapterItem item = new SigListAdapterItem(getSigAppContext().getViewKit().getControlContext(), this.viewContext);
                Model<NavListItem.Attributes> itemModel = item.getModel();
                itemModel.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, noTicketsAvailable);
                this.listAdapter.add(item);
            } else {
                for (int i = 0, c = poiResults.size(); i < c; ++i) {
                    if (Log.V) {
                        poiResults.get(i).toString();
                    }

                    final SigListAdapterItem item = new SigListAdapterItem(getSigAppContext().getViewKit().getControlContext(), this.viewContext);
                    final Model<NavListItem.Attributes> modelItem = item.getModel();

                    modelItem.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.TICK_CHECKBOX);

                    final PoiSearchResult poiResult = this.poiResults.get(i);
                    modelItem.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, poiResult.getName());
                    // first holds the number text and second the unit text, stored as separate
                    // sub-text fields below.
                    final Pair<String, String> distanceLabels = DistanceFormattingUtil.toFormattedDistanceString(
                            DistanceFormattingUtilStringProvider.getStringProvider(viewContext),
                            poiResult.getDistanceFromSearchLocationInMeters(),
                            this.formatterType);
                    modelItem.putCharSequence(NavListItem.Attributes.SECONDARY_TEXT, poiResult.getLocalizedAddress());
                    modelItem.putString(NavListItem.Attributes.SUB_TEXT_VALUE, distanceLabels.first);
                    modelItem.putString(NavListItem.Attributes.SUB_TEXT_UNIT, distanceLabels.second);

                    this.listAdapter.add(item);
                }
            }
            this.listAdapter.setNotifyOnChange(true);
            this.listAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onSearchPoiCategoryResult(final LocationSearchTask$SearchQuery query, final List<PoiCategorySearchResult> searchResults) {
    }

    @Override
    public void onSearchComplete(final LocationSearchTask$SearchQuery query, final int numMatchedResultsFound,
            final LocationSearchTask$SearchResultCode resultCode) {
        // Set whatever the result code is; with zero matches, this leads to the message row once a
        // formatter exists.
        searchComplete = true;
        cancelPendingTasks();
    }

    @Override
    public void onSearchInformation(final LocationSearchTask$SearchQuery query, final LocationSearchTask$SearchInformation searchInfo,
            final String reasonCode, final SearchResult searchResult) {
    }

    @Override
    public void onSearchError(final LocationSearchTask$SearchQuery query, final LocationSearchTask$SearchError searchError) {
    }

    @Override
    public void onCurrentCountryChanged(final Country country) {
        // A null country is ignored, so the last country and formatter stay in use. The list is
        // not rebuilt here; a new formatter appears at the next rebuild.
        if (null != country) {
            this.currentCountry = country;
            this.formatterType = DistanceFormattingUtil.FormatterType.getFormatterType(this.distanceUnits, this.currentCountry.getCountryCode());
        }
    }

    @Override
    public void onSettingChanged(final SystemSettings settings, final String id) {
        // The distance setting is re-read whatever id changed; if it reads as null, the previous
        // formatter is kept.
        this.distanceUnits = SettingsUtils.getListSetting(settings, "com.obsatro.navui.setting.Distance",
                SystemSettingsConstants.DistanceSpeedUnits.class);

        if (null != this.distanceUnits) {
            if (null != this.currentCountry) {
                this.formatterType = DistanceFormattingUtil.FormatterType.getFormatterType(this.distanceUnits, this.currentCountry.getCountryCode());
            } else {
                // Before any country is known, the formatter is built from the unit alone, with a
                // null country code.
                this.formatterType = DistanceFormattingUtil.FormatterType.getFormatterType(this.distanceUnits, null);
            }
        }
        cancelPendingTasks();
    }

    /**
     * Turns the plan directive on when at least one checked position exists, and off otherwise.
     */
    @Override
    public void onItemClick(final View listItemView, final Object listItemObject, final int listItemPosition) {
        if (Log.D) {
            new StringBuilder("item clicked: ").append(listItemObject.toString());
        }

        boolean isOneSelected = false;

        final SparseBooleanArray selectedPoiEntries = this.listView.getSelectedItemPositions();
        int index = 0;

        // Stops at the first true entry, since one checked row is enough to allow planning.
        for (int size = selectedPoiEntries.size(); index < size; index++) {
            if (selectedPoiEntries.valueAt(index)) {
                isOneSelected = true;
                break;
            }
        }
        if (isOneSelected && null != this.primaryDirective) {
            this.primaryDirective.setEnabled(true);
        } else {
            this.primaryDirective.setEnabled(false);
        }
        invalidateDirectives();
    }

    @Override
    public void onItemSelected(final View listItemView, final Object listItemObject, final int listItemPosition) {
    }

    @Override
    public void onScroll(final NavList list) {
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final NavOnListListener.ScrollState scrollState) {
    }

    @Override
    public void onItemTouch(final View listItemView, final Object listItemObject, final int listItemPosition, final MotionEvent motionEvent) {
    }
}
