package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.taskkit.route.ItineraryDescription;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Contains the meta information of an itinerary.
 *
 */
public class SigItineraryDescription implements ItineraryDescription {

    private String name;

    private String displayName;

    /**
     * Default when no rank is set; getRankValue() then returns 3.
     */
    private ItineraryDescription.Rank rank = ItineraryDescription.Rank.THIRD;

    private long createdUTC;

    private long modifiedUTC;

    /**
     * Defaults to true until setWithinMapBounds says otherwise.
     */
    private boolean withinMapBounds = true;

    private final List<String> labels = new ArrayList<String>();

    /**
     * Create an itinerary description by copying name, rank and labels from another.
     *
     * @param other
     *            Non-null description to copy name, rank and labels from.
     */
    public SigItineraryDescription(SigItineraryDescription other) {
        // Copies only name, rank and labels. Display name, both timestamps and the map-bounds flag
        // start at their defaults (null, 0, 0, true). The labels go into a new list, so later
        // label changes on either object do not affect the other.
        this.name = other.name;
        this.rank = other.rank;
        this.labels.addAll(other.labels);
    }

    /**
     * Create an itinerary description with the supplied name.
     *
     * @param name
     *            Non-null name to identify the itinerary.
     */
    public SigItineraryDescription(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Sets the itinerary name.
     *
     * @param name
     *            Must not be null.
     */
    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public List<String> getLabels() {
        // Read-only view of the internal list; it follows later label changes.
        return Collections.unmodifiableList(labels);
    }

    /**
     * Sets the flag if the itinerary is within the active map bounds at the time of creation.
     *
     * @param withinMapBounds
     *            true if the itinerary is within the active map bounds, false otherwise.
     */
    public void setWithinMapBounds(boolean withinMapBounds) {
        this.withinMapBounds = withinMapBounds;
    }

    @Override
    public boolean isItineraryWithinActiveMapBounds() {
        return this.withinMapBounds;
    }

    /**
     * Sets the labels. The old labels list is cleared.
     *
     * @param labels
     *            List of labels to use.
     */
    public void setLabels(final List<String> labels) {
        // Null clears all labels. Unlike addLabel, entries are copied without filtering, so empty
        // labels and duplicates are kept.
        this.labels.clear();
        if (labels != null) {
            this.labels.addAll(labels);
        }

    }

    @Override
    public ItineraryDescription.Rank getRank() {
        return rank;
    }

    /**
     * Sets the rank of the itinerary.
     *
     * @param rank
     *            The rank.
     */
    public void setRank(final ItineraryDescription.Rank rank) {
        this.rank = rank;
    }

    /**
     * Sets the rank of the itinerary.
     *
     * @param rank
     *            The rank, as (1 -&gt; 1st, 2 -&gt; 2nd, 3 -&gt; 3rd, etc).
     */
    public void setRank(final int rank) {
        // Values 1 to 4 map to FIRST through FOURTH; everything else, including 0 and negatives,
        // becomes FIFTH. For example, setRank(0) followed by getRankValue() returns 5.
        switch (rank) {
        case 1:
            this.rank = ItineraryDescription.Rank.FIRST;
            break;
        case 2:
            this.rank = ItineraryDescription.Rank.SECOND;
            break;
        case 3:
            this.rank = ItineraryDescription.Rank.THIRD;
            break;
        case 4:
            this.rank = ItineraryDescription.Rank.FOURTH;
            break;
        default:
            this.rank = ItineraryDescription.Rank.FIFTH;
        }
    }

    /**
     * Returns the rank in a numerical form: 1-&gt;1st, 2-&gt;2nd, 3-&gt;3rd, etc. ranks greater
     * than 5 will be returned as 5.
     *
     * @return the rank of the itinerary.
     */
    public int getRankValue() {
        int intRank;

        switch (rank) {
        case FIRST:
            intRank = 1;
            break;
        case SECOND:
            intRank = 2;
            break;
        case THIRD:
            intRank = 3;
            break;
        case FOURTH:
            intRank = 4;
            break;
        default:
            intRank = 5;
            break;
        }

        return intRank;
    }

    /**
     * Set the UTC date when created.
     *
     * @param utc
     *            The date (in ms, from January 1, 1970), in UTC format.
     */
    public void setCreatedUTC(final long utc) {
        this.createdUTC = utc;
    }

    /**
     * Set the UTC date when was last modified.
     *
     * @param utc
     *            The date (in ms, from January 1, 1970), in UTC format.
     */
    public void setModifiedUTC(final long utc) {
        this.modifiedUTC = utc;
    }

    /**
     * Returns the UTC date when created.
     *
     * @return The date (in ms, from January 1, 1970), in UTC format.
     */
    public long getCreatedUTC() {
        return createdUTC;
    }

    /**
     * Returns the UTC date when was last modified.
     *
     * @return The date (in ms, from January 1, 1970), in UTC format.
     */
    public long getModifiedUTC() {
        return modifiedUTC;
    }

    @Override
    public long getTimestamp() {
        // The timestamp is the modification time, not the creation time.
        return this.modifiedUTC;
    }

    @Override
    public String getDisplayName() {
        // Falls back to the name until a display name is set; setting null restores the fallback.
        return (displayName == null) ? name : displayName;
    }

    @Override
    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    @Override
    public boolean equals(final Object obj) {
        // Equality and hash code depend on the name alone, so descriptions differing only in rank,
        // labels or display name are equal. Renaming an instance held in a hash-based collection
        // changes its hash.
        if (obj != null && obj instanceof SigItineraryDescription) {
            return this.name.equals(((SigItineraryDescription) obj).name);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    };

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SigItineraryDescription(name=")
                .append(this.name);
        sb.append(", rank=").append(this.rank);
        sb.append(", created=").append(this.createdUTC);
        sb.append(", modified=").append(this.modifiedUTC);
        if (!labels.isEmpty()) {
            sb.append(",labels=");
            int count = 0;
            for (final String label : labels) {
                if (count++ > 0) {
                    sb.append(",");
                }
                sb.append(label);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Add a label.
     *
     * @param label
     *            The label name.
     */
    public void addLabel(final String label) {
        // Only labels accepted by ComparisonUtil.isNotEmpty are added; duplicates are not
        // filtered.
        if (ComparisonUtil.isNotEmpty(label)) {
            this.labels.add(label);
        }
    }

    /**
     * Remove a label.
     *
     * @param label
     *            The label name.
     * @return true if removed
     */
    public boolean removeLabel(final String label) {
        // List.remove drops only the first matching label, so a label added twice needs two calls.
        return labels.remove(label);
    }
}
