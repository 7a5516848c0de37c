package com.obsatro.navui.searchext;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model$Attributes;

/**
 * Provides a way to map data in {@link SearchItem}s into an view-model understood by a particular Nav View. E.g.
 * can be used to display data inside {@link SearchItem} on such a view.
 */
public interface SearchItemAttributeHandler {

    /**
     * Maps one key/value pair of the SearchItem into the model; the whole item is also passed for
     * context.
     */
    public void mapAttribute( Model<? extends Model$Attributes> model, String key, Object value, SearchItem searchItem );

}
