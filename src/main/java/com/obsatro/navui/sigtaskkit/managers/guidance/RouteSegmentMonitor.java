package com.obsatro.navui.sigtaskkit.managers.guidance;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.reflection.handlers.SigAvoidableRouteSegment;
import com.obsatro.navui.taskkit.route.RouteSegment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Monitors route progress and state of route segments that will be omitted in
 * route progress updates passing by an active route.
 */
public class RouteSegmentMonitor implements RouteProgressMonitor {

    /**
     * Lock for synchronizing access to the data structures.
     */
    private final Object lock = new Object();

    /**
     * Map of route segments by id.
     */
    private final Map<Integer, SigAvoidableRouteSegment> segmentsById = new HashMap<Integer, SigAvoidableRouteSegment>();

    /**
     * Lists of active route segments.
     */
    private final List<SigAvoidableRouteSegment> fixedSegments = new ArrayList<SigAvoidableRouteSegment>();
    /**
     * Both lists stay sorted by descending end route offset after every insert. A segment removed
     * from a list on progress stays in segmentsById until clear() or, for traffic incidents,
     * clearTrafficSegments().
     */
    private final List<SigAvoidableRouteSegment> trafficSegments = new ArrayList<SigAvoidableRouteSegment>();

    /**
     * Generator used to assign ids to route segments.
     */
    private final AtomicInteger segmentIdCounter = new AtomicInteger(0);

    /**
     * Construct route segment monitor which linked to a new route.
     * 
     * @param route The route associated with this route segment monitor.
     */
    public RouteSegmentMonitor(final SigRoute route) {
        // Currently no implementation required.
    }

    /**
     * Process a fixed avoidable route segment.
     * 
     * @param segment The segment to process.
     */
    public void addFixedSegment(final SigAvoidableRouteSegment segment) {
        // Fixed and traffic segments share one counter, so their ids never collide. The first
        // segment gets 1. The counter is never reset, not even by clear(), so ids are not reused.
        // It is atomic because the id is assigned outside the lock.
        segment.setSegmentId(segmentIdCounter.incrementAndGet());

        synchronized (lock) {
            segmentsById.put(segment.getSegmentId(), segment);
            // The whole list is re-sorted on every insert so that the early exit in
            // removePassedSegments stays valid. Collections.sort is stable, so segments with equal
            // end offsets keep their insertion order.
            fixedSegments.add(segment);
            // Sorting at insert for progress handling
            Collections.sort(fixedSegments, new RouteSegmentMonitor$OrderSegmentsByEndRouteOffset());
        }
    }

    /**
     * Process a traffic incident avoidable route segment.
     * 
     * @param segment The segment to process.
     */
    public void addTrafficSegment(final SigAvoidableRouteSegment segment) {
        // Shares the id counter with addFixedSegment, so ids stay unique across both lists.
        segment.setSegmentId(segmentIdCounter.incrementAndGet());

        synchronized (lock) {
            segmentsById.put(segment.getSegmentId(), segment);
            trafficSegments.add(segment);
            // Sorting at insert for progress handling
            Collections.sort(trafficSegments, new RouteSegmentMonitor$OrderSegmentsByEndRouteOffset());
        }
    }

    @Override
    public void start() {
        // Currently no implementation required.
    }

    @Override
    public void setActive() {
        // Currently no implementation required.
    }

    /**
     * Clear all track lists and map.
     */
    @Override
    public void clear() {
        // Drops every segment, fixed and traffic, but leaves the id counter as is, so later
        // segments keep getting fresh ids.
        synchronized (lock) {
            segmentsById.clear();
            fixedSegments.clear();
            trafficSegments.clear();
        }
    }

    /**
     * Compare progress along the route with a list of route segments and
     * remove completely passed segments.
     * 
     * @param basicRouteProgressSegment Progress along the route.
     * @param segments List of route segments to examine.
     */
    private void removePassedSegments(final int basicRouteProgressSegment,
            final List<SigAvoidableRouteSegment> segments) {
        // Passed segments are collected here and removed after the loop. Removing from the list
        // while iterating it with for-each would throw ConcurrentModificationException.
        final List<SigAvoidableRouteSegment> internalPassedSegmentList = new ArrayList<SigAvoidableRouteSegment>();

        synchronized (lock) {
            boolean passedSegmentFound = false;
            for (SigAvoidableRouteSegment segment : segments) {
                // Each visited segment updates its own state from the progress value. Segments
                // after the early exit below do not get this progress update.
                segment.onRouteProgress(basicRouteProgressSegment);

                if (segment.getState() == SigAvoidableRouteSegment.State.PASSED) {
                    internalPassedSegmentList.add(segment);
                    passedSegmentFound = true;
                } else if (passedSegmentFound) {
                    // Optimization : if a passed segment is found in previous
                    // iteration, we do not have to search the entire list, as
                    // segments are ordered by eop.
                    break;
                }
            }

            // removeAll matches by equals, so any other entry equal to a passed segment is removed
            // as well.
            segments.removeAll(internalPassedSegmentList);
        }
    }

    @Override
    public void onRouteProgress(final int basicRouteProgressSegment) {
        // Each list takes the lock separately, so a segment may be added between the two calls.
        removePassedSegments(basicRouteProgressSegment, fixedSegments);
        removePassedSegments(basicRouteProgressSegment, trafficSegments);
    }

    /**
     * Clear all traffic report segments.
     */
    public void clearTrafficSegments() {
        synchronized (lock) {
            final List<SigAvoidableRouteSegment> trafficSegmentsCopy = new ArrayList<SigAvoidableRouteSegment>();
            // Selects by segment type from the map rather than from trafficSegments. That way
            // traffic segments already removed from the list as passed are dropped from the map
            // too. They are gathered first because removing from the map while iterating values()
            // would throw ConcurrentModificationException.
            for (SigAvoidableRouteSegment s : segmentsById.values()) {
                if (s.getSegmentType() == RouteSegment.SegmentType.TRAFFIC_INCIDENT) {
                    trafficSegmentsCopy.add(s);
                }
            }
            for (SigAvoidableRouteSegment ts : trafficSegmentsCopy) {
                segmentsById.remove(ts.getSegmentId());
            }
            trafficSegments.clear();
        }
    }

    /**
     * Gets the route segment by ID.
     * 
     * @param segmentId The segment ID assigned by this route segment monitor.
     * @return The route segment object or null.
     */
    public RouteSegment getRouteSegmentById(final int segmentId) {
        // Returns null for unknown ids and for ids dropped by clear() or clearTrafficSegments().
        // Passed segments are still found.
        synchronized (lock) {
            return segmentsById.get(segmentId);
        }
    }
}
