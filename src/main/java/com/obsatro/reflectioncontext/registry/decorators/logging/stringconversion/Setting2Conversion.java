/*
 * Renders a setting value as text according to its discriminator, and maps numeric setting keys to
 * names for logging. valueToString reads only through the getter that matches the discriminator; a
 * failure is logged as an error and gives empty text.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iSetting2.iSetting2;
import com.obsatro.reflection2.iSetting2.iSetting2$TiSetting2Value;

/**
 * The Class Setting2Conversion.
 */
public class Setting2Conversion {
    
    
    /**
     * Value to string.
     *
     * @param value the value
     * @return the string
     */
    public static String valueToString(iSetting2$TiSetting2Value value) {
        // A null value and discriminator 0 both return null, and a getter failure returns empty
        // text after logging an error.
        String result = null;
        
        if (value != null) {
            try {
                // Discriminator 2 is read as an int, 1 as a boolean and 3 as a quoted string, so a
                // string abc is logged as "abc".
                switch (value.discriminator) {
                    case 0:
                        // Discriminator 0 has no value; the result stays null
                        break;
                    case 2:
                        result = Integer.toString(value.getEiSetting2ValueTypeInt());
                        break;
                    case 1:
                        result = Boolean.toString(value.getEiSetting2ValueTypeBool());
                        break;
                    case 3:
                        result = "\"" + value.getEiSetting2ValueTypeString() + "\"";
                        break;
                    default:
                        // An unknown discriminator still gives text naming its number, so it stays
                        // visible in the log.
                        result = "Unknown value discriminator: \"" + value.discriminator + "\"";
                }
            } catch (ReflectionBadParameterException e) {
                Logger2.error(e, "ReflectionBadParameterException: ");
                result = "";
            }
        }
        
        return result;
    }
    
    
    /**
     * Key name.
     *
     * @param key the key
     * @return the string
     */
    public static String keyName(long key) {
        String name;
        
        // Ten known keys map to names; any other key, for example 300, gives Unknown key: "300".
        if (key == 253L) {
            name = "ContinuousPlanningEnabled";
        } else if (key == 202L) {
            name = "DistanceUnits";
        } else if (key == 265L) {
            name = "HomeCountryCode";
        } else if (key == 250L) {
            name = "LiveServicesAuthorized";
        } else if (key == 249L) {
            name = "LiveServicesEnabled";
        } else if (key == 266L) {
            name = "Language";
        } else if (key == 255L) {
            name = "MapShareSubscribedToCorrections";
        } else if (key == 247L) {
            name = "MapShareTrustLevel";
        } else if (key == 264L) {
            name = "NightView";
        } else if (key == 251L) {
            name = "PrivateDataUsageConsent";
        } else {
            name = "Unknown key: \"" + key + "\"";
        }
        
        return name;
    }
}
