package com.obsatro.navui.mobilecontentkit.comparator;

/**
 * Defines the sorting direction to sort on area size.
 *
 */
public enum  AreaContentComparator$Sort 
{

    /**
     * Sort from the biggest area to the smallest area.
     */
    BIGGEST_FIRST,
    /**
     * Sort from the smallest area to the biggest area.
     */
    SMALLEST_FIRST,

}
