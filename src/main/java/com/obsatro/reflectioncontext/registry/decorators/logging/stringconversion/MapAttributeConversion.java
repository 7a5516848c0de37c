package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import com.obsatro.reflection2.iMapSelection.iMapSelection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the attributes of an iMapSelection map as text.
 */
public final class MapAttributeConversion {

    /**
     * @param aAttributes the attributes of a map
     * @return the value of each attribute as text, in order; attributes without a value (Nil)
     *         are left out
     */
    public static List<String> toAttributeTable(final iMapSelection.TiMapSelectionAttributePair[] aAttributes) {
        final List<String> table = new ArrayList<String>();
        if (aAttributes != null) {
            for (iMapSelection.TiMapSelectionAttributePair pair : aAttributes) {
                final String value = pair == null ? null : MapSelectionConversion.attributeValueToString(pair.value);
                if (value != null) {
                    table.add(value);
                }
            }
        }
        return table;
    }

    /**
     * @param aAttributes the attributes of a map
     * @param aKey the key to keep
     * @return the text values of the attributes with that key, by their position in aAttributes
     */
    public static Map<Integer, String> filterByKey(final iMapSelection.TiMapSelectionAttributePair[] aAttributes, final short aKey) {
        final Map<Integer, String> filtered = new LinkedHashMap<Integer, String>();
        if (aAttributes != null) {
            for (int i = 0; i < aAttributes.length; i++) {
                if (aAttributes[i] != null && aAttributes[i].key == aKey) {
                    filtered.put(i, MapSelectionConversion.attributeValueToString(aAttributes[i].value));
                }
            }
        }
        return filtered;
    }
}
