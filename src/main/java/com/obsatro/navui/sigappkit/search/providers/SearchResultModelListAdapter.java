package com.obsatro.navui.sigappkit.search.providers;

import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavSearchResultView;

/**
 * A list of search results whose list models are filled by the default list item factory of the
 * application. {@link #init} must be called before items are added, {@link #release} when done.
 */
public class SearchResultModelListAdapter extends SigModelListAdapter {

    private SearchListItemFactoryHandler factoryHandler;

    /**
     * Prepares the factory that fills the list models. Calling it again replaces the factory.
     *
     * @param appContext the application context.
     * @param context the context of the list.
     */
    public void init(final AppContext appContext, final Context context) {
        release();
        factoryHandler = new SearchListItemFactoryHandler(appContext, context);
        factoryHandler.init();
    }

    /**
     * Releases the factory.
     */
    public void release() {
        if (factoryHandler != null) {
            factoryHandler.release();
            factoryHandler = null;
        }
    }

    /**
     * Adds a result, its list model filled by the factory.
     *
     * @param item the result.
     * @return the added adapter item.
     */
    public ModelAdapterItem addItem(final SigSearchItem item) {
        final Model<NavSearchResultView.Attributes> model =
                new BaseModel<NavSearchResultView.Attributes>(NavSearchResultView.Attributes.class);
        if (factoryHandler != null) {
            factoryHandler.getListItemFactory().fillModel(item, model);
        }
        return addItem(item, model, NavSearchResultView.class);
    }
}
