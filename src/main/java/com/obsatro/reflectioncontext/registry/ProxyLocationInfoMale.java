/*
 * Routes replies from the location-info peer to the listener that made each request, looked up by
 * request id, and sends the LocationAdded, LocationUpdated and LocationRemoved events to every
 * registered listener. Two maps hold state shared across calls. queryHandleToRequestId is filled
 * by QueryHandle and read by Changed, so a QueryHandle reply must arrive before Changed for the
 * same query can be forwarded. closedQueries marks handles whose CloseQuery has already gone to
 * the peer. When a reply arrives and its requester is gone, the proxy cleans up on the peer
 * itself, releasing location handles or closing the query, and logs any failure rather than
 * throwing. onListenersRemoved and releasePeer prune both maps.
 */
package com.obsatro.reflectioncontext.registry;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemaleProxy;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ProxyLocationInfoMale extends AbstractProxyReflectionHandler<iLocationInfoFemale> implements iLocationInfoMale {
    private static final String logTag = ProxyLocationInfoMale.class.getSimpleName();

    /**
     * Query handle to the request id that opened it. QueryHandle puts an entry, and Result puts
     * one again just before closing. closeQuery, a non-zero Result, onListenersRemoved and
     * releasePeer remove entries.
     */
    private final HashMap<Long, Long> queryHandleToRequestId = new HashMap<Long, Long>();
    /**
     * Handles already closed through the peer, each stored with the value true. closeQuery tests
     * whether a key is present, a non-zero Result removes that handle, and releasePeer empties the
     * map.
     */
    private final HashMap<Long, Boolean> closedQueries = new HashMap<Long, Boolean>();

    protected ProxyLocationInfoMale(ReflectionFramework framework, DecoratorFactory decoratorFactory) {
        super(framework, decoratorFactory, logTag);
    }

    @Override
    public void AddLocationResult(long requestId, short result, Long handle) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {

        // A null lookup means the requester is no longer registered, so no one will take ownership
        // of the handle the peer created.
        final iLocationInfoMale listener = (iLocationInfoMale) super.getListenerById(requestId);

        if(listener != null) {
            listener.AddLocationResult( requestId,  result, handle);
        }
        else if(peer != null && handle != null) {
            // Without this release the handle would stay allocated on the peer. Nothing is sent
            // when the handle is null or when there is no peer.
            releaseLocationHandles(handle);
        }

    }

    @Override
    public void Changed(long queryHandle) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {

        // Changed carries only the query handle, so the request id is recovered from the mapping
        // stored by QueryHandle. An unknown handle has no listener that could consume the change,
        // so the query is closed.
        final Long requestId = queryHandleToRequestId.get(queryHandle);
        if(requestId == null) {
            closeQuery(queryHandle);
            return; // Early return from function
        }

        final iLocationInfoMale listener = (iLocationInfoMale) super.getListenerById(requestId);
        if(listener != null) {
            listener.Changed(queryHandle);
        }
        else {
            // The mapping exists but its listener is gone, for example after onListenersRemoved
            // ran for a different query, so the query is shut down here.
            closeQuery(queryHandle);
        }

    }

    @Override
    public void Clone(long requestId, Long locationHandle)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        final iLocationInfoMale listener = (iLocationInfoMale) super.getListenerById(requestId);

        if(listener != null) {
            listener.Clone( requestId, locationHandle);
        }
        else if(peer != null && locationHandle != null) {
            releaseLocationHandles(locationHandle);
        }
    }

    @Override
    public void QueryHandle(long requestId, long queryHandle)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The mapping is stored before the listener check so that closeQuery can pass the real
        // request id to the peer instead of 0.
        queryHandleToRequestId.put(queryHandle, requestId);

        final iLocationInfoMale listener = (iLocationInfoMale) super.getListenerById(requestId);
        if(listener != null) {
            listener.QueryHandle(requestId, queryHandle);
        }
        else if (peer != null) {
            // No one will consume results for this query, so it is closed right away.
            closeQuery(queryHandle);
        }

    }

    @Override
    public void Result(long requestId, long queryHandle, short result,
            iLocationInfo$TiLocationInfoAttributeValue[] attributeValues)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {

        if(result != 0) {
            // Any result other than 0 ends the query: drop its bookkeeping.
            queryHandleToRequestId.remove(queryHandle);
            // Clearing the closed mark means that if the same handle value comes back later,
            // closeQuery will not skip it.
            closedQueries.remove(queryHandle);
        }

        final iLocationInfoMale listener = (iLocationInfoMale) super.getListenerById(requestId);
        if(listener != null) {
            listener.Result( requestId,  queryHandle,  result,  attributeValues);
        }
        else if( peer != null ) {
            /* No listener left: release the location handles carried by the result. */

            if(attributeValues != null) {
                // Only location-handle attributes own a resource on the peer, and each one is
                // released separately. A ReflectionBadParameterException from the getter is logged
                // and the loop moves on to the next attribute.
                for(final iLocationInfo$TiLocationInfoAttributeValue val : attributeValues) {
                    if(val.type == 3) { // eiLocationInfoAttributeTypeLocationHandle
                        try {
                            releaseLocationHandles(val.getEiLocationInfoAttributeTypeLocationHandle());
                        } catch (ReflectionBadParameterException e) {
                            Logger2.error(e, "ReflectionBadParameterException :");
                        }
                    }
                }
            }

            /* Close the query unless the result status is 1 or 2. */
            if( (result != 2) && (result != 1) ) {
                // closeQuery takes the request id out of the map, and the branch above may already
                // have removed it, so it is put back first. Example: result 5 removes the mapping
                // at the top, re-adds it here, and the peer then receives CloseQuery(requestId,
                // handle). Result 0 keeps the mapping and is also closed. Results 1 and 2 leave
                // the query open.
                queryHandleToRequestId.put(queryHandle, requestId);
                closeQuery(queryHandle);
            }
        }

    }

    @Override
    public void Labels(long requestId, short result, String[] labels)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // Label replies own no peer resources, so when the listener is gone they are simply
        // dropped, as are the three result callbacks below.
        final iLocationInfoMale listener = (iLocationInfoMale) super.getListenerById(requestId);
        if(listener != null) {
            listener.Labels( requestId,  result,  labels);
        }
    }

    @Override
    public void LabelResult(long requestId, short result)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        final iLocationInfoMale listener = (iLocationInfoMale) super.getListenerById(requestId);
        if(listener != null) {
            listener.LabelResult( requestId,  result);
        }
    }

    @Override
    public void UpdateLocationResult(long requestId, short result)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        final iLocationInfoMale listener = (iLocationInfoMale) super.getListenerById(requestId);
        if(listener != null) {
            listener.UpdateLocationResult( requestId,  result);
        }

    }

    @Override
    public void SubscribeResult(long requestId, short result)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

        final iLocationInfoMale listener = (iLocationInfoMale) super.getListenerById(requestId);
        if(listener != null) {
            listener.SubscribeResult( requestId,  result);
        }

    }

    @Override
    public void LocationAdded(String label, int listenerName) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Location events carry no request id, so every registered listener receives them.
        for (final ReflectionListener male : super.getAllListeners2()) {
            iLocationInfoMale dateTimeLifecycleMale = (iLocationInfoMale) male;
            dateTimeLifecycleMale.LocationAdded(label, listenerName);
        }
    }

    @Override
    public void LocationUpdated(String label, int listenerName) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        for (final ReflectionListener male : super.getAllListeners2()) {
            iLocationInfoMale dateTimeLifecycleMale = (iLocationInfoMale) male;
            dateTimeLifecycleMale.LocationUpdated(label, listenerName);
        }
    }

    @Override
    public void LocationRemoved(String label, int listenerName) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        for (final ReflectionListener male : super.getAllListeners2()) {
            iLocationInfoMale dateTimeLifecycleMale = (iLocationInfoMale) male;
            dateTimeLifecycleMale.LocationRemoved(label, listenerName);
        }
    }

    @Override
    protected final boolean isAcceptedListener(ReflectionListener listener) {
        // Admits only iLocationInfoMale listeners, which is the type every forwarding method in
        // this class casts to.
        return listener instanceof iLocationInfoMale;
    }

    @Override
    protected final void registerWithFramework(ReflectionFramework framework, ReflectionHandler proxy) {
        // Binds this proxy as the handler paired with iLocationInfoFemaleProxy under the interface
        // number 130, with 0 as the second argument.
        framework.registerInterface(130
                , 0
                , iLocationInfoFemaleProxy.class, proxy);
    }

    @Override
    protected final void onListenersRemoved(ArrayList<Long> removedRequestIds) {
        // Each removed request id triggers a scan of all mappings. Matching entries are dropped
        // through iter.remove, because removing directly from the map during keySet iteration
        // would throw ConcurrentModificationException. The queries are not closed here; a later
        // Changed for such a handle finds no mapping and closes it then.
        for(final Long id : removedRequestIds) {
            if(id != null) {
                Iterator<Long> iter = queryHandleToRequestId.keySet().iterator();

                while(iter.hasNext()) {
                    final Long key = iter.next();
                    final Long reqId = queryHandleToRequestId.get(key);
                    if(id.equals(reqId)) {
                        Logger2.verbose("Remove QueryHandle to RequestId mapping " +
                                "(requestId = %d queryHandle = %d)", reqId, key);
                        iter.remove();
                    }
                }
            }
        }
    }

    @Override
    protected final void releasePeer() {
        // The query mappings and closed marks are no longer valid once the peer is released.
        queryHandleToRequestId.clear();
        closedQueries.clear();
    }

    private void closeQuery(final long queryHandle) {
        if(peer != null) {
            // A handle that is already marked returns without sending anything, so repeated
            // Changed or Result calls for one query produce at most one successful CloseQuery.
            final Boolean queryIsClosed = closedQueries.get(queryHandle);
            if(queryIsClosed != null && closedQueries.containsKey(queryHandle)) {
                return; // Query is already closed, so closing again would not make sense.
            }

            // Without a known request id, 0 is passed as a dummy listener id.
            final Long requestId = queryHandleToRequestId.remove(queryHandle);
            final Long actualReqId = (requestId == null) ? Long.valueOf(0) : requestId;

            try {
                if (false) {
                    // Lets the ReflectionBadParameterException handler below compile.
                    throw (ReflectionBadParameterException) null;
                }
                Logger2.warning("Closing a query in the Proxy. This indicates that the " +
                        "ReflectionLister did not close a query correctly.");
                peer.CloseQuery(actualReqId, queryHandle);
                // The handle is marked only after CloseQuery returns normally. If the call throws,
                // no mark is set, and a later call will try again.
                closedQueries.put(queryHandle, true);
            }
            catch(ReflectionBadParameterException e) {
                Logger2.error(e, "ReflectionBadParameterException: ");
            }
            catch(ReflectionMarshalFailureException e) {
                Logger2.error(e, "ReflectionMarshalFailureException: ");
            }
            catch(ReflectionChannelFailureException e) {
                Logger2.error(e, "ReflectionChannelFailureException: ");
            }
        }
    }

    private void releaseLocationHandles(long locationHandle) {
        if (peer != null) {
            try {
                // The peer call takes an array, so the single handle is wrapped in a one-element
                // array.
                final long[] handles = {locationHandle};
                Logger2.warning("Releasing location handles in the Proxy. This indicates that the " +
                        "ReflectionLister did not close a query correctly.");
                peer.ReleaseLocationHandles(handles);
            }
            catch (ReflectionBadParameterException e) {
                Logger2.error(e, "ReflectionBadParameterException: ");
            }
            catch (ReflectionMarshalFailureException e) {
                Logger2.error(e, "ReflectionMarshalFailureException: ");
            }
            catch (ReflectionChannelFailureException e) {
                Logger2.error(e, "ReflectionChannelFailureException: ");
            }
        }
    }

}
