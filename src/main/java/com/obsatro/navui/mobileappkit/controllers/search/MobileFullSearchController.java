package com.obsatro.navui.mobileappkit.controllers.search;

import android.content.Context;
import android.view.View;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.controlport.NavInputField$InputAction;
import com.obsatro.navui.mobileappkit.contact.ContactClickHandler;
import com.obsatro.navui.searchext.ModelListAdapter.ModelAdapterItem;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.searchkit.MobileSearchItem;
import com.obsatro.navui.sigappkit.controllers.search.FullSearchController;
import com.obsatro.navui.sigappkit.controllers.search.MasterController;
import com.obsatro.navui.sigappkit.controllers.search.SearchController.SearchListItemCallback;
import com.obsatro.navui.sigappkit.controllers.search.SearchViewModelController;
import com.obsatro.navui.sigappkit.search.providers.SigViewListAdapter;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.ViewListAdapter;

/**
 * This controller represents logic which is used for Search.
 */
public class MobileFullSearchController extends FullSearchController {

    /**
     * Handles clicks on contact results. It is created once per controller and used only by
     * onItemClick.
     */
    private ContactClickHandler contactClickHandler;

    /**
     * Constructor.
     * @param parentController parent master controller.
     * @param appContext the appContext.
     * @param callback the callback for search controller
     */
    public MobileFullSearchController(final MasterController parentController, final AppContext appContext, final SearchListItemCallback callback) {
        super(parentController, appContext, callback);
        contactClickHandler = new ContactClickHandler(appContext);
    }
    /**
     * The view for search has been created. Use this call to initialize the view.
     * 
     * @param viewHolder the view holder
     */
    @Override
    public void onCreateView(Context context, SearchViewModelController viewHolder) {
        // The base view setup runs first, so the results below are shown in a view that is already
        // set up.
        super.onCreateView(context, viewHolder);

        // The search string kept from an earlier search is searched again, once the tasks exist,
        // when the view is recreated, so its results are shown again.
        if (ComparisonUtil.isNotEmpty(getSearchText())) {
            resultsPending = true;
        }

    }

    @Override
    public void onItemClick(View itemView, Object item, int position) {
        // Every clicked item is expected to be a ModelAdapterItem; any other type fails this cast.
        final Object modelItem = ((ModelAdapterItem) item).getItem();
        if (modelItem instanceof MobileSearchItem) {
            // The contact handler gets the original adapter item, not the unwrapped model item.
            contactClickHandler.onItemClick(itemView, item, position);
        } else {
            super.onItemClick(itemView, item, position);
        }
    }

    @Override
    public void onSearchComplete(SearchProvider searchProvider, LocationSearchTask$SearchQuery query) {
        super.onSearchComplete(searchProvider, query);

        // Every adapter is cast to SigViewListAdapter. Rows whose model item is null are disabled
        // and all others are enabled, so the enabled state is recomputed on each completed search.
        for (ViewListAdapter adapter : getSearchSession().getViewListAdapterList()) {
            SigViewListAdapter sigListAdapter = ((SigViewListAdapter) adapter);
            int itemCount = sigListAdapter.getCount();
            for (int i=0; i<itemCount; i++) {
                ModelAdapterItem item = sigListAdapter.getItem(i);
                sigListAdapter.setItemEnabled(i, item.getItem() != null);
            }
        }
        
    }

    @Override
    protected final NavInputField$InputAction getInputAction() {
        return NavInputField$InputAction.DEFAULT;
    }

}
