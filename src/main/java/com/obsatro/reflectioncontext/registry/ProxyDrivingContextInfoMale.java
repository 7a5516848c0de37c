package com.obsatro.reflectioncontext.registry;

import android.annotation.SuppressLint;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo$TiDrivingContextInfoAttributeValue;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoFemale;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoFemaleProxy;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import java.util.HashMap;

/**
 * Forwards query results to their listener, and closes queries at the peer when no listener owns
 * the Id.
 */
public class ProxyDrivingContextInfoMale extends AbstractProxyReflectionHandler<iDrivingContextInfoFemale> implements iDrivingContextInfoMale {

    private final static String logTag = ProxyDrivingContextInfoMale.class.getSimpleName();
    /**
     * Suppresses the Android lint hint to use SparseArray for Integer keys.
     */
    @SuppressLint("UseSparseArrays")
    private final HashMap<Integer, Boolean> closedQueries = new HashMap<Integer, Boolean>();

    /**
     * Class constructor
     *
     * @param fw    The Reflection Framework in use.
     * @param decoratorFactory  A DecoratorFactory object that will be used by the generic Decorator framework support.
     */
    ProxyDrivingContextInfoMale(ReflectionFramework fw, DecoratorFactory decoratorFactory) {
        super(fw, decoratorFactory, logTag);
    }

    /* Male API implementation */
    /**
     * Forwards a query result to its listener, or closes the query if no listener handles it.
     *
     * @param queryId The query Id.
     * @param status The query status.
     * @param resultSet A result set was received.
     */
    @Override
    public void Result(int queryId, short status, iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][] resultSet)
            throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Non-zero status: forget that the query was closed.
        if (status != 0) {
            // The int is boxed to Integer, so this removes the matching key. A non-zero status
            // re-arms the automatic close for this query Id.
            closedQueries.remove(queryId);
        }

        // The int query Id is widened to long for the lookup.
        iDrivingContextInfoMale l = (iDrivingContextInfoMale)getListenerById(queryId);
        if(l!=null) {
            l.Result(queryId, status, resultSet);
        } else if(peer!=null && status == 0) {
            // Values stored are only ever true, so this is true exactly when no entry exists. Each
            // query Id is closed once until a non-zero status clears its mark.
            if(closedQueries.get(queryId) == null || !closedQueries.containsKey(queryId)) {
                try {
                    Logger2.warning("Closing a query in the Proxy. This indicates that the ReflectionLister did not close a query correctly.");
                    // The mark is set only if CloseQuery returns normally, so a failed close is
                    // retried on the next status 0 result. Exceptions are logged and never reach
                    // the caller.
                    peer.CloseQuery(queryId);
                    closedQueries.put(queryId, true);
                } catch (ReflectionBadParameterException rbpe) {
                    Logger2.error(rbpe, "ReflectionBadParameterException: ");
                } catch (ReflectionMarshalFailureException rmfe) {
                    Logger2.error(rmfe, "ReflectionMarshalFailureException: ");
                } catch (ReflectionChannelFailureException rcfe) {
                    Logger2.error(rcfe,  "ReflectionChannelFailureException: ");
                }
            }
            // This is logged even when the close was skipped because the query was already marked.
            Logger2.verbose("Result: Automatically closing query %d", queryId);
        }
    }

    /**
     * Forwards query result sets to its listener, or closes the query if no listener handles it.
     *
     * @param queryId The query Id.
     * @param status The query status.
     * @param resultSets Some result sets were received.
     */
    @Override
    public void ResultSet(int queryId, short status, iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][][] resultSets)
            throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Non-zero status: forget that the query was closed.
        if (status != 0) {
            closedQueries.remove(queryId);
        }

        iDrivingContextInfoMale l = (iDrivingContextInfoMale)getListenerById(queryId);
        if(l!=null) {
            l.ResultSet(queryId, status, resultSets);
        } else if(peer!=null && status == 0) {
            // Unlike Result, this closes on every status 0 result without consulting
            // closedQueries. Exceptions propagate to the caller.
            peer.CloseQuery(queryId);
            Logger2.verbose("ResultSet: Automatically closing query %d", queryId);
        }
    }

    /* Generic AbstractProxyReflectionHandler implementation */
    @Override
    protected final boolean isAcceptedListener(ReflectionListener l) {
        // Only listeners implementing the male interface are accepted.
        return l instanceof iDrivingContextInfoMale;
    }

    @Override
    protected final void registerWithFramework(ReflectionFramework fw, ReflectionHandler instance) {
        fw.registerInterface(139, 0, iDrivingContextInfoFemaleProxy.class, instance);
    }

    @Override
    protected final void releasePeer() {
        //NOOP
    }
}
