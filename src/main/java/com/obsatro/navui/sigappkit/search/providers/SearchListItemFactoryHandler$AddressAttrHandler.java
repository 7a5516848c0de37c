/*
 * Turns the location stored under a search item's location key into formatted address texts, a
 * country flag and an image on a result list model. mapAttribute first uses the result type on the
 * search item to pick how a FormattedAddress is built. It also reads hints from the same item,
 * such as the unmatched house number, the location name and the coordinate type. It then copies
 * whatever was filled into the target model. The context, current country and POI icon task come
 * from the owning SearchListItemFactoryHandler, and its init fills the country and the icon task.
 */
package com.obsatro.navui.sigappkit.search.providers;

import com.obsatro.navui.appkit.SearchScreen$ResultItemType;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.searchext.SearchItemAttributeHandler;
import com.obsatro.navui.sigappkit.util.CoordinateFormattingUtils;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.util.AddressFormattingUtil;
import com.obsatro.navui.util.AddressFormattingUtil.FormattedAddress;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.CoordinateUtils.CoordinateType;
import com.obsatro.navui.viewkit.NavSearchResultView.Attributes;

import java.net.URI;
import com.obsatro.navui.core.Model$Attributes;

/**
 * A {@link SearchItemAttributeHandler} implementation that maps a location to formatted address texts and an image.
 */
final class AddressAttrHandler implements SearchItemAttributeHandler {

    /**
     * Owning handler, read at each mapping for the Android context, the current country and the
     * POI icon task.
     */
    final SearchListItemFactoryHandler factoryHandler;

    AddressAttrHandler(SearchListItemFactoryHandler this0) {
        this.factoryHandler = this0;
    }

    @Override
    public void mapAttribute(Model<? extends Model$Attributes> targetModel, String modelAttributeKey, Object value,
            SearchItem searchItem) {
        // For POI results this value must be a Poi2, or the cast in that case fails.
        Location2 location = (Location2) value;
        FormattedAddress fand = null;
        // The switch needs a non-null result type; switching on a null enum throws a
        // NullPointerException.
        SearchScreen$ResultItemType resultType = (SearchScreen$ResultItemType) searchItem
                .getValue("com.obsatro.navui.appkit.search.LOCATION_TYPE_KEY");
        switch (resultType) {
            case POI:
                Poi2 poi = (Poi2) location;
                fand = AddressFormattingUtil.formatResultPoi(factoryHandler.context, (Poi2) location,
                        factoryHandler.currentCountry);
                // An icon already supplied under ICON_KEY is left to PoiIconHandler; only without
                // one is an icon set id looked up for the POI.
                if (searchItem.getObject("com.obsatro.navui.appkit.search.ICON_KEY") == null) {
                    fand.iconSetId = factoryHandler.poiIconTask.getIconSetIdForPoi(poi, null);
                    break;
                }
                break;
            case CITY:
            case ADDRESS:
                // A null location in a city or address result leaves fand null, so nothing is
                // written to the model.
                if (location != null) {
                    // The plain address or the coordinates are used when the item asks to ignore
                    // the location name or the location has no name; otherwise the name-aware
                    // formatter below is used.
                    if (searchItem.getBoolean("com.obsatro.navui.appkit.search.IGNORE_LOCATION_NAME", false)
                            || !ComparisonUtil.isNotEmpty(location.getName())) {
                        // Example: an unnamed location with no address and no COORDINATE_TYPE_KEY
                        // gets its latitude and longitude, formatted in decimal degrees with the
                        // configuration locale, as its only primary text.
                        if (location.getAddress() == null) {
                            fand = new FormattedAddress();
                            CoordinateType ct = (CoordinateType) searchItem
                                    .getValue("com.obsatro.navui.appkit.search.COORDINATE_TYPE_KEY");
                            if (ct == null) {
                                ct = CoordinateType.DECIMAL_DEGREES;
                            }
                            fand.primaryText = CoordinateFormattingUtils.formatLatLongString(
                                            factoryHandler.context.getResources().getConfiguration().locale,
                                            factoryHandler.context, location
                                                    .getCoordinate().getLatitude(), location.getCoordinate()
                                                    .getLongitude(), ct);
                            break;
                        }
                        fand = AddressFormattingUtil.formatResultAddress(
                                factoryHandler.context, location.getAddress(), factoryHandler.currentCountry,
                                searchItem.getString("com.obsatro.navui.appkit.search.UNMATCHED_HOUSE_NUMBER_KEY"));
                        break;
                    }
                    // For a named location, the searched text (empty when absent) and any
                    // unmatched house number are both passed to the name-aware formatter.
                    String unmatchedHousenumber = searchItem
                            .getString("com.obsatro.navui.appkit.search.UNMATCHED_HOUSE_NUMBER_KEY");
                    String textToFind = searchItem
                            .getString("com.obsatro.navui.appkit.search.LOCATION_NAME_KEY", "");
                    fand = AddressFormattingUtil.formatResultAddressWithName(factoryHandler.context,
                            location, textToFind, factoryHandler.currentCountry, unmatchedHousenumber);
                    break;
                }
                break;
            // Category results write nothing here; their texts and image come from the
            // CATEGORY_NAME and CATEGORY_TYPE handlers.
            case POI_CATEGORY:
                return;
            default:
                throw new IllegalArgumentException("Unexpected result type " + resultType);
        }
        if (fand != null) {
            // A flag resource id of zero means no flag, so IMAGE_FLAG_ID stays unset.
            if (fand.flagResourceId != 0) {
                ((Model) targetModel).putInt(Attributes.IMAGE_FLAG_ID, fand.flagResourceId);
            }
            // Image precedence: an icon URI on the item comes first, then a drawable description,
            // then the icon set id found for a POI; at most one image attribute is written.
            URI iconUri = (URI) searchItem.getValue("com.obsatro.navui.appkit.search.RESULTS_ICON_URI_KEY");
            if (iconUri != null) {
                ((Model) targetModel).putString(Attributes.IMAGE_URI, iconUri.toString());
            } else {
                SearchResultConvertor.DrawableIconDescription iconDescription =
                        (SearchResultConvertor.DrawableIconDescription) searchItem
                        .getValue("com.obsatro.navui.appkit.search.RESULT_ICON_DRAWABLE_DESCRIPTION_KEY");
                if (iconDescription != null) {
                    ((Model) targetModel).putObject(Attributes.IMAGE_DRAWABLE,
                            iconDescription.getDrawable(factoryHandler.context));
                } else if (fand.iconSetId != null) {
                    ((Model) targetModel).putString(Attributes.IMAGE_URI, fand.iconSetId);
                }
            }
            // Each text is copied only when non-empty, so an empty text leaves any value already
            // under that key in place.
            if (ComparisonUtil.isNotEmpty(fand.primaryText)) {
                ((Model) targetModel).putCharSequence(Attributes.PRIMARY_TEXT, fand.primaryText);
            }
            if (ComparisonUtil.isNotEmpty(fand.secondaryText)) {
                ((Model) targetModel).putCharSequence(Attributes.SECONDARY_TEXT, fand.secondaryText);
            }
            if (ComparisonUtil.isNotEmpty(fand.tertiaryText)) {
                ((Model) targetModel).putCharSequence(Attributes.TERTIARY_TEXT, fand.tertiaryText);
            }
        }
    }
}
