/*
 * Runs inner search sessions in rounds, each built from a modified query, and listens to them so
 * it can filter what reaches its own listener. A round that receives fewer results than the
 * query's maximum triggers the next round, until the radius passes maxRadius. onNewResults drops
 * results already delivered and caps the total at the maximum. Only one inner session exists at a
 * time.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchSession;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.taskkit.search.SearchResult$ResultDisplayLocation;
import com.obsatro.navui.util.Log;

import java.util.Collections;
import java.util.List;

/**
 * Search session which expands its query and searches again until enough results are found
 * or the maximum radius is exceeded.
 */
public class ExpandingSearchSession extends SearchSessionBase implements SearchManager$SearchManagerSessionListener2 {

    private final Wgs84Coordinate coordinate;

    /**
     * Query for the current round; the modifier replaces it after each round that falls short.
     */
    private LocationSearchTask$SearchQuery currentQuery;
    private SearchSessionBase currentSession;

    /**
     * Results received in the current round, reset to 0 when each round starts; this includes
     * repeats that are skipped.
     */
    private int receivedCount;
    /**
     * Results forwarded to the listener across all rounds.
     */
    private int resultsDelivered;
    /**
     * Value of resultsDelivered when the current round began; that many leading results of the
     * round are treated as already delivered.
     */
    private int resultsBeforeExpansion;

    private final ExpandingSearchSession$SearchQueryModifier queryModifier;
    private final ExpandingSearchSession$SearchSessionBuilder sessionBuilder;
    private final int maxRadius;

    /* default */ExpandingSearchSession(final LocationSearchTask$SearchQuery query, final Wgs84Coordinate location,
            final int maxRadius, final SearchSessionControl control,
            final SearchManager$SearchManagerSessionListener2 multiSearchSession,
            final ExpandingSearchSession$SearchQueryModifier queryModifier,
            final ExpandingSearchSession$SearchSessionBuilder sessionBuilder
            ) {
        super(query, control, multiSearchSession);
        this.queryModifier = queryModifier;
        this.sessionBuilder = sessionBuilder;
        this.coordinate = location;
        this.maxRadius = maxRadius;
        this.currentQuery = query;
    }

    @Override
    public void start() {
        super.start();
        startSession();
    }

    @Override
    public void release() {
        // Also releases the inner session of the current round, if one exists.
        super.release();
        if (currentSession != null) {
            currentSession.release();
        }
    }

    private void startSession() {
        // A radius past maxRadius ends the search, even when the original query already exceeds
        // it, in which case no inner session runs at all.
        if (currentQuery.getSearchRadius() > maxRadius) {
            // The listener gets the total delivered across all rounds here too.
            resultCount = resultsDelivered;
            notifySearchComplete();
            release();
        } else {
            if (currentSession != null) {
                throw new IllegalStateException("Starting new session without stopping old one!");
            }
            // This session is the inner session's listener, so its results and completion come
            // back through the methods below.
            currentSession = sessionBuilder.createSession(currentQuery, coordinate, this);
            receivedCount = 0;
            currentSession.start();
        }
    }

    @Override
    public void onNewResults(final LocationSearchTask$SearchQuery query, final List<SearchResult> results,
            final SearchResult$ResultDisplayLocation displayMode) {
        /* the amount of results that are getting delivered for this query so far */
        final int deliveredCountCurrent = receivedCount - resultsBeforeExpansion;
        // Worked example with a maximum of 10: after a round that delivered 3, the next round's
        // first batch of 8 gives deliveredCountCurrent -3, skip 3 and take min(8, 3+10-3) = 8, so
        // items 3 to 7 go out and resultsDelivered becomes 8; a following batch of 5 gives skip 0
        // and take min(5, 10-8) = 2. A batch that lies wholly inside the skipped part is not
        // forwarded.
        if (deliveredCountCurrent + results.size() > 0) {
            final int count = query.getMaxResultCount();
            /* the amount of results that are being skipped because they were already
             * delivered */
            final int skipAmount = Math.max(0, -deliveredCountCurrent);
            /* the amount of results that will be delivered */
            int takeAmount = Math.min(results.size(), skipAmount + count - resultsDelivered);
            // When nothing is left after skipping, an empty list is still forwarded.
            final List<SearchResult> resultsToDeliver = skipAmount == takeAmount ? Collections
                    .<SearchResult> emptyList() : results.subList(skipAmount, takeAmount);
            getListener().onNewResults(query, resultsToDeliver, displayMode);
            resultsDelivered += resultsToDeliver.size();
            if (Log.verboseEnabled) {
                new StringBuilder("onNewResults got ").append(receivedCount).append(" results and need ")
                        .append(count).append(receivedCount < count ? ". Fetching more" : ". Done Fetching results");
            }
        }
        // Counted after the delivery step, so deliveredCountCurrent above reflects only earlier
        // batches of this round.
        receivedCount += results.size();
    }

    @Override
    public void onSearchCreated(final LocationSearchTask$SearchQuery query, final LocationSearchTask$SearchSession session) {
        getListener().onSearchCreated(query, session);
    }

    @Override
    public void onSearchInformation(LocationSearchTask$SearchQuery query, LocationSearchTask$SearchInformation information,
            String searchMessage, SearchResult poiInformation) {
    }

    @Override
    public void onSearchComplete(final LocationSearchTask$SearchQuery query, final int resultsDelivered,
            final LocationSearchTask$SearchResultCode searchResultCode) {
        // Another round runs only when this round received fewer results than the maximum and the
        // session has not been released; repeats of earlier results count toward receivedCount.
        if (receivedCount < query.getMaxResultCount() && !isReleased()) {
            resultsBeforeExpansion = this.resultsDelivered;

            if (currentQuery != null) {
                currentQuery.release();
            }
            currentQuery = queryModifier.call(currentQuery);

            if (Log.verboseEnabled) {
                new StringBuilder("onSearchComplete have ").append(resultsBeforeExpansion).append(" results but need ")
                        .append(query.getMaxResultCount()).append(". Fetching more");
            }

            // The inner session must be released and cleared before startSession, which throws if
            // one is still set.
            currentSession.release();
            currentSession = null;
            startSession();
        } else {
            // The parameter shadows the field, so the field is named explicitly to forward the total.
            getListener().onSearchComplete(query, this.resultsDelivered, searchResultCode);
        }
    }

    @Override
    public void onSearchError(final LocationSearchTask$SearchQuery query, final LocationSearchTask$SearchError searchError) {
        getListener().onSearchError(query, searchError);
    }
}
