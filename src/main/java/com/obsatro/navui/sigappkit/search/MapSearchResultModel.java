/*
 * Keeps search results for the visible map area drawn on the map. Enabling it tears down any old
 * state, listens for camera bound changes, builds a map display adapter and then a search session
 * from the provider manager. Each session's model list adapters are handed to the display adapter,
 * and that is the only route results take to the map; the search callbacks do nothing. Camera
 * moves re-run the search with the new bounds, and changes to the ext list rebuild the whole
 * session. Disabling or release undoes the listeners and the session through tearDown.
 */
package com.obsatro.navui.sigappkit.search;

import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppNavModel;
import com.obsatro.navui.rendererkit.MapCameraControl.CameraViewBoundsListener;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.searchext.SearchProvider.SearchEventCallback;
import com.obsatro.navui.searchext.SearchProvider.SearchInformationBundle;
import com.obsatro.navui.searchext.SearchProvider.SearchProviderCapability;
import com.obsatro.navui.searchext.SearchProvider.UsageFlag;
import com.obsatro.navui.sigappkit.util.SearchResultMapDisplayAdapter;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.MapRectangle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import com.obsatro.navui.appkit.AppContext$ExtChangeListener;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;

/**
 * Model that searches for results within the visible map area and shows them on the map.
 *
 */
public class MapSearchResultModel implements AppContext$ExtChangeListener, AppNavModel,
        CameraViewBoundsListener, SearchEventCallback {

    private final RendererContext.MapRenderer mapRenderer;

    private final AppContext appContext;

    private SearchResultMapDisplayAdapter mapDisplayAdapter;

    private MapRectangle viewBounds;
    private boolean enabled;

    private SigSearchProviderSession session;

    private final SigSearchProviderManager providerManager;

    private Collection<ModelListAdapter> modelListAdapters;

    private static final EnumSet<SearchProviderCapability> searchCapabilities =
            EnumSet.of(SearchProviderCapability.BACKGROUND_SEARCH_RESULTS,
                    SearchProviderCapability.RESULTS_VIA_ADAPTER,
                    SearchProviderCapability.SEARCH_BY_QUERY, SearchProviderCapability.SEARCH_BY_AREA,
                    SearchProviderCapability.EMPTY_QUERY);

    /**
     * Passed on camera moves so that providers carrying IGNORES_MAP_BOUNDS are left out of the
     * cancel and re-search.
     */
    private static final EnumSet<UsageFlag> usageFlags = EnumSet.of(UsageFlag.IGNORES_MAP_BOUNDS);

    /**
     * Construct an instance. Will not start retrieving results until setEnabled(true) is called.
     *
     * @param app The app context to use
     * @param context The Android context to use
     * @param mapRenderer The MapRenderer to interact with.
     */
    public MapSearchResultModel(final AppContext app, final Context context,
            final RendererContext.MapRenderer mapRenderer) {
        // The provider manager is keyed by this class's canonical name and gets the Android
        // context at once, before any session is built.
        providerManager = new SigSearchProviderManager(app, getClass().getCanonicalName());
        providerManager.setContext(context);
        this.appContext = app;
        this.mapRenderer = mapRenderer;

    }

    /**
     * Listeners and the session are only undone when a session exists, so calling this twice, or
     * before enabling, is harmless. mapDisplayAdapter is deinitialized but keeps its reference.
     */
    private void tearDown() {
        if (session != null) {
            appContext.removeExtChangeListener(this);
            cancelSearches();
            session.clearSession();
            session = null;
            mapRenderer.getMapCameraControl().removeCameraViewBoundsListener(this);
        }

        if (mapDisplayAdapter != null) {
            mapDisplayAdapter.deinitialize();
        }

    }

    @Override
    public void onExtListChanged() {
        // With no session (disabled) there is nothing to rebuild. Otherwise the old session is
        // cancelled and cleared, and refreshSession swaps in a new one and moves the adapters
        // over.
        if (session != null) {
            cancelSearches();
            session.clearSession();
            refreshSession();
        }
    }

    @Override
    public void onSearchComplete(final SearchProvider searchProvider,
            final LocationSearchTask$SearchQuery searchQuery) {
        // Results reach the map through the model list adapters.
    }

    @Override
    public void onSearchInformation(final SearchProvider searchProvider,
            final LocationSearchTask$SearchQuery searchQuery, final SearchInformationBundle bundle) {
        // Results reach the map through the model list adapters.
    }

    @Override
    public void onCameraViewBoundsChanged(final Wgs84Coordinate topLeftCoordinate, final Wgs84Coordinate bottomRightCoordinate) {
        // Bounds are stored even while disabled, so a later refreshSession searches the latest
        // visible area. Before the first camera callback viewBounds is null and is passed on as
        // null.
        viewBounds = new MapRectangle(topLeftCoordinate, bottomRightCoordinate);
        // Re-search with the new bounds for the providers that use them.
        if (session != null) {
            session.cancelSearchesForProvidersWithoutFlags(null, usageFlags);
            providerManager.searchUsingProvidersWithoutFlags(null, null, viewBounds, session, null, usageFlags, MapSearchResultModel.this);
        }
    }

    @Override
    public AppContext getContext() {
        return appContext;
    }

    /**
     * Set whether the MapSearchResultModel is enabled. This determines whether we actively search for results.
     *
     * @param newState The new enabled/disabled state.
     */
    public void setEnabled(final boolean newState) {
        // Setting the same state again does nothing, so the listeners are never added twice
        // through this path.
        if (newState != enabled) {
            enabled = newState;
            if (enabled) {
                if (enabled) {
                    // We should always call tearDown before enabling.
                    tearDown();

                    // Next, treat new 'registered' state.
                    mapRenderer.getMapCameraControl().addCameraViewBoundsListener(this);
                    // This must be created before refreshSession, because refreshSession only
                    // builds a session while mapDisplayAdapter is non-null; if the order were
                    // swapped, session would stay null and no search would run.
                    mapDisplayAdapter = new SearchResultMapDisplayAdapter(appContext, true);
                    // False keeps the camera where the user put it when results update, rather
                    // than fitting it to them.
                    mapDisplayAdapter.setMapBoundsOnSearchUpdates(false);
                    refreshSession();

                    appContext.addExtChangeListener(this);

                    // The adapter is initialized against the renderer only after refreshSession
                    // has added the session's model list adapters.
                    mapDisplayAdapter.initialize(mapRenderer, false);
                }
            } else {
                tearDown();
            }
        }
    }

    @Override
    public void release() {

        tearDown();
    }

    private void refreshSession() {

        // Remove any existing search result views from the map.
        if (mapDisplayAdapter != null) {
            // The previous session's adapters are removed first, so results from a replaced
            // session do not stay drawn next to the new ones.
            if (modelListAdapters != null) {
                for (final ModelListAdapter adapter : modelListAdapters) {
                    mapDisplayAdapter.removeModelListAdapter(adapter);
                }
            }

            session = providerManager.createSearchSessionWithoutViewAdapters(searchCapabilities, null, appContext);
            // A copy is kept so the same adapters can be removed on the next refresh, whatever the
            // session's own list does later.
            modelListAdapters = new ArrayList<ModelListAdapter>(session.getModelAdapterList());
            if (Log.debugEnabled) {
                new StringBuilder("Adding ").append(modelListAdapters.size()).append(" adapters to map");
            }
            // Let the map display adapter manage these adapters.
            for (final ModelListAdapter adapter : modelListAdapters) {
                mapDisplayAdapter.addModelListAdapter(adapter);
            }

            if (!(modelListAdapters.isEmpty())) {
                appContext.addExtChangeListener(this);
            }
        }

        // On a fresh session this runs before the first search; on an old one it stops searches
        // still running.
        cancelSearches();
        if (session != null) {
            // A null query with viewBounds asks for everything in the visible area, which matches
            // the EMPTY_QUERY and SEARCH_BY_AREA capabilities the session was built with.
            providerManager.search(null, null, viewBounds, session, null, this);
        }
    }

    private void cancelSearches() {
        if (session != null) {
            session.cancelSearches(null);
        }
    }

}
