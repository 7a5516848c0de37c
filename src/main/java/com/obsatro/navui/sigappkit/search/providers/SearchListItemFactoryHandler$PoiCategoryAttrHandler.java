/*
 * Maps a POI category name onto a result list item: the value becomes the primary text, and a
 * non-empty matched category name from the search item is added in parentheses as the secondary
 * text.
 */
package com.obsatro.navui.sigappkit.search.providers;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.searchext.SearchItemAttributeHandler;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.NavSearchResultView.Attributes;
import com.obsatro.navui.core.Model$Attributes;

/**
 * A SearchItemAttributeHandler implementation that maps the CATEGORY_NAME attribute.
 */
final class PoiCategoryAttrHandler implements SearchItemAttributeHandler {
    PoiCategoryAttrHandler() {
        // default constructor
    }

    /**
     * The value must be a CharSequence, or the cast fails.
     */
    @Override
    public void mapAttribute(Model<? extends Model$Attributes> targetListItem, String attributeKey, Object value,
            SearchItem sourceModel) {
        ((Model) targetListItem).putCharSequence(Attributes.PRIMARY_TEXT, (CharSequence) value);

        // Example: the value "Restaurant" with a matched name "Pizza" gives the primary text
        // "Restaurant" and the secondary text "(Pizza)". Without a matched name, the secondary
        // text is left untouched.
        final String matchedCategoryName = sourceModel
                .getString("com.obsatro.navui.appkit.search.MATCHED_CATEGORY_NAME");
        if (ComparisonUtil.isNotEmpty(matchedCategoryName)) {
            ((Model) targetListItem).putCharSequence(Attributes.SECONDARY_TEXT, "(" + matchedCategoryName
                    + ")");
        }
    }
}
