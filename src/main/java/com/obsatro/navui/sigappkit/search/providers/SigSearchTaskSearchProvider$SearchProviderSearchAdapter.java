/*
 * Connects a location search task to a ModelListAdapter: the task pushes results through
 * appendResult, which runs the provider's filters, converts each accepted result into a
 * SigSearchItem, fills a fresh view model through the factory and adds the row. The adapter shares
 * state with its owning provider: filters, current query, context and the status placeholder row.
 * onNewSearchStarted adds that placeholder, and the first appended result removes it. Reads,
 * counts and removals go straight to the list adapter, and sort wraps the task's comparator so it
 * can order adapter items.
 */
package com.obsatro.navui.sigappkit.search.providers;

import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.SearchListItemFactory;
import com.obsatro.navui.sigappkit.controllers.search.SigSearchQuery;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchAdapter;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.viewkit.NavSearchResultView;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * Feeds search task results into a {@link ModelListAdapter} on behalf of the provider.
 */
public final class SigSearchTaskSearchProvider$SearchProviderSearchAdapter implements LocationSearchTask$SearchAdapter {

    /**
     * Package-visible so the provider's shared fields, such as statusItem and resultFilters, are
     * read and written through it.
     */
    final SigSearchTaskSearchProvider provider;
    private final ModelListAdapter adapter;
    private final SearchListItemFactory factory;

    SigSearchTaskSearchProvider$SearchProviderSearchAdapter(SigSearchTaskSearchProvider provider, final ModelListAdapter adapter,
            final SearchListItemFactory factory) {
        this.provider = provider;
        this.adapter = adapter;
        this.factory = factory;
    }

    @Override
    public final SearchResult getResultAtIndex(final int index) {
        final ModelListAdapter.ModelAdapterItem adapterItem = adapter.getItem(index);
        // Null when the adapter returns no item or the row has no search item, as with the status
        // placeholder; otherwise the SearchResult stored under the result key.
        return adapterItem != null && adapterItem.getItem() != null ? (SearchResult) adapterItem.getItem()
                .getValue("com.obsatro.navui.appkit.search.SEARCH_RESULT_KEY") : null;
    }

    @Override
    public final void appendResult(final SearchResult result) {
        boolean addResult = true;
        // A result is dropped as soon as one filter rejects it; with an empty filter list every
        // result is added.
        for (final SigSearchTaskSearchProvider$SearchResultFilter filter : provider.resultFilters) {
            if (!filter.includeSearchResult(result)) {
                addResult = false;
                break;
            }
        }
        if (addResult) {
            final List<ModelListAdapter.ModelAdapterItem> items = adapter.getAllItems();
            // Computed before the add: true when the list is empty or holds only the status
            // placeholder, meaning this is the first real result of the search.
            final boolean onlyStatus =
                    items.isEmpty() || items.size() == 1 && items.contains(provider.statusItem);
            final Model<NavSearchResultView.Attributes> model =
                new BaseModel<NavSearchResultView.Attributes>(NavSearchResultView.Attributes.class);
            // Tags the Poi2 with the changelist name and the query's search target; the cast
            // requires currentQuery to be a SigSearchQuery, and toSearchTarget throws for an
            // unmapped modifier type.
            if (result.getLocation() instanceof Poi2 && provider.currentQuery != null) {
                ((Poi2) result.getLocation()).setSearchData(provider.changelistName,
                    SigSearchTaskSearchProvider.toSearchTarget(((SigSearchQuery) provider.currentQuery).getSearchTarget()));
            }
            final SigSearchItem searchItem =
                SearchResultConvertor.convertSearchResult(result, provider.context, provider, adapter);
            factory.fillModel(searchItem, model);
            adapter.addItem(searchItem, model, NavSearchResultView.class);

            // Only the first result removes the placeholder and notifies listeners; later appends
            // add rows without calling notifyChanged here.
            if (onlyStatus) {
                if (provider.statusItem != null) {
                    if (adapter != null) {
                        // The placeholder's index is looked up after the new row was added.
                        final int statusIndex = adapter.getAllItems().indexOf(provider.statusItem);
                        if (statusIndex >= 0) {
                            adapter.removeItem(statusIndex);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Cleared so the provider's onSearchComplete finds no placeholder left to
                    // remove.
                    provider.statusItem = null;
                }

                notifyChanged();
            }
        }
    }

    @Override
    public final void appendResults(final Collection<SearchResult> results) {
        // Each result goes through appendResult, so filtering and placeholder removal apply one by
        // one.
        for (final SearchResult result : results) {
            appendResult(result);
        }
    }

    @Override
    public final int getCount() {
        return adapter.getAllItems().size();
    }

    @Override
    public final void clear() {
        // Delegates so each row's search item is released before the list is emptied.
        provider.clearAdapter(adapter);
    }

    @Override
    public final void notifyChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onNewSearchStarted(final LocationSearchTask$SearchQuery query) {
        // Old rows are cleared and released before the placeholder for the new query is added.
        clear();

        // Searches the task marks as unimportant get no placeholder row.
        final boolean isUnimportant = provider.splitter.getSearchTask().isUnimportantSearch(query);

        if (!isUnimportant) {
            if (adapter != null) {
                provider.statusItem = adapter.addItem(null,
                        provider.createPlaceholderModel(), NavSearchResultView.class);
                adapter.notifyDataSetChanged();
            }
        }
        notifyChanged();
    }

    @Override
    public final void sort(final Comparator<SearchResult> comparator) {
        // The adapter holds ModelAdapterItems, so the SearchResult comparator is wrapped to
        // compare the results stored inside them.
        final SigSearchTaskSearchProvider$SearchListItemComparator adapterComparator =
            new SigSearchTaskSearchProvider$SearchListItemComparator(comparator);
        adapter.sort(adapterComparator);
    }

    @Override
    public final void removeItemAtIndex(final int index) {
        final ModelListAdapter.ModelAdapterItem adapterItem = adapter.getItem(index);
        if (adapterItem != null && adapterItem.getItem() != null) {
            // The converted search item is released before its row is removed; placeholder rows
            // without an item are removed without a release.
            SearchResultConvertor.releaseSearchItem(adapterItem.getItem());
        }
        adapter.removeItem(index);
    }
}
