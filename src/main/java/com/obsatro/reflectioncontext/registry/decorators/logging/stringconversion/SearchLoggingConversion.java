/*
 * Builds single-line log text for search-logging data: one search with its results, an array of
 * user actions, and reply codes. The numeric search type, target and action type are passed
 * through each enum's fromValue before they are appended, so the log shows the enum rather than
 * the raw number. The two structure formatters return null for null input instead of returning
 * text.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import com.obsatro.reflection2.iSearchLogging.iSearchLogging;
import com.obsatro.reflectioncontext.interaction.enums.SearchLoggingActionType;
import com.obsatro.reflectioncontext.interaction.enums.SearchLoggingSearchTarget;
import com.obsatro.reflectioncontext.interaction.enums.SearchLoggingSearchType;
import com.obsatro.reflection2.iSearchLogging.iSearchLogging$TiSearchLoggingAction;
import com.obsatro.reflection2.iSearchLogging.iSearchLogging$TiSearchLoggingSearch;

/**
 * The Class SearchLoggingConversion.
 */
public class SearchLoggingConversion {

    /**
     * Search to string.
     *
     * @param search the search
     * @return the string
     */
    public static String searchToString(iSearchLogging$TiSearchLoggingSearch search) {
        String result;
        
        // Null input gives null output, so callers must handle a null log text.
        if (search == null) {
            result = null;
        } else {
            final StringBuilder str = new StringBuilder();
            // Both values are converted once before building; append(Object) writes their
            // toString, or the text null if fromValue returned null.
            final SearchLoggingSearchType type = SearchLoggingSearchType.fromValue(search.searchType);
            final SearchLoggingSearchTarget target = SearchLoggingSearchTarget.fromValue(search.target);
            
            // currentLocation and targetLocation are dereferenced with no check, so both must be
            // non-null whenever search is non-null.
            str.append("- SearchLoggingSearch, ")
                .append("applicationName: ")
                .append(search.applicationName)
                .append(", applicationVersion: ")
                .append(search.applicationVersion)
                .append(", timestamp: ")
                .append(search.timestamp)
                .append(", searchType: ")
                .append(type)
                .append(", currentLocation latitudeMicroDegrees: ")
                .append(search.currentLocation.latitudeMicroDegrees)
                .append(", currentLocation longitudeMicroDegrees: ")
                .append(search.currentLocation.longitudeMicroDegrees)
                .append(", target: ")
                .append(target)
                .append(", targetLocation latitudeMicroDegrees: ")
                .append(search.targetLocation.latitudeMicroDegrees)
                .append(", targetLocation longitudeMicroDegrees: ")
                .append(search.targetLocation.longitudeMicroDegrees)
                .append(", query: ")
                .append(search.query)
                .append(". ");
            
            // Without a results array the header alone is the result; otherwise a count and one
            // entry per result follow, for example Item 0 and Item 1 for two results.
            if (search.searchResults == null) {
                result = str.toString();
                
            } else {
                str.append("SearchLoggingSearch contains")
                    .append(search.searchResults.length)
                    .append(" items. ");
                
                for (int i = 0; i < search.searchResults.length; i++) {
                    
                    str.append("Item ")
                        .append(i)
                        .append(": ");
                    
                    // An entry with a non-empty businessId is logged by that id alone; only
                    // entries whose id is null or empty get name, category and coordinates.
                    if (search.searchResults[i].businessId == null
                            || search.searchResults[i].businessId.length() <= 0) {

                        str.append("name: ")
                            .append(search.searchResults[i].name)
                            .append(", category: ")
                            .append(search.searchResults[i].category)
                            .append(", latitudeMicroDegrees: ")
                            .append(search.searchResults[i].location.latitudeMicroDegrees)
                            .append(", longitudeMicroDegrees: ")
                            .append(search.searchResults[i].location.longitudeMicroDegrees)
                            .append(". ");

                    } else {

                        str.append("businessId: ")
                            .append(search.searchResults[i].businessId);
                    }
                }
                
                result = str.toString();
            }
        }
        
        return result;
    }

    
    /**
     * Actions to string.
     *
     * @param actions the actions
     * @return the string
     */
    public static String actionsToString(iSearchLogging$TiSearchLoggingAction[] actions) {
        String result;
        
        // A null array gives null; an empty array still gives the count text with 0.
        if (actions == null) {
            result = null;
        } else {
            final StringBuilder str = new StringBuilder();
            
            str.append("Contains")
                .append(actions.length)
                .append(" items. ");
            
            for (int i = 0; i < actions.length; i++) {
                // The null check below writes null instead of calling name() on a missing enum, so
                // an action type that fromValue does not match prints as null.
                final SearchLoggingActionType type = SearchLoggingActionType.fromValue(actions[i].actionType);
                
                str.append("Item ")
                    .append(i)
                    .append(", timestamp: ")
                    .append(actions[i].timestamp)
                    .append(", actionType: ")
                    .append(type == null ? "null" : type.name())
                    .append(", searchResultIndex: ")
                    .append(actions[i].searchResultIndex)
                    .append(". ");
            }
            result = str.toString();
        }
        
        return result;
    }


    /**
     * Reply status to string.
     *
     * @param replyStatus the reply status
     * @return the string
     */
    public static String replyStatusToString(short replyStatus) {
        String name;
        
        // Codes 0 to 3 are named, and any other code produces Unknown reply status text that
        // quotes the number. The same numbers name different statuses in the route-info
        // conversion; for example, 1 is NoPrivacyConsent here.
        switch (replyStatus) {
            case 0:
                name = "Success";
                break;
            case 1:
                name = "NoPrivacyConsent";
                break;
            case 2:
                name = "BadParameters";
                break;
            case 3:
                name = "ProcessingProblem";
                break;
            default:
                name = "Unknown reply status: \"" + replyStatus + "\"";
                break;
        }
        
        return name;
    }
}
