/*
 * Acts as a coordinate-search entry in the provider list without running any search: every search,
 * cancel, lifecycle, hint and adapter-clearing call returns with no effect, and no callback is
 * ever invoked. What it does expose is identity data: resource URIs for name, result name and
 * icon, its class's canonical name as id, an empty usage-flag set and a fixed priority. Adapter
 * persistence is refused by throwing UnsupportedOperationException, so callers must not route
 * persist or restore through this provider.
 */
package com.obsatro.navui.sigappkit.search.providers;

import android.content.Context;
import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.searchext.SearchListItemFactory;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.searchext.SearchProvider.ActionHint;
import com.obsatro.navui.searchext.SearchProvider.SearchEventCallback;
import com.obsatro.navui.searchext.SearchProvider.SearchProviderCapability;
import com.obsatro.navui.searchext.SearchProvider.UsageFlag;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.MapRectangle;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.EnumSet;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;

/**
 * Search provider representing coordinate search entry. It performs no searches
 * itself; all search calls are no-ops.
 */
public class SigCoordinateSearchProvider implements SearchProvider {

    /**
     * The free-text search leaves the adapter untouched and never calls the callback, so a caller
     * waiting for onSearchComplete from this provider will not receive it.
     */
    @Override
    public void search(String searchString, BoundingBox boundingBox, SearchListItemFactory resultFactory,
            ModelListAdapter adapter, SearchEventCallback callback) {

    }

    @Override
    public void search(LocationSearchTask$SearchQuery searchString, Wgs84Coordinate coord, MapRectangle area,
            ModelListAdapter adapter, SearchListItemFactory resultFactory, SearchEventCallback callback) {

    }

    @Override
    public void cancelSearch(LocationSearchTask$SearchQuery query) {

    }

    @Override
    public void addExternalSearchResults(ModelListAdapter adapter, Collection<SearchItem> searchResults) {

    }

    @Override
    public void onInitialize(AppContext appContext) {

    }

    @Override
    public void onShutdown(AppContext appContext) {

    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onSaveInstanceState(Bundle inState) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public String persistAdapter(ModelListAdapter adapter, SearchListItemFactory resultFactory) {
        // Both persistence methods throw for every input, including null arguments, instead of
        // returning empty data.
        throw new UnsupportedOperationException("Provider doesn't support adapter persistence");
    }

    @Override
    public void retrieveAdapter(LocationSearchTask$SearchQuery searchString, String savedData, ModelListAdapter adapter, SearchListItemFactory resultFactory, boolean isExhaustive) {
        throw new UnsupportedOperationException("Provider doesn't support adapter persistence");
    }

    @Override
    public void clearAdapter(ModelListAdapter adapter) {

    }

    @Override
    public String getDescription() {
        // Returns null rather than a description string, so any caller displaying it must handle
        // null.
        return null;
    }

    @Override
    public EnumSet<SearchProvider.UsageFlag> getUsageFlags() {
        // The same static instance is handed out on every call, so flags added to the returned set
        // by one caller would be seen by every later caller.
        return SigCoordinateSearchProvider.usageFlags;
    }


    @Override
    public void sendActionHint(ActionHint actionHint) {
    }

    @Override
    public URI getName() {
        try {
            // A new URI is built on each call, and the name and result name use the same string
            // resource.
            return new URI("res::string/navui_address_search_provider_coordinates");
        } catch (URISyntaxException e) {
            e.printStackTrace();
            // Wrapping the checked URISyntaxException in a RuntimeException keeps the method free
            // of a checked throws clause.
            throw new RuntimeException("Invalid URI in provider ");
        }
    }

    @Override
    public URI getResultName() {
        try {
            return new URI("res::string/navui_address_search_provider_coordinates");
        } catch (URISyntaxException e) {
            e.printStackTrace();
            throw new RuntimeException("Invalid URI in provider ");
        }
    }

    @Override
    public URI getIcon() {
        try {
            // Unlike the name methods, the icon points at an attribute reference rather than a
            // string resource.
            return new URI("res::attr/navui_searchProviderIcon_coordinates");
        } catch (URISyntaxException e) {
            e.printStackTrace();
            throw new RuntimeException("Invalid URI in provider ");
        }
    }

    @Override
    public final String getId() {
        // Because the id is the runtime class's canonical name, all instances of one class share
        // an id, and the method is final so subclasses cannot change it.
        return getClass().getCanonicalName();
    }

    @Override
    public boolean hasCapability(SearchProviderCapability capability) {
        // Reports no capability for any argument, while getCapabilities returns null rather than
        // an empty set, so code using the set form must check for null.
        return false;
    }

    @Override
    public EnumSet<SearchProviderCapability> getCapabilities() {
        return null;
    }

    @Override
    public int getPriority() {
        // Fixed priority of 5; its rank against other providers depends on how callers order
        // priorities.
        return 5;
    }

    /**
     * Empty EnumSet created once when the class loads.
     */
    private static final EnumSet<UsageFlag> usageFlags = EnumSet.noneOf(UsageFlag.class);
}
