package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iProperty.iProperty$TiPropertyKeyValuePair;

/**
 * Conversion methods to log Property information.
 */
public class PropertyConversion {
    /**
     * Converts a property key value pair to a presentable string.
     * @param aKeyValuePair The property key value pair.
     * @return Returns a string describing the Property key value pair for log purposes.
     */
    public static String keyValuePairToString(final iProperty$TiPropertyKeyValuePair aKeyValuePair) {
        // aKeyValuePair and its value must be non-null. Discriminator 1 gives "key number" and 2
        // gives "key text". Any other discriminator, or a getter that throws, gives "".
        String result = "";
        try {
            switch (aKeyValuePair.value.discriminator) {
                case 1:
                    result = aKeyValuePair.key + " " + aKeyValuePair.value.getEiPropertyDataTypeNumber();
                    break;
                case 2:
                    result = aKeyValuePair.key + " " + aKeyValuePair.value.getEiPropertyDataTypeString();
                    break;
            }
        } catch (ReflectionBadParameterException e) {
            result = "";
        }
        return result;
    }

    /**
     * Converts an array of property key value pairs to a presentable string.
     * @param aKeyValuePair The property key value pairs.
     * @return Returns a string describing the Property key value pairs for log purposes.
     */
    public static String keyValuePairsToString(final iProperty$TiPropertyKeyValuePair[] aKeyValuePair) {
        // Each pair is followed by ", ", the last one too, so two pairs give "a 1, b x, ". A pair
        // that cannot be read adds only ", ". The array must be non-null.
        String result = "";
        for (iProperty$TiPropertyKeyValuePair itr : aKeyValuePair) {
            result += keyValuePairToString(itr) + ", ";
        }
        return result;
    }
}
