/*
 * Maps attribute keys to handlers and, in fillModel, walks a search item's keys and passes each
 * value to the handler registered for that key.
 */
package com.obsatro.navui.sigappkit.search;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.searchext.SearchItemAttributeHandler;
import com.obsatro.navui.searchext.SearchListItemFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import com.obsatro.navui.core.Model$Attributes;

/**
 * A default implementation of the {@link SearchListItemFactory} class.
 */

public class SigSearchListItemFactory implements SearchListItemFactory {

    /**
     * Holds at most one handler per key, which registerSearchItemAttributeHandler enforces.
     */
    private final Map<String, SearchItemAttributeHandler> attributeHandlers = new HashMap<String,
        SearchItemAttributeHandler>();

    /**
     * {@inheritDoc}
     * @see SearchListItemFactory#registerSearchItemAttributeHandler(String, SearchItemAttributeHandler)
     */
    @Override
    public void registerSearchItemAttributeHandler(String p_key, SearchItemAttributeHandler p_handler) {
        // A second registration for a key throws IllegalStateException and keeps the first
        // handler.
        if (attributeHandlers.containsKey(p_key)) {
            throw new IllegalStateException("Multiple handlers registered for key " + p_key);
        }
        attributeHandlers.put(p_key, p_handler);
    }

    /**
     * {@inheritDoc}
     * @see SearchListItemFactory#fillModel(SearchItem, Model)
     */
    @Override
    public void fillModel(SearchItem p_item, Model<? extends Model$Attributes> p_model) {
        Collection<String> keys = p_item.keySet();

        // Keys follow the item's own keySet order. Keys with no handler are skipped, and each
        // handler gets the value from getObject plus the whole item for typed reads.
        for (String key : keys) {
            SearchItemAttributeHandler handler = attributeHandlers.get(key);
            if (handler != null) {
                handler.mapAttribute(p_model, key, p_item.getObject(key), p_item);
            }
        }
    }
}
