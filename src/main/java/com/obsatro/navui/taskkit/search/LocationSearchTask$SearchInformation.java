/*
 * Tags a notice sent through onSearchInformation about a query.
 */
package com.obsatro.navui.taskkit.search;

public enum LocationSearchTask$SearchInformation
{
    UNMATCHED_HOUSE_NUMBER,
    MAP_CODE_MATCHED,
    MAP_CODE_UNMATCHED,
}
