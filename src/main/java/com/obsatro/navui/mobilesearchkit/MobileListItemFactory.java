/*
 * Dispatches each key of a search item to the handler registered for that key and lets the handler
 * write into a view model. Handlers are registered per key before filling, and keys without a
 * handler are skipped, so a factory shows only the attributes it was set up for.
 */
package com.obsatro.navui.mobilesearchkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.searchext.SearchItemAttributeHandler;
import com.obsatro.navui.searchext.SearchListItemFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Collection;
import java.util.Set;

public class MobileListItemFactory implements SearchListItemFactory {

    private final Map<String, SearchItemAttributeHandler> handlers;

    public MobileListItemFactory() {
        handlers = new HashMap<>();
    }

    @Override
    public void registerSearchItemAttributeHandler(String key, SearchItemAttributeHandler handler) {
        // A duplicate key is rejected instead of silently replacing the handler registered
        // earlier.
        if (handlers.containsKey(key)) {
            throw new IllegalStateException("Multiple handlers registered for key " + key);
        }

        handlers.put(key, handler);
    }

    @Override
    public void fillModel(SearchItem searchItem, Model<? extends Model$Attributes> model) {
        Collection<String> keys = searchItem.keySet();
        // Handlers run in the order of the item's key set iteration, with no other ordering
        // between keys.
        for (String key : keys) {
            SearchItemAttributeHandler handler = handlers.get(key);
            if (handler != null) {
                handler.mapAttribute(model, key, searchItem.getObject(key), searchItem);
            }
        }
    }
}
