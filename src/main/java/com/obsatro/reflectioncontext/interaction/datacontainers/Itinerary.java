/*
 * Describes a saved itinerary by name, rank, creation and last-modified times, labels and a
 * starred flag, all filled in through setters after construction. Only setters are provided;
 * toString, hashCode and equals read the fields directly and use all six.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

import java.util.ArrayList;

public class Itinerary  {
    private String name;
    private int rank;
    private long created;
    private long lastModified;
    /**
     * Starts as an empty list, so a new itinerary prints its labels as [] rather than null.
     * setLabels may still replace the list with null, and hashCode handles that case by adding 0.
     */
    private ArrayList<String> labels = new ArrayList<>();
    private boolean starred = false;

    public final void setName(String name) {
        this.name = name;
    }

    public final void setLabels(ArrayList<String> labels) {
        // The list is stored as passed, not copied, so later edits by the caller change this
        // itinerary's equality and hash.
        this.labels = labels;
    }

    public final void setStarred(boolean starred) {
        this.starred = starred;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final void setCreated(long created) {
        this.created = created;
    }

    public final void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public String toString() {
        return "Itinerary [mName=" + name + ", mLabels="
                + labels + ", mStarred=" + starred
                + ", mRank=" + rank + ", mCreated=" + created
                + ", mLastModified=" + lastModified + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // created and lastModified are folded as value ^ (value >>> 32), and a null name adds 0.
        // starred adds 1231 when true and 1237 when false, the same constants Boolean.hashCode
        // uses.
        result = prime * result + (int) (created ^ (created >>> 32));
        result = prime * result + (labels == null ? 0 : labels.hashCode());
        result = prime * result + (int) (lastModified ^ (lastModified >>> 32));
        result = prime * result + (name == null ? 0 : name.hashCode());
        result = prime * result + rank;
        result = prime * result + (starred ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Itinerary)) {
            return false;
        }

        Itinerary other = (Itinerary) obj;

        if (!EqualsUtils.equalLongs(created, other.created)) {
            return false;
        }

        if (!EqualsUtils.equalObjects(labels, other.labels)) {
            return false;
        }

        if (!EqualsUtils.equalLongs(lastModified, other.lastModified)) {
            return false;
        }

        if (!EqualsUtils.equalObjects(name, other.name)) {
            return false;
        }

        if (!EqualsUtils.equalInts(rank, other.rank)) {
            return false;
        }

        if (!EqualsUtils.equalBooleans(starred, other.starred)) {
            return false;
        }

        return true;
    }
}
