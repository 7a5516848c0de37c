/*
 * Links one location-info query to a request id in the handler's shared requests map, so that peer
 * callbacks can find this object by that id. The constructor draws the id, execute registers the
 * request and sends the query, and the peer's QueryHandle reply stores the handle that later
 * NextPage and CloseQuery calls need. Rows, errors and action results come back through
 * handleRows, handleError and handleActionComplete, which forward to the query. All but handleRows
 * on an unfinished query first remove the request from the map. getNextPage and closeQuery hold
 * the handler lock, do nothing without a peer, and wrap reflection failures in TaskException.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals;

/*
 * Query base request
 */
class LocationInfoHandler$LocationInfoBaseRequest implements LocationInfoInternals.QueryHandle {
    final LocationInfoHandler handler;
    private final LocationInfoInternals.LocationInfoQuery query;
    /**
     * Volatile because the id is set under the handler lock but read from peer callback threads.
     * It changes each time getNextPage runs.
     */
    private volatile long requestId;
    /**
     * Stays at its default of zero until the peer's QueryHandle callback reaches setQueryHandle.
     * Paging or closing before then passes zero to the peer.
     */
    protected volatile long queryHandle;

    LocationInfoHandler$LocationInfoBaseRequest(final LocationInfoHandler handler, final LocationInfoInternals.LocationInfoQuery query) {
        this.handler = handler;
        this.query = query;
        generateRequestId();
    }

    final long getRequestId() {
        return requestId;
    }

    private final void generateRequestId() {
        // Ids come from the handler, so they are unique only as far as getNewRequestId makes them.
        this.requestId = handler.getNewRequestId();
    }

    final void setQueryHandle(final long queryHandle) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("QueryHandle(").append(requestId).append(",").append(queryHandle).append(")");
        }

        this.queryHandle = queryHandle;
    }

    final void execute(iLocationInfoFemale locationInfoFemale) throws
        ReflectionBadParameterException, ReflectionChannelFailureException,
        ReflectionMarshalFailureException {
        // A request already in the map under this id keeps its entry, and the query is sent
        // anyway.
        if (!handler.requests.containsKey(getRequestId())) {
            handler.requests.put(getRequestId(), this);
        } else if (Log.errorEnabled) {
            new StringBuilder("Request already active, Request id : ").append(getRequestId());
        }

        // The request must be in the map before the query goes out, or an early QueryHandle or
        // Result reply would find nothing and be dropped.
        query.execute(requestId, locationInfoFemale);
    }

    final void handleRows(iLocationInfo$TiLocationInfoAttributeValue[] attributeValues) {
        // The query decides from each batch of rows whether it is done. Only then is the request
        // removed and onQueryComplete called; otherwise it stays in the map for later pages.
        if (query.handleQueryRow(attributeValues)) {
            finish();
        }
    }

    final void finish() {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("Result(").append(requestId)
                    .append(",").append(queryHandle)
                    .append(", END)");
        }

        // Deregisters before notifying, so callbacks that arrive for this id after completion are
        // ignored by the handler.
        handler.removeActiveRequest(this);
        query.onQueryComplete();
    }

    final void handleError(int errorStatus) {
        if (Log.messageSequenceChartEnabled) {
            if (errorStatus == 3) {
                new StringBuilder("Result(").append(requestId)
                        .append(",").append(queryHandle)
                        .append(", BAD PARAMETERS)");
            } else if (errorStatus == 4) {
                new StringBuilder("Result(").append(requestId)
                        .append(",").append(queryHandle)
                        .append(", PROCESSING PROBLEM)");
            }
        }

        if (Log.errorEnabled) {
            new StringBuilder("onError query: ").append(this.getClass().getSimpleName()).append("query: ").append(queryHandle);
        }

        // The same cleanup as finish, but the query receives onError with the raw status (3 or 4
        // from the handler's switches) instead of onQueryComplete.
        handler.removeActiveRequest(this);
        query.onError(errorStatus);
    }

    /**
     * Used for add, clone and update results. locationHandle is null for updates, and the status
     * is passed on unchanged.
     */
    final void handleActionComplete(final Long locationHandle, final int status) {
        handler.removeActiveRequest(this);
        query.onLocationActionComplete(locationHandle, status);
    }

    @Override
    public void getNextPage() {
        synchronized (handler.lock) {
            if (handler.hasPeer()) {
                try {
                    // Each page gets a fresh id, so the peer's reply is matched under the new id.
                    // removeActiveRequest later removes only the newest id.
                    generateRequestId();
                    if (!handler.requests.containsKey(getRequestId())) {
                        handler.requests.put(getRequestId(), this);
                    } else if (Log.errorEnabled) {
                        new StringBuilder("Request already active, Request id : ").append(getRequestId());
                    }

                    iLocationInfoFemale rq_interface = handler.peer;
                    // Uses the handle the peer assigned, so QueryHandle must have arrived first.
                    // The page size is read from the query on each call.
                    rq_interface.NextPage(requestId, queryHandle, query.getPageSize());
                } catch (final ReflectionException e) {
                    throw new TaskException(e);
                } 
            } 
        }            
    }

    @Override
    public void closeQuery() {
        synchronized (handler.lock) {
            if (handler.hasPeer()) {
                try {
                    // Removed before CloseQuery is sent, so rows still in flight for this id are
                    // ignored.
                    handler.removeActiveRequest(this);
                    iLocationInfoFemale rq_interface = handler.peer;
                    rq_interface.CloseQuery(requestId, queryHandle);
                } catch (final ReflectionException e) {
                    throw new TaskException(e);
                } 
            } 
        } 
    }

}
