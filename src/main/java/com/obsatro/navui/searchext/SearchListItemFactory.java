/*
 * Fills a view model from a SearchItem's data, using attribute handlers registered under string
 * keys.
 */
package com.obsatro.navui.searchext;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model$Attributes;

public interface SearchListItemFactory
{
    public void fillModel( SearchItem searchItem, Model<? extends Model$Attributes> model );

    public void registerSearchItemAttributeHandler( String key, SearchItemAttributeHandler handler );
}
