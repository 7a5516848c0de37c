/*
 * Formats route-info reply codes, status codes and attribute arrays as text for log output.
 * attributesToString walks the array and passes each element to the private
 * attributeValueToString, which switches on the type tag and calls the one getter for that tag.
 * Strings are quoted, scalar numbers go through Integer or Long.toString, and array types use
 * Arrays.toString. A getter failure is logged as an error, and that element is rendered as an
 * empty string.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo;

import java.util.Arrays;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;

/**
 * The Class RouteInfoMaleConversion.
 */
public class RouteInfoMaleConversion {

    
    /**
     * Reply status to string.
     *
     * @param replyStatus the reply status
     * @return the string
     */
    public static String replyStatusToString(short replyStatus) {
        String name;
        
        // Codes 0 to 5 have names; any other code, for example 9, gives Unknown reply status: "9".
        switch (replyStatus) {
            case 0: name = "Success"; break;
            case 1: name = "EndOfResults"; break;
            case 2: name = "Closed"; break;
            case 3: name = "BadParameters"; break;
            case 4: name = "NoRoute"; break;
            case 5: name = "OutOfResources"; break;
            default:
                name = "Unknown reply status: \"" + replyStatus + "\"";
        }
        
        return name;
    }
    
    
    /**
     * Attributes to string.
     *
     * @param attributes the attributes
     * @return the string
     */
    public static String attributesToString(iRouteInfo$TiRouteInfoAttribute[] attributes) {
        String result;
        
        // A null array gives null rather than "[]"; an empty array gives "[]".
        if (attributes == null) {
            result = null;
        } else {
            final StringBuilder str = new StringBuilder();
            str.append("[");
            
            // sep starts empty so the first element gets no leading comma; for example, a string
            // attribute "a" followed by an int attribute 3 gives ["a", 3].
            String sep = "";
            for (iRouteInfo$TiRouteInfoAttribute i : attributes) {
                str.append(sep);
                sep = ", ";
                // A null element or a type 1 element makes attributeValueToString return null, and
                // StringBuilder appends that as the text null.
                str.append(attributeValueToString(i));
            }
            
            str.append("]");
            result = str.toString();
        }
        
        return result;
    }
    
    
    /**
     * Attribute value to string.
     *
     * @param attribute the attribute
     * @return the string
     */
    private static String attributeValueToString(iRouteInfo$TiRouteInfoAttribute attribute) {
        String result = null;
        
        if (attribute != null) {
            try {
                // Types 3, 5 and 6 print as plain decimal longs; types 7, 8, 9 and 11 print in
                // Arrays.toString form, such as [1, 2].
                switch (attribute.type) {
                    case 1:
                        // Type 1 has no value; the result stays null
                        break;
                    case 2:
                        result = "\"" + attribute.getEiRouteInfoAttributeTypeString() + "\"";
                        break;
                    case 4:
                        result = Integer.toString(attribute.getEiRouteInfoAttributeTypeInt32());
                        break;
                    case 5:
                        result = Long.toString(attribute.getEiRouteInfoAttributeTypeUnsignedInt32());
                        break;
                    case 6:
                        result = Long.toString(attribute.getEiRouteInfoAttributeTypeHyper());
                        break;
                    case 7:
                        result = Arrays.toString(attribute.getEiRouteInfoAttributeTypeArrayInt32());
                        break;
                    case 8:
                        result = Arrays.toString(attribute.getEiRouteInfoAttributeTypeArrayUnsignedInt32());
                        break;
                    case 9:
                        result = Arrays.toString(attribute.getEiRouteInfoAttributeTypeArrayHyper());
                        break;
                    case 10:
                        result = Boolean.toString(attribute.getEiRouteInfoAttributeTypeBoolean());
                        break;
                    case 11:
                        result = Arrays.toString(attribute.getEiRouteInfoAttributeTypeArrayString());
                        break;
                    case 3:
                        result = Long.toString(attribute.getEiRouteInfoAttributeTypeLocationHandle());
                        break;
                    default:
                        // An unknown tag still produces text that names the tag instead of null,
                        // so the tag stays visible in the log.
                        result = "Unknown attribute type: \"" + attribute.type + "\"";
                }
            } catch (ReflectionBadParameterException e) {
                Logger2.error(e, "ReflectionBadParameterException: ");
                // After a getter failure the element is rendered as empty text, which differs from
                // the null text shown for null or type 1 elements.
                result = "";
            }
        }
        
        return result;
    }
    
    
    /**
     * Status to string.
     *
     * @param status the status
     * @return the string
     */
    public static String statusToString(short status) {
        String name;
        
        // Only 0, 1 and 2 are named; any other short, including negative ones, falls through to
        // the Unknown status text.
        switch (status) {
            case 0: name = "Started"; break;
            case 1: name = "Stopped"; break;
            case 2: name = "Failure"; break;
            default:
                name = "Unknown status: \"" + status + "\"";
        }
        
        return name;
    }
}
