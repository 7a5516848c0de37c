/*
 * Bridges route-information requests to a reflection peer. Each request becomes a query object
 * that is registered in a map under a fresh request ID and then started on the peer. The peer
 * answers through the Changed, QueryHandle and Result callbacks, which find the query by request
 * ID (or, in Changed, by the query ID the peer assigned through QueryHandle). Those callbacks pass
 * data rows, completion, closure and errors to the query, and Result removes a query once it ends.
 * A separate real-time trigger session is started and stopped under one stored handle, and its
 * callbacks are fanned out to registered listeners. Peer calls are made only while holding the
 * inherited lock and only when a peer is present, so with no peer the request methods do nothing.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo;
import com.obsatro.navui.sigtaskkit.managers.MapSelectionManager;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.route.SigInstruction;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.util.SuppressWarnings;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemaleProxy;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoMale;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$AvoidableRouteSegmentsListener;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$DecisionPointListener;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$ETAInformationCallback;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$GuidanceInstructionListener;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$InstructionListener;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$InstructionOverviewListener;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$InstructionThumbnailListener;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$InstructionTriggerListener;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$InstructionTriggerListener$InstructionTriggersStatus;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$RouteObjectInfoListener;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$RouteSummaryUpdateListener;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$SafetyLocationListener;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$TrafficEventListener;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;

/**
 * Implements both the RouteInfo API used by callers and the iRouteInfoMale callbacks invoked by
 * the peer, so requests go out and answers come back through the same object and its queries map.
 */
public class RouteInfoHandler extends ReflectionInterface<iRouteInfoFemale> implements RouteInfo, iRouteInfoMale {

    /**
     * Handle of the real-time trigger session, set by activateInstructionTriggers and compared
     * against incoming trigger callbacks. It holds 0 until the first activation, and deactivation
     * does not reset it.
     */
    private int triggerHandle;

	/**
	 * Active queries keyed by request ID. Entries are added before a query starts and taken out by
	 * removeQuery. A concurrent map lets peer callbacks read it while request methods iterate and
	 * change it, and its iterators do not throw on concurrent change.
	 */
	private final ConcurrentHashMap<Long, RouteInfoHandler$RouteInfoQuery> queries = new ConcurrentHashMap<Long, RouteInfoHandler$RouteInfoQuery>();

    /**
     * Notification iterates a snapshot, so a listener may add or remove listeners during a
     * callback; adding the same listener twice keeps one entry.
     */
    private final Set<RouteInfo$InstructionTriggerListener> instructionTriggerListeners =
          new CopyOnWriteArraySet<RouteInfo$InstructionTriggerListener>();

    // Map type of the active map; TTC until retrieved from the map selection manager.
    MapDetails$MapType mapType = MapDetails$MapType.TTC;

	/**
	 * Starts a lane guidance query for the given instruction.
	 * @param routeHandle handle of the route.
	 * @param instruction the instruction to query lane guidance for.
	 */
	private void startLaneGuidanceQuery(final long routeHandle, final SigInstruction instruction) {
		// The query is built before the peer check; if no peer is present it is neither registered
		// nor started.
		final RouteInfoHandler$RouteInfoQuery query = new RouteInfoHandler$LaneGuidanceStaticQuery(this, getNewRequestId(), routeHandle, instruction);
		try {
			synchronized (lock) {
				if (hasPeer()) {
					// Registered before start so that QueryHandle and Result, which look queries
					// up by request ID, can find it.
					addQuery(query);
					query.start(peer);
				}
			}
		} catch (final ReflectionException e) {
			// Reflection failures become an unchecked TaskException; the query stays in the map
			// because it was added before start.
			throw new TaskException(e);
		}
	}

	/**
	 * Generic factory behind the list accessors at the end of the class.
	 */
	private static <T> List<T> newList() {
		return new ArrayList<T>();
	}

	/**
	 * Removes a query that ended on its own, without calling cancel on it.
	 */
	private void removeCompletedQuery(final RouteInfoHandler$RouteInfoQuery query) {
		removeQuery(query, false);
	}

	/**
	 * @param reflectionFramework framework.
	 */
	public RouteInfoHandler(final ReflectionFramework reflectionFramework) {
		// Registers as the EMale peer for interface number 124, passing the female interface class
		// and its proxy class to the base class.
		super(reflectionFramework, ReflectionInterface$PeerType.EMale, 124,
				iRouteInfoFemale.class, iRouteInfoFemaleProxy.class);
	}

	/**
	 * Get the details of the RouteInfo interface required by the handler.
	 * @return The details of the RouteInfo interface required by the handler.
	 */
	public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {
		// Reports the same interface number 124 that the constructor passes, with 0 as the second
		// value.
		return new TaskDependencies$InterfaceDetails(124, 0);
	}

	/**
	 * Removes the query stored under its request ID. A missing entry is tolerated, because Result
	 * may already have removed it, and a different object under the same ID throws
	 * IllegalStateException. Otherwise cancel is called only when cancelled is true, which the two
	 * cancel methods pass and the completion paths do not.
	 */
	final void removeQuery(final RouteInfoHandler$RouteInfoQuery query, final boolean cancelled) {
        if (Log.verboseEnabled) {
        	new StringBuilder("Removing active query ").append(query.getRequestId()).append(", cancelled = ")
        	.append(Boolean.toString(cancelled));
        }
        final RouteInfoHandler$RouteInfoQuery removed = queries.remove(Long.valueOf(query.getRequestId()));
        if (removed == null) {
        	if (Log.debugEnabled) {
        		new StringBuilder("Removing non-existent active query request ID ").append(query.getRequestId());
        	}
        } else if (removed != query) {
        	throw new IllegalStateException("Query map inconsistency");
        } else {
        	if (cancelled) {
        		removed.cancel();
        	}
        }
	}

	/** {@inheritDoc} */
	@SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
	@Override
	public void Changed(final long queryHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		if (Log.messageSequenceChartEnabled) {
			new StringBuilder("Changed(").append(queryHandle).append(")");
		}
		// The peer reports changes by its own query ID, not the request ID used as the map key, so
		// this scans the active queries and takes the first match; an unknown handle is ignored.
		RouteInfoHandler$RouteInfoQuery query = null;
		for (final RouteInfoHandler$RouteInfoQuery parcel : queries.values()) {
			if (parcel.getQueryId() == queryHandle) {
				query = parcel;
				break;
			}
		}
		if (query != null) {
			synchronized (lock) {
				if (hasPeer()) {
					// The matching query reruns itself against the peer; without a peer the change
					// is dropped.
					query.requery(peer);
				}
			}
		}
	}

	/** {@inheritDoc} */
	@SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
	@Override
	public void QueryHandle(final long requestHandle, final long queryId) {
		// Stores the peer's query ID on the query so later Changed callbacks can find it. The long
		// key autoboxes to Long for the lookup, and unknown request handles are ignored.
		final RouteInfoHandler$RouteInfoQuery query = queries.get(requestHandle);
		if (query != null) {
			query.setQueryId(queryId);
		}
	}

	/** {@inheritDoc} */
	@SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
	@Override
	public void Result(final long requestHandle, final long queryHandle, final short status,
			final iRouteInfo$TiRouteInfoAttribute[] dataRow) throws ReflectionBadParameterException {
		// Results for requests no longer in the map are dropped before the status is examined, so
		// an unrecognized status only throws for a live query.
		final RouteInfoHandler$RouteInfoQuery query = queries.get(requestHandle);
		if (query == null) {
			// The request is no longer active; only logged in MSCs.
			if (Log.messageSequenceChartEnabled) {
				new StringBuilder("Result(").append(requestHandle).append(",").append(queryHandle)
				.append(",").append(status).append(")");
			}
		} else {
			switch (status) {
			case 0:
				// Status 0 delivers one data row and leaves the query active.
				query.onDataRow(dataRow);
				break;
			case 1:
				// Status 1 removes the query unless it is subscribed or handles completion itself.
				// Removal happens before onQueryComplete, so the query is already out of the map
				// while its completion runs; the other two kinds stay registered.
				if (!query.isSubscribed() && !query.handlesComplete()) {
					removeQuery(query, false);
				}
				query.onQueryComplete();
				break;
			case 2:
				// Status 2 tells the query it was closed, then removes it.
				query.onClosed();
				removeQuery(query, false);
				break;
			case 3:
				// Status 3 reports bad parameters to the query, then removes it.
				query.onBadParameters();
				removeQuery(query, false);
				break;
			case 4:
			case 5:
				// Statuses 4 and 5 share one error path that passes the raw status on to the
				// query.
				query.onError(status);
				removeQuery(query, false);
				break;
			default:
				// Any other status throws IllegalArgumentException back to the caller of Result.
				throw new IllegalArgumentException("unrecognized query status: " + status);
			}
		}
	}

    /** {@inheritDoc} */
    @Override
    public void cancelInstructionListQuery(final SigRoute route) {
    	// Only the first instruction list query found for this route is acted on per call.
    	RouteInfoHandler$RouteInfoQuery iq = null;
    	for (final RouteInfoHandler$RouteInfoQuery query : queries.values()) {
    		if ((query instanceof RouteInfoHandler$InstructionListStaticQuery) && (query.getRouteHandle() == route.getRouteHandle())) {
    			iq = query;
    			break;
    		}
    	}
    	if (iq != null) {
    		// The query is removed and cancelled before the peer is asked to close it, so a later
    		// Result for its request ID finds no entry and is dropped.
    		removeQuery(iq, true);
    		try {
    			synchronized (lock) {
    				if (hasPeer()) {
    					iq.close(peer);
    				}
    			}
    		} catch (final ReflectionException re) {
    			throw new TaskException(re);
    		}
    	}

    }

	final void addQuery(final RouteInfoHandler$RouteInfoQuery query) {
    	// A query whose request ID is already present replaces the earlier entry.
    	queries.put(query.getRequestId(), query);
    }

    /** {@inheritDoc} */
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void RealTimeTrigger(final int queryHandle, final long infoId, final long rowIndex, final long columnIndex) {
        if (Log.debugEnabled) {
            new StringBuilder("RealTimeTrigger. HANDLE: ").append(queryHandle)
            .append(" ROW INDEX: ").append(rowIndex)
            .append(" COLUMN INDEX: ").append(columnIndex);
        }
        // Only callbacks carrying the current trigger handle are forwarded; others are ignored
        // apart from logging.
        if (queryHandle == this.triggerHandle) {
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("RealTimeTrigger(").append(queryHandle).append(",").append(infoId)
                .append(",").append(rowIndex).append(",").append(columnIndex).append(")");
            }
            // Row and column indices are narrowed from long to int, keeping the low 32 bits.
            notifyInstructionTriggered(infoId, (int)rowIndex, (int)columnIndex);
        }
    }

    /**
     * Notifies the listeners that a trigger with the given parameters has been activated.
     * @param infoId The info id of the trigger.
     * @param rowIndex The row index of the entry that triggered.
     * @param columnIndex The column index of the entry that triggered.
     */
    private void notifyInstructionTriggered(final long infoId, final int rowIndex, final int columnIndex) {
        if (!instructionTriggerListeners.isEmpty()) {
            for (final RouteInfo$InstructionTriggerListener listener : instructionTriggerListeners) {
                // Listeners run on the callback's thread, and an exception from one stops delivery
                // to the rest.
                listener.onInstructionTriggered(infoId, rowIndex, columnIndex);
            }
        }
    }

    /** {@inheritDoc} */
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void RealTimeTriggerStatus(final int queryHandle, final short realTimeTriggerStatus) {
        if (Log.debugEnabled) {
            new StringBuilder("RealTimeTriggerStatus. HANDLE: ").append(queryHandle)
            .append(" STATUS: ").append(realTimeTriggerStatus);
        }
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("RealTimeTriggerStatus(").append(queryHandle).append(",")
            .append(realTimeTriggerStatus).append(")");
        }
        if (queryHandle == this.triggerHandle) {
            for (final RouteInfo$InstructionTriggerListener listener : instructionTriggerListeners) {
                // The status short is used as an ordinal of InstructionTriggersStatus; for example
                // 1 selects the second constant, and a value outside the constant range throws
                // ArrayIndexOutOfBoundsException.
                listener.onStatusChanged(RouteInfo$InstructionTriggerListener$InstructionTriggersStatus
                    .values()[realTimeTriggerStatus]);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void addInstructionTriggersListener(final RouteInfo$InstructionTriggerListener listener) {
        // Null is rejected because CopyOnWriteArraySet would accept it and notification would then
        // fail when calling it.
        if (listener == null) {
            throw new IllegalArgumentException("listener is null in RouteInfoHandler.addInstructionTriggersListener");
        }

        instructionTriggerListeners.add(listener);
    }

    /** {@inheritDoc} */
    @Override
    public void removeInstructionTriggersListener(final RouteInfo$InstructionTriggerListener listener) {
        // Removing a listener that was never added has no effect.
        instructionTriggerListeners.remove(listener);
    }

    /** {@inheritDoc} */
    @Override
    public void activateInstructionTriggers() {
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    // Each activation takes a fresh request ID narrowed to int, so trigger
                    // callbacks still carrying the handle of an earlier session no longer match in
                    // RealTimeTrigger.
                    this.triggerHandle = (int) getNewRequestId();
                    if (Log.debugEnabled) {
						new StringBuilder("Activating to instruction triggers, handle: ").append(triggerHandle);
                    }
                    if (Log.messageSequenceChartEnabled) {
                        new StringBuilder("StartRealTimeTriggers(").append(triggerHandle).append(",2,")
                        .append(RouteInfoHandler$INSTRUCTION_TRIGGERS_QUERY.getQuery()).append(")");
                    }
                    // Passes the new handle, the constant 2 and the query string of
                    // INSTRUCTION_TRIGGERS_QUERY.
                    peer.StartRealTimeTriggers(this.triggerHandle, (short) 2,
                        RouteInfoHandler$INSTRUCTION_TRIGGERS_QUERY.getQuery());
                }
            }
        } catch (final ReflectionException re) {
            throw new TaskException(re);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void deactivateInstructionTriggers() {
        if (Log.debugEnabled) {
            new StringBuilder("Deactivating instruction triggers, handle: ").append(triggerHandle);
        }
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    // Stops the session under the last activated handle. The handle is kept, so
                    // callbacks still carrying it keep being forwarded; without a prior activation
                    // this sends handle 0.
                    peer.StopRealTimeTriggers(triggerHandle);
                }
            }
        } catch (final ReflectionException re) {
            throw new TaskException(re);
        }
    }

	/** {@inheritDoc} */
	@Override
	public void getRouteSummary(final SigRoute route, final SigRoute alternateRoute) {
		RouteInfoHandler$RouteSummaryStaticQuery query;
		// A null alternate selects the single-route summary query; otherwise one query covers both
		// routes.
		if (alternateRoute == null) {
			query = new RouteInfoHandler$RouteSummaryStaticQuery(this, getNewRequestId(), route);
		} else {
			query = new RouteInfoHandler$RouteSummaryStaticQuery(this, getNewRequestId(), route, alternateRoute);
		}

		// The KPI timestamp is taken before the query starts; updateRouteSummaries writes the same
		// label.
		if (Prof.timingEnabled) {
            Prof.timestamp("RouteInfoHandler", "KPI:routeInfoHandler:routeSummaryStartQuery");
        }

		startQuery(query);
	}

	/** {@inheritDoc} */
	@Override
	public void getTrafficEvents(final SigRoute route, final RouteInfo$TrafficEventListener listener) {
		// The listener is handed to the query; requeryTrafficEvents and closeTrafficQuery later
		// find the query by its route handle.
		final RouteInfoHandler$RouteInfoQuery query = new RouteInfoHandler$TrafficEventsStaticQuery(this, getNewRequestId(), route, listener);
		startQuery(query);
	}

	/** {@inheritDoc} */
	@Override
	public void requeryTrafficEvents(final SigRoute route) {
		// Every traffic query for this route is requeried, not only the first. Each peer call
		// takes the lock separately, and the first reflection failure ends the loop as a
		// TaskException.
		for (final RouteInfoHandler$RouteInfoQuery query : queries.values()) {
    		if ((query instanceof RouteInfoHandler$TrafficEventsStaticQuery) && (query.getRouteHandle() == route.getRouteHandle())) {
    			try {
    				synchronized (lock) {
    					if (hasPeer()) {
    						query.requery(peer);
    					}
    				}
    			} catch (final ReflectionException re) {
    				throw new TaskException(re);
    			}
    		}
		}
	}

	/** {@inheritDoc} */
	@Override
	public void closeTrafficQuery(final SigRoute route) {
		// Closes each matching traffic query but leaves it in the map, so it stays there until a
		// Result status removes it.
		for (final RouteInfoHandler$RouteInfoQuery query : queries.values()) {
    		if ((query instanceof RouteInfoHandler$TrafficEventsStaticQuery) && (query.getRouteHandle() == route.getRouteHandle())) {
    			try {
    				synchronized (lock) {
    					if (hasPeer()) {
        					query.close(peer);
    					}
    				}
    			} catch (final ReflectionException re) {
    				throw new TaskException(re);
    			}
    		}
		}
	}

	/**
	 * Shared start path: register, then start under the lock. With no peer the query is dropped
	 * and never registered, and a failed start leaves it in the map.
	 */
	private void startQuery(final RouteInfoHandler$RouteInfoQuery query) {
    	synchronized (lock) {
	    	if (hasPeer()) {
	    		addQuery(query);
	    		try {
					query.start(peer);
				} catch (final ReflectionException e) {
					throw new TaskException(e);
				}
			}
    	}
	}

	/** {@inheritDoc} */
	@Override
	public void getSafetyLocations(final SigRoute route, final int withinDistanceMeters, final int removeDelaySeconds,
			final RouteInfo$SafetyLocationListener listener) {
		// Distance-based variant; closeSafetyLocationsQuery later finds this query by its type and
		// route handle.
		startQuery(new RouteInfoHandler$SafetyInfoStaticQuery(getNewRequestId(), route, withinDistanceMeters, removeDelaySeconds,
				listener));
	}

	/** {@inheritDoc} */
	@Override
	public void getSafetyLocations(final SigRoute route, final Wgs84Coordinate position,
			final RouteInfo$SafetyLocationListener listener) {
		// Position-based variant of the same query type, so closeSafetyLocationsQuery closes it as
		// well.
		startQuery(new RouteInfoHandler$SafetyInfoStaticQuery(getNewRequestId(), route, position, listener));
	}

	/** {@inheritDoc} */
	@Override
	public void closeSafetyLocationsQuery(final SigRoute route) {
		// Closes every safety location query on the route, from both variants, leaving each in the
		// map until a Result status removes it.
		for (final RouteInfoHandler$RouteInfoQuery query : queries.values()) {
    		if ((query instanceof RouteInfoHandler$SafetyInfoStaticQuery) && (query.getRouteHandle() == route.getRouteHandle())) {
    			try {
    				synchronized (lock) {
    					if (hasPeer()) {
        					query.close(peer);
    					}
    				}
    			} catch (final ReflectionException re) {
    				throw new TaskException(re);
    			}
    		}
		}
	}

	/** {@inheritDoc} */
	@Override
	public void getETAInformation(final SigRoute route, final RouteInfo$ETAInformationCallback callback) {
		// The callback is handed to the query, which reports ETA information once results arrive
		// through Result.
		startQuery(new RouteInfoHandler$RouteEtaStaticQuery(this, getNewRequestId(), route, callback));
	}

	/** {@inheritDoc} */
	@Override
	public void getInstructionListThumbnails(final SigRoute route, final RouteInfo$InstructionThumbnailListener listener) {
		if (Log.entryEnabled) {
			new StringBuilder("getInstructionListOverview rh ").append(route.getRouteHandle());
		}
		try {
			synchronized (lock) {
				if (hasPeer()) {
					// Here the query is created only once a peer is known, so its request ID is
					// taken inside the lock.
					final RouteInfoHandler$InstructionListOverviewQuery query = new RouteInfoHandler$InstructionListOverviewQuery(this,
							getNewRequestId(), route.getRouteHandle(), listener);
					addQuery(query);
					query.start(peer);
				}
			}
		} catch (final ReflectionException e) {
			throw new TaskException(e);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void retrieveMapType(final SigTaskContext context) {
		final MapSelectionManager mapSelectionManager = context.getManager(MapSelectionManager.class);
		final MapDetails mapDetails = mapSelectionManager.getActiveMapDetails();
		// With no active map the previous type is kept, TTC at first.
		if (mapDetails != null) {
    		mapType = mapDetails.getMapType();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void getInstructions(final SigRoute route, final RouteInfo$InstructionListener listener,
			final Set<Integer> instructionIds) {
        if (Log.entryEnabled) {
            new StringBuilder("getInstructions rh: ").append(route.getRouteHandle());
		}
		// An instruction list query already registered for this route is replaced only if the new
		// IDs include every ID it was built with. Otherwise this throws. On replacement the
		// existing query is cancelled and a new one is started with the new IDs and listener.
		for (final RouteInfoHandler$RouteInfoQuery query : queries.values()) {
			if (!(query instanceof RouteInfoHandler$InstructionListStaticQuery)) {
				continue;
			}
			final RouteInfoHandler$InstructionListStaticQuery ilQuery = (RouteInfoHandler$InstructionListStaticQuery) query;
			if (ilQuery.getRouteHandle() == route.getRouteHandle()) {
				boolean requery = true;
				// requery stays true only if every ID of the existing query is in the new set; for
				// example, existing {4,9} with new {4,9,12} is replaced, while new {4} throws.
				for (final Integer instructionId : ilQuery.getInstructionIds()) {
					requery &= instructionIds.contains(instructionId);
				}
				if (!requery) {
					// The exception names the current thread's ID and name to identify the caller.
					final Thread thread = Thread.currentThread();
					throw new IllegalArgumentException("Requery for instruction list on route: "
							+ route.getRouteHandle() + "thread=" + thread.getId() + "," + thread.getName());
				} else {
					// Hands cancellation to cancelInstructionListQuery, which removes, cancels and
					// closes the route's instruction list query; the loop then stops.
					cancelInstructionListQuery(route);
					break;
				}
			} else {
				continue;
			}
		}

		// We turn the IDs into the desired query string
		final StringBuilder qs = new StringBuilder();
		int index = 0;
		// Set iteration order fixes the order of the list. For example {3,7} gives "3,7", and an
		// empty set gives nothing inside IN ().
		for (final Integer id : instructionIds) {
			if (index++ != 0) {
				qs.append(",");
			}
			qs.append(id);
		}

    	// Selects the requested IDs with an instruction type below 6, the complement of the = 6
    	// filter in getGuidanceInstructions.
    	final String query = RouteInfoHandler$InstructionsQueryAttributes.INSTRUCTION_ID.getName() + " IN (" + qs.toString() + ") AND "
				+ RouteInfoHandler$InstructionsQueryAttributes.INSTRUCTION_TYPE.getName() + " < 6";
        // The query keeps the requested IDs so a later call can check its own set against them.
        final RouteInfoHandler$RouteInfoQuery q = new RouteInfoHandler$InstructionListStaticQuery(this, getNewRequestId(), route.getRouteHandle(),
                listener, query, instructionIds);
        try {
        	synchronized (lock) {
				if (hasPeer()) {
		        	addQuery(q);
		        	q.start(peer);
				}
			}
        } catch (final ReflectionException e) {
        	throw new TaskException(e);
        }
	}

    /** {@inheritDoc} */
    @Override
    public void cancelGuidanceInstructionQuery(final SigRoute route) {
        // Same pattern as cancelInstructionListQuery but for guidance overview queries: the first
        // match is removed with cancel, then closed on the peer.
        RouteInfoHandler$RouteInfoQuery giq = null;
        for (final RouteInfoHandler$RouteInfoQuery query : queries.values()) {
            if ((query instanceof RouteInfoHandler$GuidanceListOverviewQuery) && (query.getRouteHandle() == route.getRouteHandle())) {
                giq = query;
                break;
            }
        }
        if (giq != null) {
            removeQuery(giq, true);
            try {
                synchronized (lock) {
                    if (hasPeer()) {
                        giq.close(peer);
                    }
                }
            } catch (final ReflectionException re) {
                throw new TaskException(re);
            }
        }
    }

	/** {@inheritDoc} */
	@Override
	public void getGuidanceInstructions(final SigRoute route, final RouteInfo$GuidanceInstructionListener listener,
	        final Set<Integer> instructionIds) {
        if (Log.entryEnabled) {
        	new StringBuilder("getGuidanceInstructions rh: ").append(route.getRouteHandle());
        }
        // Builds the same comma list as getInstructions. Unlike getInstructions, no existing
        // guidance query for the route is checked or cancelled first.
        final StringBuilder qs = new StringBuilder();
        int index = 0;
        for (final Integer id : instructionIds) {
        	if (index++ != 0) {
        		qs.append(",");
        	}
            qs.append(id);
        }

        final String query = RouteInfoHandler$InstructionsQueryAttributes.INSTRUCTION_ID.getName() + " IN (" + qs.toString() + ") AND "
                + RouteInfoHandler$InstructionsQueryAttributes.INSTRUCTION_TYPE.getName() + " = 6";

        final RouteInfoHandler$RouteInfoQuery q = new RouteInfoHandler$GuidanceListOverviewQuery(this, getNewRequestId(), route.getRouteHandle(), listener,
                query);
        try {
            synchronized (lock) {
            	if (hasPeer()) {
            		addQuery(q);
            		q.start(peer);
            	}
            }
        } catch (final ReflectionException e) {
            throw new TaskException(e);
        }
	}

	/** {@inheritDoc} */
	@Override
	public void getRouteObjectInfo(final SigRoute route, final RouteInfo$RouteObjectInfoListener listener) {
		if (Log.entryEnabled) {
            new StringBuilder("getRouteObjectLocations rh: ").append(route.getRouteHandle());
		}
        // Filters only by the three listed instruction types, with no instruction ID restriction.
        final String query = RouteInfoHandler$InstructionsQueryAttributes.INSTRUCTION_TYPE.getName() + " IN (2,5,3)";
        final RouteInfoHandler$RouteObjectInfoStaticQuery routeObjQuery  = new RouteInfoHandler$RouteObjectInfoStaticQuery(this,
                getNewRequestId(), route.getRouteHandle(), listener, query);
        try {
            synchronized (lock) {
            	if (hasPeer()) {
            		addQuery(routeObjQuery);
            		routeObjQuery.start(peer);
            	}
            }
        } catch (final ReflectionException e) {
            throw new TaskException(e);
        }
	}

	/** {@inheritDoc} */
	@Override
	public void cancelRouteObjectInfoQuery(final SigRoute route) {
		// Nothing to do here
	}

	/** {@inheritDoc} */
	@Override
	public void getInstructionOverviews(final SigRoute route, final RouteInfo$InstructionOverviewListener listener,
			final Set<Integer> instructionIds) {
		// The ID list is built before logging so the entry log can include it.
		final StringBuilder qs = new StringBuilder();
		int index = 0;
		for (final Integer id : instructionIds) {
      		if (index++ != 0) {
    			qs.append(",");
    		}
      		qs.append(id);
		}
		if (Log.entryEnabled) {
            new StringBuilder("getInstructionOverviews rh: ").append(route.getRouteHandle())
            .append("(").append(qs.toString()).append(")");
        }

        final String query = RouteInfoHandler$InstructionsQueryAttributes.INSTRUCTION_ID.getName() + " IN (" + qs.toString() + ") AND "
                + RouteInfoHandler$InstructionsQueryAttributes.INSTRUCTION_TYPE.getName() + " < 6";
        // Passes the OVERVIEW_ATTRIBUTES set to the query along with the filter string.
        final RouteInfoHandler$RouteInfoQuery alq = new RouteInfoHandler$InstructionOverviewStaticQuery(this, getNewRequestId(), route.getRouteHandle(),
        		query, RouteInfoHandler$InstructionsQueryAttributes.OVERVIEW_ATTRIBUTES, listener);
        try {
            synchronized (lock) {
            	if (hasPeer()) {
			        addQuery(alq);
			        alq.start(peer);
            	}
            }
        } catch (final ReflectionException e) {
            throw new TaskException(e);
        }
	}

	/** {@inheritDoc} */
	@Override
	public void getDecisionPoint(final SigRoute route, final SigRoute comparedRoute,
			final RouteInfo$DecisionPointListener decisionPointListener) {
        if (Log.entryEnabled) {
            new StringBuilder("getDecisionPoint rh= ").append(route.getRouteHandle())
            .append(" altRh=").append(comparedRoute.getRouteHandle());
		}
		// The query receives both route objects, not only their handles, plus the listener that
		// gets the result.
		final RouteInfoHandler$RouteInfoQuery dpq = new RouteInfoHandler$DecisionPointStaticQuery(this, getNewRequestId(),
	    		route, comparedRoute, decisionPointListener);
        try {
        	synchronized (lock) {
        		if (hasPeer()) {
			        addQuery(dpq);
			        dpq.start(peer);
        		}
        	}
        } catch (final ReflectionException re) {
            throw new TaskException(re);
        }
	}

	/** {@inheritDoc} */
	@Override
	public void getAvoidableRouteSegments(final SigRoute route, final RouteInfo$AvoidableRouteSegmentsListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder("getAvoidableRouteSegments rh= ").append(route.getRouteHandle());
        }
        // Built before the peer check; without a peer it is discarded unregistered.
        final RouteInfoHandler$RouteInfoQuery arsq = new RouteInfoHandler$AvoidableRouteSegmentsStaticQuery(this, getNewRequestId(), route, listener);
        try {
            synchronized (lock) {
            	if (hasPeer()) {
            		addQuery(arsq);
            		arsq.start(peer);
            	}
            }
        } catch (final ReflectionException e) {
            throw new TaskException(e);
        }
	}

	/** {@inheritDoc} */
	@Override
	public void updateRouteSummaries(final SigRoutePlan routePlan, final List<Route> altRoutes,
			final RouteInfo$RouteSummaryUpdateListener listener) {
		// The handle list starts with the plan's main route. For example, main 10 with alternates
		// 11 and 12 gives "10,11,12".
		final StringBuilder handles = new StringBuilder().append(routePlan.getRoute().getRouteHandle());
		final List<SigRoute> sigAltRoutes = new ArrayList<SigRoute>(altRoutes.size());
		for (final Route route : altRoutes) {
			// Each alternate must be a SigRoute; any other Route throws ClassCastException before
			// the query is built.
			final SigRoute sigRoute = (SigRoute) route;
			handles.append(",").append(sigRoute.getRouteHandle());
			sigAltRoutes.add(sigRoute);
		}
		// The query gets the main route, the cast alternates, the joined handles and the listener.
		final RouteInfoHandler$RouteInfoQuery query = new RouteInfoHandler$RoutePlanSummaryStaticQuery(this, getNewRequestId(), routePlan.getRoute(),
				sigAltRoutes, handles.toString(), listener);

		if (Prof.timingEnabled) {
            Prof.timestamp("RouteInfoHandler", "KPI:routeInfoHandler:routeSummaryStartQuery");
        }

		startQuery(query);
	}

    /*
     * Accessors for the query classes of this handler, which stand in files of their own.
     */

    static <T> List<T> access$2400() {
        // Returns a new empty ArrayList on each call.
        return newList();
    }

    /**
     * Same result as access$2400: a new empty ArrayList.
     */
    static <T> List<T> allocateInstructionList() {
        return newList();
    }

    static void access$2100(final RouteInfoHandler handler, final long routeHandle, final SigInstruction instruction) {
        // Starts a lane guidance query on the given handler, with the same effect as
        // getInstructionItem.
        handler.startLaneGuidanceQuery(routeHandle, instruction);
    }

    /**
     * Starts the lane guidance query of an instruction; the instruction hears the result.
     */
    final void getInstructionItem(final long routeHandle, final SigInstruction instruction) {
        startLaneGuidanceQuery(routeHandle, instruction);
    }

    static void access$2500(final RouteInfoHandler handler, final RouteInfoHandler$RouteInfoQuery query) {
        // Removes a query without cancelling it, for queries that have finished.
        handler.removeCompletedQuery(query);
    }
}
