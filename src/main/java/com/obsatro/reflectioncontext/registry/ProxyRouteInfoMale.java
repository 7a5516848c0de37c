package com.obsatro.reflectioncontext.registry;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemaleProxy;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Sends route info replies only to the listener that made the request. When that listener has
 * gone, it closes the query or stops the trigger on the peer.
 */
public class ProxyRouteInfoMale extends AbstractProxyReflectionHandler<iRouteInfoFemale> implements iRouteInfoMale {

	private static final String logTag = ProxyRouteInfoMale.class.getSimpleName();

	/*
	 * Keep track of queryHandle to requestId mappings so the correct male can be
	 * notified when a Changed() is received for the queryHandle.
	 */
	private final HashMap<Long, Long> queryHandleToRequestId = new HashMap<Long, Long>();

	/*
	 * Keep track of if a query is closed so we don't keep closing the same query
	 * over and over again.
	 */
	private final HashMap<Long, Boolean> closedQueries = new HashMap<Long, Boolean>();

	protected ProxyRouteInfoMale(ReflectionFramework framework,
	                             DecoratorFactory decoratorFactory) {
		super(framework, decoratorFactory, logTag);
	}

	@Override
	protected final boolean isAcceptedListener(ReflectionListener candidateListener) {
		return candidateListener instanceof iRouteInfoMale;
	}

	@Override
	protected final void registerWithFramework(ReflectionFramework framework,
	                                  ReflectionHandler handler) {
		framework.registerInterface(124,
				0, iRouteInfoFemaleProxy.class, handler);
	}

	@Override
	protected final void onListenersRemoved(final ArrayList<Long> removedListenerIds) {
		// Removes every query owned by a listener that has unbound, so a later Changed for it
		// finds no requester and closes the query. Removal goes through the iterator, so the map
		// can be changed during the loop.
		for (Long removedListenerId : removedListenerIds) {
			if (removedListenerId == null) {
				continue;
			}
			Iterator<Long> it = queryHandleToRequestId.keySet().iterator();
			while (it.hasNext()) {
				Long queryHandle = it.next();
				Long requestId = queryHandleToRequestId.get(queryHandle);
				if (removedListenerId.equals(requestId)) {
					Logger2.verbose("Remove QueryHandle to RequestId mapping (requestId = %d queryHandle = %d)", requestId, queryHandle);
					it.remove();
				}
			}
		}
	}

	@Override
	protected final void releasePeer() {
		// Both the query map and the closed flags are cleared.
		queryHandleToRequestId.clear();
		closedQueries.clear();
	}

	@Override
	public void Changed(long queryHandle)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		/*
		 * If the listener that requested the query is still bound, forward the Changed
		 * notification to it. Otherwise close the query.
		 */
		Long requestId = queryHandleToRequestId.get(queryHandle);
		// A handle that was never mapped, or was already removed, means no listener is waiting, so
		// the query is closed.
		if (requestId == null) {
			// There is no more listener left, the query should be closed
			closeQueryIfOpen(queryHandle);
			return;
		}
		iRouteInfoMale listener = (iRouteInfoMale) getListenerById(requestId);
		if (listener != null) {
			// Try to forward the Changed to a listener
			listener.Changed(queryHandle);
		} else {
			// The listener is no longer there, the query should be closed
			closeQueryIfOpen(queryHandle);
		}
	}

	@Override
	public void RealTimeTrigger(int requestId, long argument1, long argument2, long argument3)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

		// requestId is used directly as the listener id. With no listener, the trigger is stopped
		// on the peer; with no peer, the call is dropped.
		iRouteInfoMale listener = (iRouteInfoMale) getListenerById(requestId);
		if (listener != null) {
			listener.RealTimeTrigger(requestId, argument1, argument2, argument3);
		} else {
			if (peer == null)
				return;
			// No listener is left for this trigger, stop it
			peer.StopRealTimeTriggers(requestId);

		}
	}

	@Override
	public void RealTimeTriggerStatus(int requestId, short status)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

		iRouteInfoMale listener = (iRouteInfoMale) getListenerById(requestId);
		if (listener != null) {
			listener.RealTimeTriggerStatus(requestId, status);
		} else {
			if (peer == null)
				return;
			// With no listener, statuses 1 and 2 leave the trigger running; any other status stops
			// it.
			if ((status != 1) && (status != 2)) {
				// No listener is left for this trigger, stop it
				peer.StopRealTimeTriggers(requestId);
			}

		}
	}

	@Override
	public void QueryHandle(long requestId, long queryHandle)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		/*
		 * -Store the requestId and queryHandle mapping so the correct listener
		 * can be notified when a Changed() is received.
		 */
		queryHandleToRequestId.put(queryHandle, requestId);

		iRouteInfoMale listener = (iRouteInfoMale) getListenerById(requestId);
		if (listener != null) {
			listener.QueryHandle(requestId, queryHandle);
		} else {
			// The listener is no longer there, the query should be closed
			closeQueryIfOpen(queryHandle);
		}
	}

	@Override
	public void Result(long requestId, long queryHandle, short queryStatus,
	                   iRouteInfo$TiRouteInfoAttribute[] contents)
			throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionMarshalFailureException {

		// Any status except 0 and 1 ends tracking: the map entry and the closed flag are both
		// removed, so a handle that is used again can be closed again.
		if (queryStatus != 0 &&
				queryStatus != 1) {

			//Invalidate the closed query in both Proxy directions
			queryHandleToRequestId.remove(queryHandle);
			closedQueries.remove(queryHandle);
		}

		iRouteInfoMale listener = (iRouteInfoMale) getListenerById(requestId);
		if (listener != null) {
			listener.Result(requestId, queryHandle, queryStatus, contents);
		} else {

			// Attributes of type 3 are only logged here; nothing is released.
			if (peer != null && contents != null) {
				for (iRouteInfo$TiRouteInfoAttribute attribute : contents) {
					if (attribute.type == 3)
						Logger2.error("Each interface that returns location handles, must also be able to release the location handles. For now iRouteInfo does not yet return location handles, but as soon as it does, iRouteInfo should also be able to release them.");
				}
			}

			// With no listener, statuses 1 and 2 leave the query open; any other status, including
			// 0, closes it.
			if ((queryStatus != 2) &&
					(queryStatus != 1)) {

				queryHandleToRequestId.put(queryHandle, requestId);
				closeQueryIfOpen(queryHandle);
			}
		}
	}

	/**
	 * Closes a query on the peer at most once per handle, and does nothing if there is no peer. It
	 * is marked closed only after CloseQuery returns, so a failed close is logged and tried again
	 * on the next call.
	 */
	private void closeQueryIfOpen(final long queryHandle) {
		if (peer == null)
			return;
		// Check if we already had closed the query
		if (closedQueries.get(queryHandle) != null && closedQueries.containsKey(queryHandle))
			return;

		// Get the request id or 0 otherwise
		Long requestId = queryHandleToRequestId.remove(queryHandle);
		// With no known requester, the close is sent with request id 0.
		if (requestId == null) {
			requestId = 0L;
		}

		try {
			Logger2.warning("Closing a query in the Proxy. This indicates that the ReflectionLister did not close a query correctly.");
			peer.CloseQuery(requestId, queryHandle);
			// Don't try to close it again
			closedQueries.put(queryHandle, true);
		} catch (ReflectionBadParameterException e) {
			Logger2.error(e, "ReflectionBadParameterException: ");
		} catch (ReflectionMarshalFailureException e) {
			Logger2.error(e, "ReflectionMarshalFailureException: ");
		} catch (ReflectionChannelFailureException e) {
			Logger2.error(e, "ReflectionChannelFailureException: ");
		}
	}

}
