/*
 * Converts services-authorization state and error codes to names, an int to its decimal text, and
 * an array of subscription entries to one bracketed list for logging. The code switches are
 * independent of each other, and entriesToString writes each entry's fields in a fixed order
 * inside parentheses.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorization;

import java.util.Arrays;

/**
 * The Class ServicesAuthorizationConversion.
 */
public class ServicesAuthorizationConversion {

    /**
     * State to string.
     *
     * @param value the value
     * @return the string
     */
    public static String stateToString(short value) {
        String name;
        
        // States 0 to 3 are named; any other value, for example 4, gives Unknown state: "4" rather
        // than null.
        switch (value) {
            case 0:
                name = "NotPerformedYet";
                break;
            case 1:
                name = "InProgress";
                break;
            case 2:
                name = "Finished";
                break;
            case 3:
                name = "Error";
                break;
            default:
                name = "Unknown state: \"" + value + "\"";
                break;
        }
        
        return name;
    }
    
    
    /**
     * Error to string.
     *
     * @param value the value
     * @return the string
     */
    public static String errorToString(short value) {
        String name;
        
        // Errors 0 to 2 are named; any other value, for example 5, gives Unknown error: "5".
        switch (value) {
            case 0:
                name = "None";
                break;
            case 1:
                name = "NotAuthenticated";
                break;
            case 2:
                name = "Other";
                break;
            default:
                name = "Unknown error: \"" + value + "\"";
                break;
        }
        
        return name;
    }
    
    
    /**
     * Int to string.
     *
     * @param value the value
     * @return the string
     */
    public static String intToString(int value) {
        return Integer.toString(value);
    }
    
    
    /**
     * Entries to string.
     *
     * @param entries the entries
     * @return the string
     */
    public static String entriesToString(
            iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[] entries) {
        
        String result;
        
        // A null array gives null, while an empty array gives [].
        if (entries == null) {
            result = null;
        } else {
            final StringBuilder str = new StringBuilder();
            str.append("[");
            
            String sep = "";
            // sep is empty before the first entry and ", " afterwards, so entries are
            // comma-separated with no trailing comma.
            for (iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry i : entries) {
                str.append(sep);
                sep = ", ";
                
                // A null entry is written as null, so the list keeps one slot for each array
                // element.
                if (i == null) {
                    str.append("null");
                    
                } else {
                    str.append("(");
                    
                    str.append("serviceId=").append(i.serviceId);
                    str.append(", ");
                    // productName is wrapped in quotes, so a null name shows as "null" inside the
                    // quotes.
                    str.append("productName=\"").append(i.productName).append("\"");
                    str.append(", ");
                    // Arrays.toString prints the country array as [a, b], or null when the array
                    // itself is null.
                    str.append("availableCountries=").append(Arrays.toString(i.availableCountries));
                    str.append(", ");
                    str.append("startDate=").append(i.startDate);
                    str.append(", ");
                    str.append("endDate=").append(i.endDate);
                    str.append(", ");
                    str.append("available=").append(i.available);
                    
                    str.append(")");
                }
            }
            
            str.append("]");
            result = str.toString();
        }
        
        return result;
    }
}
