/*
 * Runs location searches through a LocationSearchTaskSplitter and keeps the result list adapter up
 * to date while they run. search cancels any pending search, starts a new session with a fresh
 * search adapter, and records the session's query as currentQuery. Completion and error callbacks
 * clean up the adapter only when they belong to currentQuery: the status placeholder is swapped
 * for results, an error row, or a subclass-made modifier row when nothing was found. statusItem,
 * currentQuery and resultFilters are shared with the search adapter, which removes the placeholder
 * on the first result. Search items are released whenever the adapter is cleared. Search logging
 * goes through a SearchLoggingTask created and released within each call.
 */
package com.obsatro.navui.sigappkit.search.providers;

import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.LocationModifiers;
import com.obsatro.navui.appkit.SearchScreen$ResultItemType;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.searchext.SearchListItemFactory;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.sigappkit.controllers.search.SigSearchQuery;
import com.obsatro.navui.sigappkit.search.LocationSearchTaskSplitter;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.Poi2$SearchTarget;
import com.obsatro.navui.taskkit.mapmanagement.MapArea;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchEventCallback;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchSession;
import com.obsatro.navui.taskkit.search.SearchLoggingTask;
import com.obsatro.navui.taskkit.search.SearchLoggingTask$SearchType;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.MapRectangle;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavSearchResultView;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

/**
 * Base implementation for search providers that are backed by TaskKit location search tasks,
 * run through a {@link LocationSearchTaskSplitter}.
 * <p/>
 * Subclasses provide the placeholder model shown while searching and the model shown when no
 * results were found. This class puts the received results into the list adapter.
 */
public abstract class SigSearchTaskSearchProvider extends SigBaseSearchProvider
        implements LocationSearchTask$SearchEventCallback {

    /**
     * The search query used by the current search
     */
    LocationSearchTask$SearchQuery currentQuery;
    /**
     * Placeholder or error row currently in the adapter, null when there is none; the search
     * adapter removes the placeholder and nulls this on the first result.
     */
    ModelListAdapter.ModelAdapterItem statusItem;
    /**
     * Row added when a search leaves the list empty, built by the subclass's createMapAreaModel.
     */
    ModelListAdapter.ModelAdapterItem modifierItem;

    /**
     * Handler providing the default list item factory
     */
    private final SearchListItemFactoryHandler listItemFactoryHandler;

    /**
     * Context used to look up strings and theme resources.
     */
    final Context context;

    /**
     * The label of Poi2 search data to indicate the source of search data used to create a Poi2
     */
    final String changelistName;
    /**
     * Runs the queries; its search task also persists, restores and caches adapters.
     */
    final LocationSearchTaskSplitter splitter;
    /**
     * Read by the search adapter, in list order, for every appended result.
     */
    final List<SigSearchTaskSearchProvider$SearchResultFilter> resultFilters = new ArrayList<SigSearchTaskSearchProvider$SearchResultFilter>();
    /**
     * Passed to the splitter with each search.
     */
    private final LocationSearchTaskSplitter.ResultColumn resultColumn;

    /**
     * One static set shared by all providers; getUsageFlags returns it.
     */
    private static final EnumSet<SearchProvider.UsageFlag> usageFlags = EnumSet.of(SearchProvider.UsageFlag.ALLOWS_PERSISTENT_ADAPTERS);
    private final AppContext appContext;
    /**
     * Session of the running search; cancelled and nulled by cancelPendingSearch.
     */
    private LocationSearchTask$SearchSession searchSession;

    /**
     * Creates the provider.
     *
     * @param context the context used for resources (strings, icons etc)
     * @param appContext application context
     * @param splitter search task wrapper
     * @param resultColumn result column
     * @param info search provider info
     */
    SigSearchTaskSearchProvider(final Context context, final AppContext appContext,
            LocationSearchTaskSplitter splitter, LocationSearchTaskSplitter.ResultColumn resultColumn, SearchProviderInfo info) {
        super(info);
        this.splitter = splitter;
        this.context = context;
        this.appContext = appContext;
        this.resultColumn = resultColumn;
        /*
         * Create a factory for this TaskKit instance.
         */
        this.listItemFactoryHandler = new SearchListItemFactoryHandler(this.appContext, this.context);
        // Read once here and used to tag Poi2 search data and failed-search logs.
        this.changelistName = context.getString(R.string.navui_changelist);
    }

    /**
     * Get the current query
     *
     * @return current query
     */
    protected final LocationSearchTask$SearchQuery getCurrentQuery() {
        return currentQuery;
    }

    /**
     * Add a result post-filter.
     *
     * @param filter filter to add
     */
    protected final void addResultFilter(final SigSearchTaskSearchProvider$SearchResultFilter filter) {
        // A filter affects only results appended after it is added.
        resultFilters.add(filter);
    }

    protected final void clearResultFilters() {
        resultFilters.clear();
    }

    /**
     * Maps a location modifier type to a Poi2 search target: each fixed variant maps like its
     * plain form (NEAR_ME_FIXED gives NEAR_ME), and IN_PRESPECIFIED_AREA shares IN_CITY. Any other
     * type throws IllegalArgumentException.
     */
    static Poi2$SearchTarget toSearchTarget(final LocationModifiers.LocationModifierType type) {
        switch (type) {
            case NEAR_ME:
            case NEAR_ME_FIXED:
                return Poi2$SearchTarget.NEAR_ME;
            case NEAR_POINT_ON_MAP:
            case NEAR_POINT_ON_MAP_FIXED:
                return Poi2$SearchTarget.NEAR_POINT_ON_MAP;
            case USING_COORDINATES:
            case USING_COORDINATES_FIXED:
                return Poi2$SearchTarget.USING_COORDINATES;
            case NEAR_DESTINATION:
            case NEAR_DESTINATION_FIXED:
                return Poi2$SearchTarget.NEAR_DESTINATION;
            case ALONG_ROUTE:
            case ALONG_ROUTE_FIXED:
                return Poi2$SearchTarget.ALONG_ROUTE;
            case IN_CITY:
            case IN_PRESPECIFIED_AREA:
                return Poi2$SearchTarget.IN_CITY;
            case NEAR_DEPARTURE_POINT:
            case NEAR_DEPARTURE_POINT_FIXED:
                return Poi2$SearchTarget.NEAR_DEPARTURE_POINT;
            case MAP_AREA:
                return Poi2$SearchTarget.MAP_AREA;
            case WHOLE_MAP:
                return Poi2$SearchTarget.WHOLE_MAP;
            default:
                throw new IllegalArgumentException("search mode that doesn't have a mapping: " + type);
        }
    }

    @Override
    public void onSearchComplete(final LocationSearchTask$SearchQuery query, final int resultCount,
            final LocationSearchTask$SearchResultCode searchResultCode) {
        // Cleanup runs only for the current query and only when an adapter is registered for it;
        // finishSearch below runs for every completed query.
        final ModelListAdapter adapter = getAdapter(query);
        if (adapter != null && currentQuery == query) {
            if (statusItem != null) {
                if (adapter != null) {
                    // Any placeholder still present means no result arrived, so it is removed
                    // before the empty check below.
                    adapter.removeItem(adapter.getAllItems().indexOf(statusItem));
                    adapter.notifyDataSetChanged();
                }
                statusItem = null;
            }
            // With the placeholder gone, an empty list gets the subclass's modifier row instead.
            addDefaultItemIfEmpty(query, adapter);

            searchSession.cancel();
        }
        // Runs even for stale queries, so each completed query is finished.
        finishSearch(query);
    }

    @Override
    public void onSearchInformation(final LocationSearchTask$SearchQuery query,
            final LocationSearchTask$SearchInformation info, final String matchedString,
            final SearchResult matchedResult) {
        // Not limited to currentQuery. Three information kinds become bundles; any other kind
        // reaches the callback with a null bundle.
        final SearchProvider.SearchEventCallback callback = getSearchEventCallback(query);
        if (callback != null) {
            SigBaseSearchProvider$SigSearchInformationBundle infoBundle = null;
            switch (info) {
                case UNMATCHED_HOUSE_NUMBER:
                    infoBundle = new SigBaseSearchProvider$SigSearchInformationBundle();
                    infoBundle.putString("com.obsatro.navui.searchext.UNMATCHED_HOUSE_NUMBER",
                            matchedString);
                    break;
                case MAP_CODE_UNMATCHED:
                    infoBundle = new SigBaseSearchProvider$SigSearchInformationBundle();
                    infoBundle.putBoolean("com.obsatro.navui.searchext.MAP_CODE_MATCHED", false);
                    break;
                case MAP_CODE_MATCHED:
                    infoBundle = new SigBaseSearchProvider$SigSearchInformationBundle();
                    infoBundle.putBoolean("com.obsatro.navui.searchext.MAP_CODE_MATCHED", true);
                    break;
                default:
                    break;
            }

            callback.onSearchInformation(SigSearchTaskSearchProvider.this,
                    query, infoBundle);
        }
    }

    @Override
    public void onSearchError(final LocationSearchTask$SearchQuery query, final LocationSearchTask$SearchError error) {
        // Errors from superseded queries are ignored.
        if (this.currentQuery == query) {
            boolean doDisplayError = false;
            // Only these three errors show an error row; every other error just cancels the search
            // silently.
            switch (error) {
                case NO_SEARCH_DATA_AVAILABLE:
                case INTERNAL_SEARCH_ERROR:
                case SEARCH_TERM_TOO_LONG:
                    doDisplayError = true;
                    break;

                default:
                    doDisplayError = false;
                    break;
            }
            if (doDisplayError) {
                final ModelListAdapter adapter = getAdapter(query);
                if (adapter != null) {
                    clearAdapter(adapter);
                    final String statusString;
                    // Providers with online search capability show the online error text instead
                    // of the internal one.
                    if (hasCapability(SearchProvider.SearchProviderCapability.SEARCH_ONLINE)) {
                        statusString = context.getString(R.string.navui_search_online_unknown_error);
                    } else {
                        statusString = context.getString(R.string.navui_search_internal_error);
                    }
                    final Model<NavSearchResultView.Attributes> restoreModel =
                            createAttributesModel(SearchScreen$ResultItemType.ADDRESS_NONE_FOUND, statusString, null);
                    // The error row takes the statusItem slot that the placeholder used.
                    statusItem =
                            adapter.addItem(null, restoreModel, NavSearchResultView.class);
                    adapter.notifyDataSetChanged();
                }
            }
            // Runs whether or not an error row was shown, so currentQuery and searchSession are
            // nulled and later callbacks for this query are ignored.
            cancelPendingSearch();
        }
    }

    @Override
    public void cancelSearch(final LocationSearchTask$SearchQuery query) {
        // The query is matched through findQuery before the comparison with currentQuery.
        final LocationSearchTask$SearchQuery findQuery = findQuery(query);
        if (currentQuery == findQuery) {
            final ModelListAdapter adapter = getAdapter(query);
            if (adapter != null) {
                clearAdapter(adapter);
            }
            cancelPendingSearch();
        }
    }

    /**
     * Cancels the splitter query and finishes it before forgetting it, then cancels the session.
     * Both fields end up null, so a second call does nothing.
     */
    private void cancelPendingSearch() {
        if (currentQuery != null) {
            splitter.cancelQuery(currentQuery);
            finishSearch(currentQuery);
            currentQuery = null;
        }
        if (searchSession != null) {
            searchSession.cancel();
            searchSession = null;
        }
    }

    /**
     * Convenience method for clients to access resources
     */
    protected final Context getContext() {
        return context;
    }

    /**
     * Convenience method to create a NavSearchResultView.Attributes model.
     *
     * @param resultItemType the result type
     * @param primaryText the primary text to be shown
     * @param logoUrl an optional image URI
     * @return model
     */
    protected static Model<NavSearchResultView.Attributes> createAttributesModel(
            final SearchScreen$ResultItemType resultItemType, final String primaryText, final URI logoUrl) {
        // The image URI is set only when a logo URI is given; the primary text is stored even when
        // null.
        Model<NavSearchResultView.Attributes> model = new BaseModel<NavSearchResultView.Attributes>(
                NavSearchResultView.Attributes.class);
        model.putCharSequence(NavSearchResultView.Attributes.PRIMARY_TEXT, primaryText);
        model.putEnum(NavSearchResultView.Attributes.RESULT_TYPE, resultItemType);
        if (logoUrl != null) {
            model.putString(NavSearchResultView.Attributes.IMAGE_URI, logoUrl.toString());
        }
        return model;
    }

    @Override
    protected final SearchListItemFactory createDefaultFactory() {
        return listItemFactoryHandler.getListItemFactory();
    }

    /**
     * Starts a search in a {@link LocationSearchTaskSplitter}.
     *
     * @param splitter the task splitter to run the search on
     * @param query the query to run
     * @param adapter the list model to put results in
     * @param factory an optional factory; the default factory is used when null
     * @param position the position to search around
     * @return a search session to identify a started search
     */
    protected LocationSearchTask$SearchSession startSearch(final LocationSearchTaskSplitter splitter,
            final LocationSearchTask$SearchQuery query, final ModelListAdapter adapter,
            final SearchListItemFactory factory, final Wgs84Coordinate position) {
        // Each search gets its own search adapter; a null factory falls back to the default list
        // item factory.
        final SigSearchTaskSearchProvider$SearchProviderSearchAdapter searchAdapter =
                new SigSearchTaskSearchProvider$SearchProviderSearchAdapter(this,
                        adapter, factory != null ? factory : listItemFactoryHandler.getListItemFactory());
        return splitter.search(query, position, this.resultColumn, searchAdapter, this);
    }

    @Override
    public void search(final LocationSearchTask$SearchQuery query, final Wgs84Coordinate abPoint, final MapRectangle mapCenter,
            final ModelListAdapter adapter, final SearchListItemFactory factory,
            final SearchProvider.SearchEventCallback callback) {
        // Cancelling first nulls currentQuery, so callbacks still arriving for the old query fail
        // the currentQuery check.
        cancelPendingSearch();
        searchSession = startSearch(splitter, query, adapter, factory, abPoint);
        if (searchSession != null) {
            // currentQuery comes from the session, not the passed query, so callbacks are matched
            // against the object the splitter uses.
            currentQuery = searchSession.getSearchQuery();
        }
        // When no session started, currentQuery is still null from the cancel above.
        if (currentQuery != null) {
            super.search(currentQuery, abPoint, mapCenter, adapter, factory, callback);
        } else {
            // No search runs: the modifier row is added to an empty list and the callback is told
            // the search completed right away.
            addDefaultItemIfEmpty(query, adapter);
            if (callback != null) {
                callback.onSearchComplete(SigSearchTaskSearchProvider.this, query);
            }
        }
    }

    @Override
    public void search(final String query, final BoundingBox region,
            final SearchListItemFactory factory, final ModelListAdapter adapter,
            final SearchProvider.SearchEventCallback callback) {
    }

    @Override
    public void onInitialize(final AppContext context) {
        listItemFactoryHandler.init();
    }

    @Override
    public void onShutdown(final AppContext context) {
        // Releases the splitter's tasks before the factory handler.
        if (splitter != null) {
            splitter.onReleaseTasks();
        }
        listItemFactoryHandler.release();
    }

    @Override
    public void addExternalSearchResults(final ModelListAdapter adapter, final Collection<SearchItem> externalResults) {
        // External items are shown with the default factory's models, and listeners are notified
        // once after all rows are added.
        final SearchListItemFactory factory = listItemFactoryHandler.getListItemFactory();
        for (final SearchItem item : externalResults) {
            final Model<NavSearchResultView.Attributes> model = new BaseModel<NavSearchResultView.Attributes>(
                    NavSearchResultView.Attributes.class);
            factory.fillModel(item, model);
            adapter.addItem(item, model, NavSearchResultView.class);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearAdapter(final ModelListAdapter adapter) {
        // Releases each row's search item before clearing; rows without an item, such as
        // placeholders, are skipped.
        for (ModelListAdapter.ModelAdapterItem adapterItem : adapter.getAllItems()) {
            final SearchItem searchItem = adapterItem.getItem();
            if (searchItem != null) {
                SearchResultConvertor.releaseSearchItem(searchItem);
            }
        }
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    private void addModifierItem(final LocationSearchTask$SearchQuery query, final ModelListAdapter adapter, String lastDetectedMapName) {
        final Model<NavSearchResultView.Attributes> restoreModel =
                createMapAreaModel(query, lastDetectedMapName);
        // The subclass may return null, in which case no row is added.
        if (restoreModel != null) {
            modifierItem = adapter.addItem(null, restoreModel, NavSearchResultView.class);

            // Only a model with highlight text, as built by createHighlightModel, switches the
            // adapter to the suggest-modifier state.
            if (restoreModel.getString(NavSearchResultView.Attributes.HIGHLIGHT_TEXT) != null) {
                adapter.setState(ModelListAdapter.ModelAdapterState.NO_RESULTS_SUGGEST_MODIFIER);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void addDefaultItemIfEmpty(final LocationSearchTask$SearchQuery query, final ModelListAdapter adapter) {
        final List<ModelListAdapter.ModelAdapterItem> items = adapter.getAllItems();

        // Acts only on an empty list, so a list holding results or a placeholder is left alone.
        if (items.size() == 0) {
            // Presence is checked with getObject and a null default before the key's value is
            // read.
            boolean hasMapAreaToSearch =
                    query.getObject("com.obsatro.navui.taskkit.search.LocationSearchTask.MAP_AREAS_TO_SEARCH_KEY", null) != null;

            if (hasMapAreaToSearch && !isUnimportant(query)) {
                //noinspection unchecked
                List<MapArea> mapAreasToSearch =
                    (List<MapArea>) query.getValue("com.obsatro.navui.taskkit.search.LocationSearchTask.MAP_AREAS_TO_SEARCH_KEY");
                // Only the first listed map area is named in the modifier row.
                MapArea mapAreaToSearch = mapAreasToSearch.get(0);
                String lastDetectedMapName =  mapAreaToSearch.getLocalisedName();
                addModifierItem(query, adapter, lastDetectedMapName);
            } else {
                // Without map areas, or for unimportant searches, the subclass gets a null map
                // name.
                addModifierItem(query, adapter, null);
            }
        }
    }

    /**
     * Collects the Poi2 locations of all result rows, tagging each with the changelist name and
     * search target. A query that is not a SigSearchQuery yields an empty list.
     */
    protected final List<Poi2> collectPois(ModelListAdapter adapter, LocationSearchTask$SearchQuery query) {
        //collect pois from adapter
        List<Poi2> pois = new ArrayList<Poi2>();
        if (adapter != null) {
            for (final ModelListAdapter.ModelAdapterItem adapterItem : adapter.getAllItems()) {

                // collect the Poi2 of each search result
                final SearchItem searchItem = adapterItem.getItem();
                // Placeholder rows without a search item are skipped.
                if (searchItem != null) {
                    SearchResult sr = (SearchResult) searchItem
                            .getValue("com.obsatro.navui.appkit.search.SEARCH_RESULT_KEY");
                    Location2 loc = sr.getLocation();
                    if (loc instanceof Poi2 && query instanceof SigSearchQuery) {
                        ((Poi2) loc).setSearchData(changelistName, toSearchTarget(((SigSearchQuery) query).getSearchTarget()));
                        pois.add((Poi2) loc);
                    }
                }
            }
        }
        return pois;
    }

    public void updateLogSearchResults(ModelListAdapter adapter, LocationSearchTask$SearchQuery query) {
        List<Poi2> pois = collectPois(adapter, query);
        // A logging task is created per call and released before returning; when none is available
        // nothing is logged.
        SearchLoggingTask task = appContext.getTaskKit().newTask(SearchLoggingTask.class);
        if (task != null) {
            // An empty POI list skips the log update but the task is still released.
            if (!pois.isEmpty()) {
                task.updatelogPoiSearch(pois);
            }
            task.release();
        }
    }

    public void logFailedSearch(LocationSearchTask$SearchQuery query) {
        SearchLoggingTask task = appContext.getTaskKit().newTask(SearchLoggingTask.class);
        if (task != null) {
            // Only a SigSearchQuery is logged, always with search type ONLINE.
            if (query instanceof SigSearchQuery) {
                task.logFailedSearch(changelistName, SearchLoggingTask$SearchType.ONLINE, query.getSearchString(), toSearchTarget(((SigSearchQuery) query).getSearchTarget()));
            }
            task.release();
        }
    }

    public void closeCurrentLoggingSession() {
        // Opens a logging task only to close its current session, then releases it.
        SearchLoggingTask task = appContext.getTaskKit().newTask(SearchLoggingTask.class);
        if (task != null) {
            task.closeCurrentLoggingSession();
            task.release();
        }
    }

    @Override
    public void onItemClick(SearchItem item, LocationSearchTask$SearchQuery query) {
        // The result list is read from the clicked item, and logging uses currentQuery rather than
        // the query parameter.
        ModelListAdapter adapter = (ModelListAdapter) item.getValue("com.obsatro.navui.appkit.search.SEARCH_RESULT_LIST");

        updateLogSearchResults(adapter, currentQuery);
    }

    @Override
    public void onMapToggle(boolean isOnMap, String resultName) {
    }

    @Override
    public String persistAdapter(final ModelListAdapter adapter, final SearchListItemFactory factory) {
        String persistId = null;
        // Returns null when the splitter has no search task.
        if (splitter.getSearchTask() != null) {
            final SigSearchTaskSearchProvider$SearchProviderSearchAdapter searchAdapter =
                    new SigSearchTaskSearchProvider$SearchProviderSearchAdapter(this, adapter,
                            factory != null ? factory : listItemFactoryHandler.getListItemFactory());
            // The task stores a search adapter bound to this provider and the given list adapter,
            // and returns an id for retrieveAdapter.
            persistId = splitter.getSearchTask().persistSearchAdapter(searchAdapter);
        }
        return persistId;
    }

    @Override
    public void retrieveAdapter(final LocationSearchTask$SearchQuery query, final String persistId,
            final ModelListAdapter adapter,
            final SearchListItemFactory factory, final boolean autoUpdateAdapter) {
        if (splitter.getSearchTask() != null) {
            final SigSearchTaskSearchProvider$SearchProviderSearchAdapter searchAdapter =
                    new SigSearchTaskSearchProvider$SearchProviderSearchAdapter(this, adapter,
                            factory != null ? factory : listItemFactoryHandler.getListItemFactory());
            // After restoring, an empty list gets the modifier row, but only when a query is
            // given.
            splitter.getSearchTask().retrieveSearchAdapter(persistId, searchAdapter, autoUpdateAdapter);
            if (query != null) {
                addDefaultItemIfEmpty(query, adapter);
            }
        }
    }

    @Override
    public EnumSet<SearchProvider.UsageFlag> getUsageFlags() {
        return usageFlags;
    }

    @Override
    public void sendActionHint(final SearchProvider.ActionHint actionHint) {
        // Only SEARCH_SESSION_ENDING has an effect: it clears the search task's cache.
        switch (actionHint) {
            case SEARCH_SESSION_ENDING:
                if (splitter.getSearchTask() != null) {
                    splitter.getSearchTask().clearSearchCache();
                }
                break;
            default:
                break;
        }
    }

    protected final boolean isUnimportant(LocationSearchTask$SearchQuery query) {
        return splitter.getSearchTask().isUnimportantSearch(query);
    }

    private static String makeNonBreaking(String stringToMakeNonBreaking) {
        return stringToMakeNonBreaking.replace(' ', '\u00A0');
    }

    /**
     * Fills both highlight icon slots: the first with the given text and themed icon attribute,
     * the second always with the current-map text and R.attr.ko.
     */
    private void putHighlightIcons(Model<NavSearchResultView.Attributes> model,
            int highlightIconAttr, String highlightString) {
        final String highlightStringCurrentMap = context.getString(R.string.navui_location_modifier_current_map);

        model.putString(NavSearchResultView.Attributes.HIGHLIGHT_ICON1_TEXT, makeNonBreaking(highlightString));
        final int highlightIconId = Theme.getResourceId(context, highlightIconAttr);
        model.putInt(NavSearchResultView.Attributes.HIGHLIGHT_ICON1_RESOURCE_ID, highlightIconId);

        model.putString(NavSearchResultView.Attributes.HIGHLIGHT_ICON2_TEXT, makeNonBreaking(highlightStringCurrentMap));
        final int currentMapIconId = Theme.getResourceId(context, R.attr.ko);
        model.putInt(NavSearchResultView.Attributes.HIGHLIGHT_ICON2_RESOURCE_ID, currentMapIconId);
    }

    /**
     * Formats the resource string with the object name and then the current-map text as arguments,
     * and stores the non-breaking result as highlight text with no primary text.
     */
    private Model<NavSearchResultView.Attributes> createHighlightModel(SearchScreen$ResultItemType resultItemType,
            int contentDescriptionResId, String highlightObjectName) {

        final String highlightStringCurrentMap = context.getString(R.string.navui_location_modifier_current_map);
        final String highlightString =
                makeNonBreaking(String.format(context.getString(contentDescriptionResId), highlightObjectName, highlightStringCurrentMap));
        final Model<NavSearchResultView.Attributes> model =
                createAttributesModel(resultItemType, null, null);
        model.putString(NavSearchResultView.Attributes.HIGHLIGHT_TEXT, highlightString);
        return model;
    }

    /**
     * Chooses the empty-result row by precedence: a hierarchical search trail gives plain text
     * from messageAfterLineBreakResId; else a map area name gives a highlight row; else
     * SEARCH_NEAR_ME gives a near-me highlight row; else plain text from messageResId. A resource
     * id of 0 gives empty text.
     */
    protected final Model<NavSearchResultView.Attributes> createQueryResultModel(final SearchScreen$ResultItemType resultItemType,
                                                                 final LocationSearchTask$SearchQuery query, int messageAfterLineBreakResId, int messageResId,
                                                                 String mapAreaToHighlight) {
        final Model<NavSearchResultView.Attributes> model;

        Object mHierarchicalSearchTrail = query.getObject("com.obsatro.navui.taskkit.search.LocationSearchTask.HIERARCHICAL_SEARCH_TRAIL", null);


        if (mHierarchicalSearchTrail != null) {

            String message = messageAfterLineBreakResId == 0 ? "" : context.getString(messageAfterLineBreakResId);
            model = createAttributesModel(resultItemType, message, null);

        } else if (mapAreaToHighlight != null) {

            // Here messageAfterLineBreakResId is used as the format string for the highlight text.
            model = createHighlightModel(resultItemType,
                    messageAfterLineBreakResId,
                    mapAreaToHighlight);

            putHighlightIcons(model, R.attr.ko, mapAreaToHighlight);
            return model;

        } else if (query.getOptions().contains(LocationSearchTask$SearchOptions.SEARCH_NEAR_ME)) {

            final String mapAreaToHighlightNearMe = context.getString(R.string.navui_location_modifier_near_me);

            model = createHighlightModel(resultItemType,
                    messageAfterLineBreakResId,
                    mapAreaToHighlightNearMe);

            // Near-me rows take R.attr.kl for the first icon, where map-area rows take R.attr.ko.
            putHighlightIcons(model, R.attr.kl, mapAreaToHighlightNearMe);
            return model;


        } else {

            String message = messageResId == 0 ? "" : context.getString(messageResId);
            model = createAttributesModel(resultItemType, message, null);

        }

        return model;
    }

    /**
     * Creates the placeholder model shown while a search is running.
     */
    protected abstract Model<NavSearchResultView.Attributes> createPlaceholderModel();

    /**
     * Builds the row shown when a search ends empty; mapName is null when no map area is known or
     * the search is unimportant. Returning null adds no row.
     */
    protected abstract Model<NavSearchResultView.Attributes> createMapAreaModel(
      LocationSearchTask$SearchQuery query, String mapName);
}
