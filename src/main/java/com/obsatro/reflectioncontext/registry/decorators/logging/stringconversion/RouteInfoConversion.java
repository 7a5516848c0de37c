/*
 * Static helpers turn a route-info attribute into a plain Java value (int, int array, long, String
 * or boolean) and turn a table id into a readable name for logging. Each attribute helper checks
 * the attribute's type tag before it calls the matching typed getter, so a getter is only reached
 * for the tags that method accepts. A null attribute, type 1, an unmatched tag, or a getter that
 * throws ReflectionBadParameterException all give the method's default: 0, an empty array, an
 * empty string or false. Unmatched tags and getter failures are logged as warnings, while null and
 * type 1 stay silent.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;

/**
 * The Class RouteInfoConversion.
 */
public final class RouteInfoConversion {

    
    /**
     * Attribute to int.
     *
     * @param attribute the attribute
     * @return the int
     */
    public static int attributeToInt(iRouteInfo$TiRouteInfoAttribute attribute) {
        // 0 is the result for null input, type 1, any unmatched tag and a failed getter; only a
        // successful type 4 read replaces it.
        int value = 0;
        
        if (attribute != null) {
            if (attribute.type == 1) {
                // Type 1 gives the default value without a warning
                
            } else if (attribute.type == 4) {

                try {
                    // Type 4 is read through the signed Int32 getter; if it throws, value keeps 0
                    // and the exception is logged.
                    value = attribute.getEiRouteInfoAttributeTypeInt32();
                } catch (ReflectionBadParameterException e) {
                    Logger2.warning(e, "ReflectionBadParameterException: ");
                }
                
            } else {
                // Any tag other than 1 or 4 is reported with its number and returns 0; for
                // example, a type 2 attribute logs Wrong type [2].
                Logger2.warning("routeInfoAttributeToInt: Wrong type [%d]", attribute.type);
            }
        }
        
        return value;
    }

    
    /**
     * Attribute to int array.
     *
     * @param attribute the attribute
     * @return the int[]
     */
    public static int[] attributeToIntArray(iRouteInfo$TiRouteInfoAttribute attribute) {
        // Every branch assigns value, so callers never receive null; each fallback is a new
        // zero-length array.
        int[] value;
        
        if (attribute == null) {
            value = new int[0];
            
        } else if (attribute.type == 7) {
            
            try {
                // Only type 7 reaches the Int32 array getter, and its result is returned without
                // further processing.
                value = attribute.getEiRouteInfoAttributeTypeArrayInt32();
            } catch (ReflectionBadParameterException e) {
                Logger2.warning(e, "ReflectionBadParameterException: ");
                value = new int[0];
            }
            
        } else if (attribute.type == 1) {
            // Type 1 gives the default value without a warning
            value = new int[0];
        } else {
            Logger2.warning("routeInfoAttributeToLongArray: Wrong type [%d]", attribute.type);
            value = new int[0];
        }
        
        return value;
    }


    /**
     * Attribute to long.
     *
     * @param attribute the attribute
     * @return the long
     */
    public static long attributeToLong(iRouteInfo$TiRouteInfoAttribute attribute) {
        // Two tags are accepted: type 5 through the UnsignedInt32 getter, and type 4 through the
        // signed getter widened to long, so -5 stays -5L.
        long value = 0;
        
        if (attribute != null) {
            if (attribute.type == 5) {
                
                try {
                    value = attribute.getEiRouteInfoAttributeTypeUnsignedInt32();
                } catch (ReflectionBadParameterException e) {
                    Logger2.warning(e, "ReflectionBadParameterException: ");
                }
                
            } else if (attribute.type == 4) {
                
                try {
                    value = attribute.getEiRouteInfoAttributeTypeInt32();
                } catch (ReflectionBadParameterException e) {
                    Logger2.warning(e, "ReflectionBadParameterException: ");
                }
                
            } else if (attribute.type == 1) {
                // Type 1 gives the default value without a warning
                
            } else {
                Logger2.warning("routeInfoAttributeToLong: Wrong type [%d]", attribute.type);
            }
        }
        
        return value;
    }

    
    /**
     * Attribute to string.
     *
     * @param attribute the attribute
     * @return the string
     */
    public static String attributeToString(iRouteInfo$TiRouteInfoAttribute attribute) {
        // The empty string is the fallback for null, type 1, unmatched tags and getter failure;
        // only type 2 reads the string getter.
        String value = "";
        
        if (attribute == null) {
            value = "";
            
        } else if (attribute.type == 2) {
            
            try {
                value = attribute.getEiRouteInfoAttributeTypeString();
            } catch (ReflectionBadParameterException e) {
                Logger2.warning(e, "ReflectionBadParameterException: ");
                value = "";
            }
        } else if (attribute.type == 1) {
            // Type 1 gives the default value without a warning
            value = "";
        } else {
            Logger2.warning("routeInfoAttributeToString: Wrong type [%d]", attribute.type);
            value = "";
        }
        
        return value;
    }

    
    /**
     * Attribute to boolean.
     *
     * @param attribute the attribute
     * @return the boolean
     */
    public static boolean attributeToBoolean(iRouteInfo$TiRouteInfoAttribute attribute) {
        // false is returned unless a type 10 attribute's boolean getter succeeds, so null, type 1
        // and errors all look like a real false to the caller.
        boolean value = false;
        
        if (attribute != null) {
            if (attribute.type == 10) {
                
                try {
                    value = attribute.getEiRouteInfoAttributeTypeBoolean();
                } catch (ReflectionBadParameterException e) {
                    Logger2.warning(e, "ReflectionBadParameterException: ");
                    value = false;
                }
            } else if (attribute.type == 1) {
                // Type 1 gives the default value without a warning
                
            } else {
                Logger2.warning("routeInfoAttributeToBoolean: Wrong type [%d]", attribute.type);
            }
        }
        
        return value;
    }

    
    /**
     * Table id name.
     *
     * @param tableId the table id
     * @return the string
     */
    public static String tableIdName(int tableId) {
        String name;
        
        // Ids 1 to 6 map to fixed names; any other id, for example 7, gives Unknown table ID: "7"
        // instead of throwing, so the result is never null.
        switch (tableId) {
            case 1: name = "RoadList"; break;
            case 2: name = "Instructions"; break;
            case 3: name = "LaneGuidance"; break;
            case 4: name = "SafetyInfo"; break;
            case 5: name = "TrafficEvents"; break;
            case 6: name = "RouteComparison"; break;
            default:
                name = "Unknown table ID: \"" + tableId + "\"";
                break;
        }
        
        return name;
    }
}
