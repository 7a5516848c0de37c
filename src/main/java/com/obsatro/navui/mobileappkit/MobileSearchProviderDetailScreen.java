package com.obsatro.navui.mobileappkit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.Iterables;
import com.obsatro.navui.appkit.SearchProviderDetailScreen;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.contact.ContactClickHandler;
import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.searchkit.Predicates;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.sigappkit.search.SigSearchProviderManager;
import com.obsatro.navui.sigappkit.search.providers.SigModelListAdapter;
import com.obsatro.navui.sigappkit.search.providers.SigViewListAdapter;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.viewkit.NavSearchProviderDetailView;
import com.obsatro.navui.viewkit.NavSearchProviderDetailView$Attributes;

import java.net.URI;

/**
 * Lists everything one search provider holds, e.g. all contacts, opened from its entry in My
 * Places. The provider is the one whose id the argument "navui-search-provider-detail-provider-id"
 * names; it is searched with an empty query and no area once both the view and the tasks exist,
 * and the loading text shows until the search completes. A tapped result goes to the contact
 * click handler, which opens the preview, the unknown address screen or the no address dialog.
 */
public class MobileSearchProviderDetailScreen extends MobileAppScreen implements SearchProviderDetailScreen,
        SearchProvider.SearchEventCallback {

    private SearchProvider provider;
    private ModelListAdapter modelListAdapter;
    private SigViewListAdapter viewListAdapter;
    private Model<NavSearchProviderDetailView$Attributes> model;
    private boolean tasksCreated;

    MobileSearchProviderDetailScreen(final SigAppContext context) {
        super(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Context context = container.getContext();
        final Bundle arguments = getArguments();
        final String providerId = (arguments == null) ? null : arguments.getString("navui-search-provider-detail-provider-id");
        final SigSearchProviderManager providerManager = new SigSearchProviderManager(getContext(), getClass().getCanonicalName());
        // An unknown or missing id leaves the list empty, without a title.
        provider = (providerId == null) ? null
                : Iterables.find(providerManager.getProviders(), Predicates.providerWithId(providerId), null);

        final NavSearchProviderDetailView view = getContext().getViewKit().newView(NavSearchProviderDetailView.class, context, null);
        model = view.getModel();
        modelListAdapter = new SigModelListAdapter();
        viewListAdapter = new SigViewListAdapter(modelListAdapter, getContext().getViewKit(), context);
        modelListAdapter.registerModelListAdapterListener(viewListAdapter);
        if (provider != null) {
            model.putCharSequence(NavSearchProviderDetailView$Attributes.TITLE, getProviderName(context, provider.getName()));
        }
        model.putCharSequence(NavSearchProviderDetailView$Attributes.LOADING_TEXT, context.getString(R.string.navui_loading));
        model.putObject(NavSearchProviderDetailView$Attributes.LIST_ADAPTER, viewListAdapter);
        model.addModelCallback(NavSearchProviderDetailView$Attributes.LIST_CALLBACK, new ContactClickHandler(getContext()));
        model.putBoolean(NavSearchProviderDetailView$Attributes.LOADING_DATA, provider != null);
        // If the tasks were created before the view, this is the call that starts the search.
        startSearch();
        return view.getView();
    }

    /**
     * The name is a URI such as "res::string/name": its scheme-specific part, after the package
     * name, names a string resource. A name with no such resource gives null.
     */
    private static CharSequence getProviderName(final Context context, final URI name) {
        final int id = context.getResources().getIdentifier(context.getPackageName() + name.getSchemeSpecificPart(), null, null);
        return (id != 0) ? context.getString(id) : null;
    }

    /**
     * Searches the provider for all it holds. Called from onCreateView and onCreateTasks, so
     * whichever runs last starts it.
     */
    private void startSearch() {
        if (provider != null && tasksCreated && modelListAdapter != null) {
            model.putBoolean(NavSearchProviderDetailView$Attributes.LOADING_DATA, true);
            provider.search("", null, null, modelListAdapter, this);
        }
    }

    @Override
    public void onSearchInformation(final SearchProvider searchProvider, final LocationSearchTask$SearchQuery query,
            final SearchProvider.SearchInformationBundle information) {
        // Nothing is shown besides the results.
    }

    @Override
    public void onSearchComplete(final SearchProvider searchProvider, final LocationSearchTask$SearchQuery query) {
        // A search that completes after the view is gone changes nothing.
        if (model != null) {
            model.putBoolean(NavSearchProviderDetailView$Attributes.LOADING_DATA, false);
        }
    }

    @Override
    public void onDestroyView() {
        if (provider != null) {
            provider.cancelSearch(null);
            provider.clearAdapter(modelListAdapter);
        }
        modelListAdapter.unregisterModelListAdapterListener(viewListAdapter);
        modelListAdapter = null;
        viewListAdapter = null;
        model = null;
        super.onDestroyView();
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        tasksCreated = true;
        startSearch();
    }

    @Override
    public void onReleaseTasks() {
        tasksCreated = false;
        if (provider != null) {
            provider.cancelSearch(null);
        }
    }
}
