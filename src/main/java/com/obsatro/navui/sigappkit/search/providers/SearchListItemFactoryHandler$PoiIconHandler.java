/*
 * Puts the icon object from the search item's ICON_KEY onto the list item as its image drawable
 * and sets IMAGE_URI to null, so the item carries the drawable instead of any URI image written
 * before.
 */
package com.obsatro.navui.sigappkit.search.providers;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.searchext.SearchItemAttributeHandler;
import com.obsatro.navui.viewkit.NavSearchResultView.Attributes;
import com.obsatro.navui.core.Model$Attributes;

/**
 * A SearchItemAttributeHandler implementation that maps the ICON_KEY attribute to the image drawable.
 */
final class PoiIconHandler implements SearchItemAttributeHandler {
    PoiIconHandler() {
    // default constructor
    }

    @Override
    public void mapAttribute(Model<? extends Model$Attributes> targetListItem, String attributeKey, Object value,
            SearchItem sourceModel) {
        ((Model) targetListItem).putObject(Attributes.IMAGE_DRAWABLE, value);
        ((Model) targetListItem).putObject(Attributes.IMAGE_URI, null);
    }
}
