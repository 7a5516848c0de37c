/*
 * Base for one route info query: it holds the table, select, where and order parts, sends them to
 * the peer, receives result rows and reports the end to a subclass. A query is sent with execute,
 * given its peer handle through setQueryId, fed rows through onDataRow, and ended by
 * onQueryComplete, onError or onBadParameters. The completed flag lets only the first of these
 * reach the subclass hook. requery clears that flag and reuses the stored limit and offset, and
 * closeQuery acts only once a query id exists.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale;

/* package */abstract class RouteInfoHandler$RouteInfoQuery {
    /**
     * Zero until setQueryId stores the peer's handle. execute asserts it is still zero, and
     * closeQuery does nothing while it is zero.
     */
    private long            queryId;
    private final long      requestId;
    private final long      routeHandle;
    private final short     table;
    private final String    select;
    /**
     * Set by execute to Integer.MAX_VALUE and 0, and sent unchanged by requery.
     */
    private int             requeryLimit;
    private int             requeryOffset;

    /**
     * Guards the subclass end hooks so that only one of handleQueryComplete or handleError runs
     * per execute or requery.
     */
    private boolean         completed;

    private final boolean   subscribed;
    /**
     * Starts true; several subclasses here switch it off in their constructors with setLogEnabled.
     */
    protected boolean       logEnabled;

    /* package */RouteInfoHandler$RouteInfoQuery(final long pRequestId,
        final long pRouteHandle,
        final short pTable,
        final String pSelect,
        final String pWhere,
        final String pOrder,
        final boolean pSubscribed) {
        requestId = pRequestId;
        routeHandle = pRouteHandle;

        table = pTable;
        select = pSelect;
        where = pWhere;
        order = pOrder;

        subscribed = pSubscribed;
        
        logEnabled = true;
    }
    
    /**
     * Sends the query to the peer; RouteInfoHandler registers it first.
     */
    final void start(final iRouteInfoFemale pReflRouteInfo) throws ReflectionChannelFailureException,
        ReflectionMarshalFailureException {
        // Same as execute, so the query id must still be zero when assertions are on.
        execute(pReflRouteInfo);
    }

    /**
     * Asks the peer to close the query.
     */
    final void close(final iRouteInfoFemale pReflRouteInfo) throws ReflectionChannelFailureException,
        ReflectionMarshalFailureException {
        closeQuery(pReflRouteInfo);
    }

    /**
     * Called when the handler drops the query before it completed; nothing to undo by default.
     */
    void cancel() {
    }

    /**
     * Hands one result row to the subclass.
     */
    final void onDataRow(final iRouteInfo$TiRouteInfoAttribute[] pAttributes) throws ReflectionBadParameterException {
        // Rows pass straight to the subclass without checking the completed flag, so rows that
        // arrive after completion are still handled.
        handleAttributes(pAttributes);
    }

    public void setLogEnabled(final boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    void reset() {}

    final void execute(final iRouteInfoFemale pReflRouteInfo) throws ReflectionChannelFailureException,
        ReflectionMarshalFailureException {
        // Checked only when assertions are enabled; otherwise an execute after setQueryId is
        // allowed.
        assert queryId == 0;
        if (logEnabled) {
            if (Log.debugEnabled) {
                new StringBuilder("execute(Query ").append(getRequestId()).append(" Route ").append(getRouteHandle())
                        .append(" TABLE ").append(table).append(" SELECT ").append(select).append(" WHERE ")
                        .append(where);
            }
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("Query(").append(getRequestId()).append(",").append(getRouteHandle()).append(",")
                        .append(table).append(",").append(select).append(",").append(where).append(",")
                        .append(order).append(",2147483647,0,").append(subscribed).append(")");
            }
        }
        /* The interface may no longer be available */
        if (pReflRouteInfo != null) {
            // With a null interface nothing is sent, and the requery limit and offset keep their
            // previous values.
            requeryLimit = Integer.MAX_VALUE;
            requeryOffset = 0;

            // The limit 2147483647 equals Integer.MAX_VALUE, so all rows are requested from offset
            // 0.
            pReflRouteInfo.Query(getRequestId(),
                getRouteHandle(),
                table,
                select,
                where,
                order,
                2147483647L,
                0L,
                subscribed);
        }
    }

    final void requery(final iRouteInfoFemale pReflRouteInfo) throws ReflectionChannelFailureException,
        ReflectionMarshalFailureException {
        /* The results of the requery may complete the query again */
        completed = false;
        if (Log.debugEnabled) {
            new StringBuilder("Requery(").append(getRequestId()).append(", ").append(queryId).append(", ")
                    .append(requeryLimit).append(", ").append(requeryOffset).append(")");
        }
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("Requery(").append(getRequestId()).append(", ").append(queryId).append(", ")
                    .append(requeryLimit).append(", ").append(requeryOffset).append(")");
        }
        if ( pReflRouteInfo != null ) {
            // Requery identifies the query by queryId, so it needs setQueryId to have run; if the
            // id is still zero, zero is sent as is.
            pReflRouteInfo.Requery(getRequestId(), queryId, requeryLimit, requeryOffset);
        }
    }

    final void closeQuery(final iRouteInfoFemale pReflRouteInfo) throws ReflectionChannelFailureException,
        ReflectionMarshalFailureException {
        /* Only close queries that have a query handle */
        if (queryId != 0) {
            if (logEnabled && Log.debugEnabled) {
                new StringBuilder("Release query ").append(queryId);
            }
            /* The interface may no longer be available */
            if (pReflRouteInfo != null) {
                if (logEnabled && Log.messageSequenceChartEnabled) {
                    new StringBuilder("CloseQuery(").append(getRequestId()).append(",").append(queryId).append(")");
                }
                // With a null interface nothing is sent, and queryId keeps its value.
                pReflRouteInfo.CloseQuery(getRequestId(), queryId);
            }
        }
    }

    @Override
    public boolean equals(final Object pObj) {
        boolean result;
        if (pObj == this) {
            result = true;
        } else if (!(pObj instanceof RouteInfoHandler$RouteInfoQuery)) {
            result = false;
        } else {
            // Two queries are equal when the query id, request id and route handle all match;
            // table, select, where and order are ignored.
            result = ((RouteInfoHandler$RouteInfoQuery) pObj).queryId == queryId &&
                ((RouteInfoHandler$RouteInfoQuery) pObj).requestId == requestId &&
                ((RouteInfoHandler$RouteInfoQuery) pObj).routeHandle == routeHandle;
        }
        return result;
    }

    /**
     * The hash uses only queryId, which keeps it consistent with equals. For id 2147483648 the
     * remainder by 2147483647 gives 1, and negative ids give negative hashes. Because setQueryId
     * changes both hash and equality, a query put in a hash-based collection before its id is set
     * may not be found afterwards.
     */
    @Override
    public int hashCode() {
        /* Completely arbitrary */
        return (int) (queryId % Integer.MAX_VALUE);
    }

    public void setQueryId(final long pQueryId) {
        if (logEnabled && Log.messageSequenceChartEnabled) {
            new StringBuilder("QueryHandle(").append(getRequestId()).append(",").append(pQueryId).append(")");
        }
        this.queryId = pQueryId;
    }

    public long getQueryId() {
        return queryId;
    }

    public long getRequestId() {
        return requestId;
    }

    public long getRouteHandle() {
        return routeHandle;
    }
    
    public boolean isSubscribed() {
        return subscribed;
    }

    /**
     * Called when all results of the query have been delivered.
     */
    public void onQueryComplete() {
        if (logEnabled && Log.messageSequenceChartEnabled) {
            new StringBuilder("Result(").append(requestId).append(",").append(queryId).append(", END)");
        }
        // A second completion, or a completion after an error, is ignored until requery clears the
        // flag.
        if (!completed) {
            completed = true;
            handleQueryComplete();
        }
    }

    /* pure virtual */abstract void handleQueryComplete();

    public boolean handlesComplete() {
        return false;
    }

    /**
     * Called when the query had bad parameters.
     */
    public void onBadParameters() {
        if (logEnabled) {
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("Result(").append(requestId).append(",").append(queryId)
                        .append(", BAD PARAMETERS)");
            }
        }
        // Error logging here does not depend on logEnabled.
        if (Log.errorEnabled) {
            new StringBuilder("Bad parameters query: ").append(this.getClass().getSimpleName()).append("query: ")
                    .append(queryId);
        }
        // Marks the query done and tells the subclass through handleError with the bad
        // parameters status 3; a later completion is ignored.
        if (!completed) {
            completed = true;
            handleError(3);
        }
    }

    public void onError(final int status) {
        if (logEnabled) {
            if (Log.messageSequenceChartEnabled) {
                // Only statuses 4 and 5 get a chart line; any other status is still passed to
                // handleError.
                switch (status) {
                    case 4:
                        new StringBuilder("Result(").append(requestId).append(",").append(queryId)
                                .append(", NO ROUTE)");
                        break;
                    case 5:
                        new StringBuilder("Result(").append(requestId).append(",").append(queryId)
                                .append(", OUT OF RESOURCES)");
                        break;
                }
            }
        }
        if (Log.errorEnabled) {
            new StringBuilder("onError query: ").append(this.getClass().getSimpleName()).append("query: ")
                    .append(queryId);
        }

        // Follows the same single-shot rule as onQueryComplete: the status reaches handleError
        // only if the query has not yet completed or failed.
        if (!completed) {
            completed = true;
            handleError(status);
        }
    }


    /* pure virtual */abstract void handleError(int status);

    /**
     * Called when the query has been closed.
     */
    public void onClosed() {
        // Only logs; it neither sets completed nor calls a subclass hook, so a closed query still
        // accepts a completion.
        if (logEnabled && Log.messageSequenceChartEnabled) {
            new StringBuilder("Result(").append(requestId).append(",").append(queryId).append(", CLOSED)");
        }
    }

    /* pure virtual */abstract void handleAttributes(final iRouteInfo$TiRouteInfoAttribute[] pAttributes)
        throws ReflectionBadParameterException;


    /**
     * Protected so subclasses can read the filter; it is set once in the constructor.
     */
    protected final String  where;
    private final String    order;
    
}
