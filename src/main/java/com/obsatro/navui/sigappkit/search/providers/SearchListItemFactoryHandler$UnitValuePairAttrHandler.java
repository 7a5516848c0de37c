/*
 * Formats a distance in meters into a value string and a unit string, using the owner's current
 * units, and writes them to the two attributes chosen at construction.
 */
package com.obsatro.navui.sigappkit.search.providers;

import android.util.Pair;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.searchext.SearchItemAttributeHandler;
import com.obsatro.navui.sigappkit.util.UnitsConversion;

/**
 * A {@link SearchItemAttributeHandler} implementation that handles ValueAndUnit attribute values.
 */
final class UnitValuePairAttrHandler<K extends Enum<K> & Model$Attributes> implements SearchItemAttributeHandler {

    /**
     * Attribute that receives the formatted number; the factory passes SUB_TEXT_VALUE.
     */
    private final K valueAttribute;

    /**
     * Attribute that receives the unit text; the factory passes SUB_TEXT_UNIT.
     */
    private final K unitAttribute;

    /**
     * Owner that supplies the context and the units last computed in its updateCountry.
     */
    final SearchListItemFactoryHandler factoryHandler;

    UnitValuePairAttrHandler(SearchListItemFactoryHandler this0, K valueAttribute, K unitAttribute) {
        this.factoryHandler = this0;
        this.valueAttribute = valueAttribute;
        this.unitAttribute = unitAttribute;
    }

    @Override
    public void mapAttribute(Model<? extends Model$Attributes> targetModel, String modelAttributeKey, Object value,
            SearchItem searchItem) {
        // The value must be an Integer, or the cast fails. Both halves of the returned pair are
        // written unconditionally.
        Pair<String, String> vp = UnitsConversion.getFormattedDistance(this.factoryHandler.context,
                (Integer) value, this.factoryHandler.units);
        ((Model) targetModel).putString(this.valueAttribute, vp.first);
        ((Model) targetModel).putString(this.unitAttribute, vp.second);
    }
}
