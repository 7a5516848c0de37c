package com.obsatro.navui.sigappkit.search.providers;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.viewkit.NavView;

/**
 * Simple bag-o-stuff for a {@link ModelListAdapter} item.
 */
public final class SigModelAdapterItem implements ModelListAdapter.ModelAdapterItem {

    /**
     * Constructor.
     * @param item the {@link SearchItem} from a search result.
     * @param model the new {@link Model}.
     * @param viewClass the {@link NavView} implementation class.
     */
    public SigModelAdapterItem(SearchItem item, Model<?> model, Class<? extends NavView<? extends Model$Attributes>> viewClass) {
        this.model = model;
        this.item = item;
        this.viewClass = viewClass;
    }

    /**
     * Unchecked: the Model<?> given to the constructor is returned as typed, with no check of its
     * attributes type.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Model<? extends Model$Attributes> getModel() {
        return (Model<? extends Model$Attributes>) model;
    }

    @Override
    public SearchItem getItem() {
        return item;
    }

    @Override
    public Class<? extends NavView<? extends Model$Attributes>> getViewClass() {
        return viewClass;
    }

    private final Model<?> model;
    private final SearchItem item;
    private final Class<? extends NavView<? extends Model$Attributes>> viewClass;

}
