/*
 * Holds the state of one location search request and passes the actual work to
 * LocationSearchInternals. start() hands the session to search, getNextPageOfResults() asks for
 * more results, and release() marks the session COMPLETED, releases it in the internals and frees
 * the kept unmatched result. isComplete() is true only after a result code has been set and the
 * pending-result counter is back at zero. Sessions are identified by requestId alone.
 */
package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.sigtaskkit.internals.LocationSearchInternals;
import com.obsatro.navui.sigtaskkit.internals.LocationSearchInternals$SearchInternalsSearchSession;
import com.obsatro.navui.sigtaskkit.internals.LocationSearchInternals$SearchResultsListener;
import com.obsatro.navui.sigtaskkit.internals.LocationSearchInternals$SearchStatus;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.util.Log;

import java.text.Collator;

/**
 * Search session implementation for search tasks.
 */
public class SigSearchSession implements LocationSearchInternals$SearchInternalsSearchSession {

    /**
     * The comparator has no fields, so one static instance can be shared by all sessions.
     */
    public static final SigSearchSession$SearchResultComparator scoreComparator =
            new SigSearchSession$SearchResultComparator();

    /**
     * This instance is declared with the base comparator type but runs the country tie-break.
     */
    public static final SigSearchSession$SearchResultComparator countryComparator =
            new SigSearchSession$SearchResultComparatorByCountry();

    /**
     * Shared by every session and used by the country comparator to order ISO codes.
     */
    static final Collator collator = Collator.getInstance();

    // house number of the query that could not be matched
    private String unmatchedHouseNumber;

    /**
     * This is a session-owned copy of the best result for an unmatched house number. It is
     * released when it is replaced and in release().
     */
    private SigSearchResult bestUnmatchedResult;

    /**
     * These volatile flags are written and read without taking the lock.
     */
    private volatile boolean matchedHouseNumber;

    private volatile boolean mapCodeMatched;

    private volatile byte resultCode;

    /**
     * This flag separates "no code yet" from a real code of 0, since a byte field starts at 0.
     */
    private volatile boolean resultCodeSet;

    /**
     * Counts results added through addPendingResults and not yet removed. isComplete() needs it to
     * be 0.
     */
    private int pendingResults;

    private final Object lock = new Object();

    private final LocationSearchInternals searchInternals;

    private final int requestId;

    private final LocationSearchTask$SearchQuery searchQuery;

    private final Wgs84Coordinate searchLocation;

    private final LocationSearchInternals$SearchResultsListener listener;

    private LocationSearchInternals$SearchStatus status;

    private int currentPage;

    /**
     * This string is kept apart from the query's search string. toString() reports the query's
     * string, not this one.
     */
    private String searchString;

    /**
     * Constructor.
     * 
     * @param searchInternals The search internals that the search session will use.
     * @param requestId The handle of the session.
     * @param searchQuery The search query.
     * @param searchLocation The search location.
     * @param listener The listener of the session.
     */
    public SigSearchSession(final LocationSearchInternals searchInternals, final int requestId,
            final LocationSearchTask$SearchQuery searchQuery, final Wgs84Coordinate searchLocation,
            final LocationSearchInternals$SearchResultsListener listener) {
        this.searchInternals = searchInternals;
        this.requestId = requestId;
        this.searchQuery = searchQuery;
        this.searchLocation = searchLocation;
        this.listener = listener;
        // The status is changed only through setStatus, which release() uses to set COMPLETED.
        status = LocationSearchInternals$SearchStatus.NOT_STARTED;
    }


    /**
     * Creates new instance of this class, for use in comparison only
     * @param sessionId Id of this new session
     * @return searchCompareSession
     */
    public static SigSearchSession searchSessionForCompare(final int sessionId) {
        // Only requestId is set here. Because equals and hashCode look at nothing else, this
        // object matches any real session with the same id. start, release and toString
        // dereference the null internals or query, so they cannot be used on it.
        return new SigSearchSession(null, sessionId, null, null, null);
    }

    @Override
    public LocationSearchInternals$SearchStatus getStatus() {
        return status;
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    public void setStatus(final LocationSearchInternals$SearchStatus status) {
        this.status = status;
    }

    @Override
    public int getRequestId() {
        return requestId;
    }

    @Override
    public LocationSearchInternals$SearchResultsListener getListener() {
        return listener;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof SigSearchSession)) {
            return false;
        }

        // The query, status and results are ignored, which keeps equals consistent with hashCode
        // returning requestId.
        return ((SigSearchSession) obj).requestId == requestId;
    }

    @Override
    public int hashCode() {
        return requestId;
    }

    @Override
    public void start() {
        searchInternals.search(this);
    }

    @Override
    public void release() {
        // The status is set to COMPLETED before the internals release the session. The kept result
        // is then freed under the lock.
        setStatus(LocationSearchInternals$SearchStatus.COMPLETED);
        searchInternals.releaseSession(this);
        synchronized (lock) {
            if (bestUnmatchedResult != null) {
                bestUnmatchedResult.release();
                bestUnmatchedResult = null;
            }
        }
    }

    @Override
    public void getNextPageOfResults() {
        searchInternals.getNextPageOfResults(this);
    }

    @Override
    public Wgs84Coordinate getSearchLocation() {
        return searchLocation;
    }

    @Override
    public void setUnmatchedHouseNumber(final String houseNumber, final SigSearchResult searchResult) {
        synchronized (lock) {
            // A null house number clears the stored value. The first non-null value is stored, and
            // a later non-null value does not replace it.
            if (houseNumber == null) {
                this.unmatchedHouseNumber = null;
            } else if (this.unmatchedHouseNumber == null) {
                this.unmatchedHouseNumber = houseNumber;
            } else {
                this.unmatchedHouseNumber.equals(houseNumber);
            }
            // The search result is copied so the caller keeps ownership of what it passed in. A
            // stored copy is replaced only when scoreComparator ranks the new result ahead, e.g.
            // stored score 40 and new score 70. With equal scores it can also be replaced when
            // distance applies and the new one is nearer. The old copy is released first.
            if (searchResult != null) {
                if (this.bestUnmatchedResult == null) {
                    this.bestUnmatchedResult = (SigSearchResult) searchResult.copy();
                } else if (scoreComparator.compare(this.bestUnmatchedResult, searchResult) > 0) {
                    this.bestUnmatchedResult.release();
                    this.bestUnmatchedResult = (SigSearchResult) searchResult.copy();
                }
            }
        }
    }

    @Override
    public String getUnmatchedHouseNumber() {
        synchronized (lock) {
            return unmatchedHouseNumber;
        }
    }

    @Override
    public SigSearchResult getBestUnmatchedResult() {
        synchronized (lock) {
            // The returned object stays owned by the session and is released on replacement or by
            // release().
            return bestUnmatchedResult;
        }
    }

    @Override
    public boolean hasMatchedHouseNumber() {
        return this.matchedHouseNumber;
    }

    @Override
    public void setMapCodeMatched(final boolean mapCodeMatched) {
        this.mapCodeMatched = mapCodeMatched;
    }

    @Override
    public boolean hasMapCodeMatched() {
        return this.mapCodeMatched;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("SearchSession (");
        builder.append(requestId);
        builder.append(",");
        // searchQuery is dereferenced here, so this method needs a session built with a query.
        builder.append(searchQuery.getSearchString());
        builder.append(",");

        if (searchLocation != null) {
            builder.append("(");
            builder.append(searchLocation.getLatitude());
            builder.append(",");
            builder.append(searchLocation.getLongitude());
            builder.append(")");
        }

        builder.append(", maxResultCount:");
        builder.append(getSearchQuery().getMaxResultCount());
        builder.append(")");

        return builder.toString();
    }

    @Override
    public void setMatchedHouseNumber(final boolean matchedHouseNumber) {
        this.matchedHouseNumber = matchedHouseNumber;
    }

    @Override
    public void setResultCode(final byte resultCode) {
        // The code is written before the volatile flag. A thread that sees resultCodeSet as true
        // therefore also sees this code.
        this.resultCode = resultCode;
        resultCodeSet = true;
    }

    @Override
    public byte getResultCode() {
        return resultCode;
    }

    @Override
    public boolean isComplete() {
        if (Log.debugEnabled) {
            new StringBuilder("isComplete: mResultCodeSet ").append(resultCodeSet).append(" mPendingResults ")
                    .append(pendingResults);
        }
        // For example, with a code set and pendingResults at 2, this stays false until
        // removePendingResults brings the counter to 0.
        return (resultCodeSet && (pendingResults == 0));
    }

    @Override
    public void clearResultCode() {
        // Only the flag is reset. getResultCode() still returns the previous value until
        // setResultCode is called again.
        resultCodeSet = false;
    }

    @Override
    public void addPendingResults(final int count) {
        // The counter is changed without taking the lock or using a volatile field.
        pendingResults += count;
    }

    @Override
    public void removePendingResults(final int count) {
        pendingResults -= count;
    }

    @Override
    public LocationSearchTask$SearchQuery getSearchQuery() {
        return searchQuery;
    }

    @Override
    public void setSearchString(final String string) {
        this.searchString = string;
    }

    @Override
    public String getSearchString() {
        return this.searchString;
    }
}
