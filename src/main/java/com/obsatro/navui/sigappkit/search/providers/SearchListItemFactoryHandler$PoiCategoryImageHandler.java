/*
 * Sets the image of a POI category result to the icon set id that the owner's POI icon task
 * returns for that category. The category comes from the search result stored on the search item,
 * which must be a PoiCategorySearchResult.
 */
package com.obsatro.navui.sigappkit.search.providers;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.searchext.SearchItemAttributeHandler;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.PoiCategory.CategoryType;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;
import com.obsatro.navui.viewkit.NavSearchResultView.Attributes;
import com.obsatro.navui.core.Model$Attributes;

/**
 * A SearchItemAttributeHandler implementation that maps the CATEGORY_TYPE attribute to the image path attribute.
 */
final class PoiCategoryImageHandler implements SearchItemAttributeHandler {
    /**
     * Owner that supplies the POI icon task, which is set by its init.
     */
    final SearchListItemFactoryHandler factoryHandler;

    PoiCategoryImageHandler(SearchListItemFactoryHandler this0) {
        this.factoryHandler = this0;
    }

    @Override
    public void mapAttribute(Model<? extends Model$Attributes> targetModel, String modelAttributeKey, Object value,
            SearchItem searchItem) {
        // An UNKNOWN type gets an icon only when the model has no drawable yet, so a drawable from
        // the ICON_KEY handler is kept; any other type always looks up the category icon.
        if (((CategoryType) value) != CategoryType.UNKNOWN
                || ((Model) targetModel).getObject(Attributes.IMAGE_DRAWABLE) == null) {
            PoiCategory poiCategory = ((PoiCategorySearchResult) searchItem
                    .getValue("com.obsatro.navui.appkit.search.SEARCH_RESULT_KEY")).getPoiCategory();
            String image = this.factoryHandler.poiIconTask.getIconSetIdForPoiCategory(poiCategory);
            // A null icon id leaves IMAGE_URI unchanged.
            if (image != null) {
                ((Model) targetModel).putString(Attributes.IMAGE_URI, image);
            }
        }
    }
}
