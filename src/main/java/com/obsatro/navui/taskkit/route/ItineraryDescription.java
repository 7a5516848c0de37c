package com.obsatro.navui.taskkit.route;

import java.util.List;

/**
 * The description of an itinerary to be used in lists and other user displays.
 */
public interface ItineraryDescription extends DisplayElement
{
    /**
     * Enumeration of itinerary rank.
     */
    public enum Rank
    {
        /**
         * Ranks are declared in order, so ordinal() and compareTo put FIRST before FIFTH.
         * Inserting or reordering a constant changes that sort order.
         */
        FIRST,
        SECOND,
        THIRD,
        FOURTH,
        FIFTH,
    }

    /**
     * The name of this itinerary.
     * @return The name.
     */
    public String getName();

    /**
     * Find out if the Itinerary is within the active map bounds.
     * @return true if this Itinerary is within the active map bounds.
     */
    public boolean isItineraryWithinActiveMapBounds();

    /**
     * The labels of this itinerary.
     * @return The list of labels.
     */
    public List<String> getLabels();

    /**
     * The rank of this itinerary.
     *
     * @return one of Rank.(FIRST|SECOND|THIRD|FOURTH|FIFTH)
     */
    public Rank getRank();
}
