/*
 * Follows one route's maneuver instructions during guidance and feeds them to listeners. start()
 * asks RouteInfo for the thumbnail list. onInstructionListThumbnails indexes that list, registers
 * an instruction-span segment per instruction and starts fetching complete data in small windows
 * ahead of the route offset; onInstruction answers each id and onInstructions ends each batch.
 * onRouteProgress then advances the upcoming instruction, reports the distance to it, fetches
 * further ahead and frees data far behind, while separate overview queries serve
 * fetchInstructionForDisplay callers. Shared lists, maps, id sets and offsets are used under lock,
 * and state runs INIT, GET_LAST, INIT, then FETCHING and IDLE in turn until clear() sets CLEARED.
 */
package com.obsatro.navui.sigtaskkit.managers.guidance;

import static com.obsatro.navui.sigtaskkit.route.SigInstruction$InstructionStage.COMPLETE;
import static com.obsatro.navui.sigtaskkit.route.SigInstruction$InstructionStage.THUMBNAIL;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$InstructionListener;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$InstructionOverviewListener;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$InstructionThumbnailListener;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$InstructionTriggerListener;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$InstructionTriggerListener$InstructionTriggersStatus;
import com.obsatro.navui.sigtaskkit.managers.CurrentPositionManager;
import com.obsatro.navui.sigtaskkit.managers.GuidanceManager$InstructionListener;
import com.obsatro.navui.sigtaskkit.managers.RouteManager;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute$StateChangeListener;
import com.obsatro.navui.sigtaskkit.route.SigInstruction;
import com.obsatro.navui.sigtaskkit.route.SigInstruction$InstructionStage;
import com.obsatro.navui.sigtaskkit.route.SigInstructionThumbnail;
import com.obsatro.navui.sigtaskkit.route.SigRoadShieldInfo;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.route.CurrentMotion;
import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$InstructionTriggerListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$InstructionTriggerListener$MessageType;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteSegment;

public class InstructionMonitor implements RouteInfo$InstructionListener, RouteInfo$InstructionOverviewListener,
        RouteInfo$InstructionThumbnailListener, RouteInfo$InstructionTriggerListener,
        FollowLaneMonitor.FollowLaneListener, RouteProgressMonitor, SigRoute$StateChangeListener,
        PositionSimulationTask.RouteDemoListener {

    /**
     * Upper bound on non-complete instructions picked for one getInstructions request (the start
     * instruction can add one more), and the number of loaded following instructions that
     * isNearRouteEnd counts as enough.
     */
    private static final int FETCH_WINDOW = 5;

    /**
     * Number of thumbnail-only instructions asked for in one overview query when a display request
     * hits an instruction that is itself only a thumbnail.
     */
    private static final int OVERVIEW_WINDOW = 5;

    /**
     * Number of thumbnail-only instructions asked for in one overview query when the displayed
     * instruction is loaded but too few instructions after it are.
     */
    private static final int OVERVIEW_BATCH = 10;

    /**
     * How far, in instruction indexes, lastCompletedInstruction may lead the upcoming instruction
     * before onRouteProgress stops fetching ahead; upcoming index 3 with last completed index 23
     * gives 20, so no fetch, while index 22 gives 19 and a fetch starting there.
     */
    private static final int NEAR_END_THRESHOLD = 20;

    /**
     * Route-offset gap behind the instruction just passed beyond which updateCurrentInstruction
     * drops the data of older COMPLETE instructions; the test is strictly greater-than.
     */
    private static final int FETCHED_DATA_READ_THRESHOLD = 1000;

    private final List<SigInstruction> pendingInstructions;
    /**
     * Latest offset from onRouteProgress; null after start() or clear() until progress arrives,
     * and read through getRouteOffset, which maps null to 0.
     */
    private Integer routeOffset;
    /**
     * The upcoming instruction, the first whose maneuver end is not before the route offset; null
     * before the first batch arrives, after passing the last maneuver and after clear().
     */
    private SigInstruction currentInstruction;

    private final SigRoute route;
    private final RouteSegmentMonitor routeSegmentMonitor;
    private final FollowLaneMonitor followLaneMonitor;
    private final InstructionMonitor$NextInstructionListener nextInstructionListener;
    private final RouteGuidanceTask$InstructionTriggerListener triggerListener;
    // supplemental guidance = follow-lane
    private final InstructionMonitor$SupplementalGuidanceListener supplementalGuidanceListener;
    /**
     * Distance last reported with the upcoming instruction; -1 when there is none or its data is
     * not complete.
     */
    private int nextInstructionDistance = -1;

    /**
     * Guards the instruction list, id map, id sets, offsets and upcoming instruction; nested calls
     * re-enter it, such as onStateChange calling notifyNextInstruction while holding it.
     */
    private final Object lock = new Object();

    private final RouteInfo routeInfo;
    private final CurrentPositionManager currentPositionManager;

    /**
     * Last instruction reached by the walk over consecutive COMPLETE instructions in
     * onInstruction; onRouteProgress resumes fetching from here.
     */
    private SigInstruction lastCompletedInstruction;
    private final RouteManager routeManager;
    /**
     * Set false by dismissGuidanceInstruction and back to true only when notifyGuidance receives a
     * different instruction object, so a dismissed guidance stays hidden from
     * getGuidanceInstruction.
     */
    private boolean guidanceValid = true;
    /**
     * Last instruction passed to notifyGuidance, compared by identity so repeats are dropped.
     */
    private SigInstruction guidanceInstruction;

    /**
     * Ids of the getInstructions request in flight; onInstruction removes each id as its data
     * arrives, and refetchIfMissing sends a new request only when its start instruction is not in
     * here.
     */
    private final SortedSet<Integer> fetchWindow = new TreeSet<Integer>();
    /**
     * Ids in the overview query in flight. It is emptied as a whole when onInstructionOverviews
     * reports the batch done, and also when the query fails.
     */
    private final SortedSet<Integer> overviewPending = new TreeSet<Integer>();

    /**
     * Ids asked for while an overview query was already pending; both overview end callbacks move
     * them into a new query.
     */
    private final SortedSet<Integer> overviewDeferred = new TreeSet<Integer>();

    // A list of all instructions for the route
    private final List<SigInstruction> instructions = new ArrayList<SigInstruction>();
    /**
     * Maps each kept id to the same object stored in instructions, so data merged through it shows
     * in the list too; id 0 entries are never added.
     */
    private final Map<Integer, SigInstruction> instructionsById = new HashMap<Integer, SigInstruction>();
    /**
     * Display listeners waiting for an instruction's data, keyed by id; notifyInstructionListeners
     * removes the whole list, so each registration is answered once, and a listener added twice is
     * called twice.
     */
    private final Map<Integer, List<GuidanceManager$InstructionListener>> instructionListeners = new HashMap<Integer, List<GuidanceManager$InstructionListener>>();
    /**
     * Speed read from the current motion on each forward progress step, -1 when unknown; handed to
     * the trigger listener and the follow-lane monitor.
     */
    private int currentSpeed;

    /**
     * Volatile because onInstructionListThumbnails and onStateChange read it, and the thumbnail
     * callback writes it, without holding lock.
     */
    private volatile InstructionMonitor$State state = InstructionMonitor$State.INIT;

    /**
     * Registers for the route manager's demo callbacks and for the route's state changes at once;
     * clear() removes the demo registration and the INVALID route state removes the route one. No
     * instruction data is asked for until start().
     */
    public InstructionMonitor(SigRoute route, SigTaskContext context, RouteSegmentMonitor routeSegmentMonitor,
            InstructionMonitor$NextInstructionListener nextInstructionListener,
            RouteGuidanceTask$InstructionTriggerListener triggerListener,
            InstructionMonitor$SupplementalGuidanceListener supplementalGuidanceListener) {
        this.route = route;
        this.routeSegmentMonitor = routeSegmentMonitor;
        this.nextInstructionListener = nextInstructionListener;
        this.triggerListener = triggerListener;
        this.supplementalGuidanceListener = supplementalGuidanceListener;
        this.routeInfo = context.getInternalsProvider().getInternalHandler(RouteInfo.class);
        routeInfo.retrieveMapType(context);
        currentPositionManager = context.getManager(CurrentPositionManager.class);
        currentSpeed = -1;
        pendingInstructions = new ArrayList<SigInstruction>();
        routeManager = context.getManager(RouteManager.class);
        // The follow-lane monitor is built with this object as its listener, so its guidance comes
        // back through notifyGuidance.
        followLaneMonitor = new FollowLaneMonitor(context, route, this);
        routeManager.addRouteDemoListener(this);
        this.route.addListener(this);
    }

    /**
     * Starts follow-lane monitoring and the trigger subscription, then re-sends the upcoming
     * instruction, if any, so listeners attached before activation see it with the current offset.
     * The instruction is read under lock but announced outside it.
     */
    @Override
    public void setActive() {
        followLaneMonitor.start();
        SigInstruction ci;
        synchronized (lock) {
            pendingInstructions.clear();
            ci = currentInstruction;
        }
        // The trigger subscription is added on each activation and removed only in clear().
        routeInfo.addInstructionTriggersListener(this);
        if (null != ci) {
            notifyNextInstruction(ci, getRouteOffset());
        }
    }

    @Override
    public void clear() {
        synchronized (lock) {

            // Makes clear idempotent: a second call, for instance on INVALIDATING after a failure
            // callback already cleared, returns before notifying anyone.
            if (state == InstructionMonitor$State.CLEARED) {
                return;
            }
            state = InstructionMonitor$State.CLEARED;
            routeInfo.removeInstructionTriggersListener(this);
            instructions.clear();
            fetchWindow.clear();
            instructionsById.clear();
            followLaneMonitor.clear();
            routeOffset = null;
            currentSpeed = -1;
            currentInstruction = null;
            currentPositionManager.setRoadShieldRanking(null);
            routeManager.removeRouteDemoListener(this);
        }
        // Listeners get null guidance and a null next instruction with distance -1, except when
        // the route is already INVALID.
        if (route.getState() != Route.State.INVALID) {
            notifyGuidance(null);
            notifyNextInstruction(null, -1);
        }
    }

    /**
     * Resets the offset and enters GET_LAST, the only state in which onInstructionListThumbnails
     * accepts the reply.
     */
    @Override
    public void start() {
        synchronized (lock) {
            routeOffset = null;
            state = InstructionMonitor$State.GET_LAST;
        }
        if (Log.I) {
            StringBuilder sb = new StringBuilder();
            sb.append("getInstructionListThumbnails(").append(route.getRouteHandle()).append(")");
        }
        // Passes this object as the thumbnail listener, so the reply arrives in
        // onInstructionListThumbnails or onInstructionListThumbnailsFailed.
        routeInfo.getInstructionListThumbnails(route, this);
    }

    // Moves the current instruction to the one that covers the current route offset, returns true if it changed
    private boolean updateCurrentInstruction() {
        SigInstruction firstInstruction;
        int ro;

        SigInstruction ci;
        SigInstruction iterCurrentInstruction;
        synchronized (lock) {
            ci = currentInstruction;
            // Starts from the upcoming instruction, or the first one when none is set, which needs
            // instructions to be filled; routeOffset must be non-null, as onRouteProgress sets it
            // before calling here.
            iterCurrentInstruction = (null != currentInstruction) ? currentInstruction : instructions.get(0);
            ro = routeOffset;
        }
        // Skips each instruction whose maneuver ended before ro; one at 500 with maneuver length
        // 30 ends at 530, so it is skipped at ro 540 but kept at 530. Going past the last maneuver
        // leaves null.
        while (null != iterCurrentInstruction && (iterCurrentInstruction.getRouteOffset() + iterCurrentInstruction.getManeuverLength()) < ro) {
            iterCurrentInstruction = (SigInstruction) iterCurrentInstruction.getNextInstruction();
        }
        // Unchanged: nothing is released and false is returned.
        if (ci == iterCurrentInstruction) {
            return false;
        }
        synchronized (lock) {
            currentInstruction = iterCurrentInstruction;
            firstInstruction = instructions.get(0);
        }
        if (null != iterCurrentInstruction) {
            SigInstruction pi = iterCurrentInstruction.getPreviousInstruction();
            if (null != pi) {
                int piId = pi.getInstructionId();
                // Walks from the list start up to, not including, the instruction just passed,
                // freeing the data of COMPLETE ones lying more than FETCHED_DATA_READ_THRESHOLD
                // before it; the passed instruction and later ones keep their data.
                do {
                    int firstId = firstInstruction.getInstructionId();
                    if (firstId == piId) {
                        break;
                    }
                    if (COMPLETE == firstInstruction.getInstructionStage()) {
                        // Instruction just passed at 5200 and an earlier one at 4000 give 1200 >
                        // 1000, so the earlier one's data is cleared; one at 4300 (gap 900) keeps
                        // it.
                        if ((pi.getRouteOffset() - firstInstruction.getRouteOffset()) > FETCHED_DATA_READ_THRESHOLD) {
                            firstInstruction.clearData();
                        }
                    }
                    firstInstruction = (SigInstruction) firstInstruction.getNextInstruction();
                } while (null != firstInstruction);
            }
        }
        return true;
    }

    /**
     * Stores the offset first, so getRouteOffset reflects it even when the rest is skipped for an
     * invalid or rejected route. It then acts only in IDLE or FETCHING, on an active route, when
     * the offset changed. A move behind the previous instruction rescans from the list start; a
     * forward move advances the upcoming instruction and either announces the new one or reports
     * only the distance.
     */
    @Override
    public void onRouteProgress(int ro) {
        int dto;
        SigInstruction ni;
        SigInstruction ci;
        InstructionMonitor$State oldState;

        Integer oldRouteOffset;

        synchronized (lock) {
            oldState = state;
            oldRouteOffset = routeOffset;
            routeOffset = ro;
            ci = currentInstruction;
        }

        if (!route.isValid() || route.isRejected()){
            return;
        }

        switch (oldState) {
            case IDLE:
            case FETCHING:
                // The same offset as last time does nothing, while the first report after start()
                // (old offset null) counts as a change.
                if ((null == oldRouteOffset || oldRouteOffset != ro) && route.isActive()) {
                    boolean wentBackwards;
                    // Backwards rules: the first report never counts; with an upcoming
                    // instruction, ro at or before its previous instruction's offset counts
                    // (previous at 500, ro 450); with no upcoming instruction but a known old
                    // offset it counts, which forces a rescan from the start.
                    if (null == oldRouteOffset) {
                        wentBackwards = false;
                    } else if (null != ci) {
                        final SigInstruction pi = ci.getPreviousInstruction();
                        wentBackwards = (null != pi) && (ro <= pi.getRouteOffset());
                    } else {
                        wentBackwards = true;
                    }
                    if (wentBackwards) {
                        if (Log.D) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("We went backwards - demo loop ? , ro:").append(getRouteOffset()).append(",route:")
                                    .append((null != route ? route.getRouteHandle() : null));
                        }
                        // A jump back during a running route demo is reported to the plan as a
                        // demo loop.
                        PositionSimulationTask.RouteDemoState mode = this.routeManager.getSimulationState();
                        if (mode == PositionSimulationTask.RouteDemoState.STARTED && null != route) {
                            route.getPlan().onDemoLoop();
                        }
                        int ro2;
                        SigInstruction i;
                        synchronized (lock) {
                            // Rescans from the first instruction, because the upcoming one is now
                            // ahead of the position; the offset is reread under lock.
                            i = instructions.get(0);
                            ro2 = routeOffset;
                        }
                        while (null != i && (i.getRouteOffset() + i.getManeuverLength()) < ro2) {
                            i = (SigInstruction) i.getNextInstruction();
                        }
                        // check that the instruction data is valid
                        if (null != i && COMPLETE == i.getInstructionStage()) {
                            notifyNextInstruction(i, getRouteOffset());
                        } else {
                            // An incomplete or missing match clears the listeners' next
                            // instruction and fetches around it; with no match,
                            // fetchInstructionsAt(null) selects by offset alone.
                            notifyNextInstruction(null, -1);
                            if (Log.D) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("inst: ").append((null == i ? "<Null instruction>" : i.getInstructionId()))
                                        .append(" not complete, doing fetch");
                            }
                            fetchInstructionsAt(i);
                        }
                    } else {
                        // Speed is reset and then refreshed from the current motion, so a missing
                        // manager or motion leaves -1.
                        this.currentSpeed = -1;
                        if (null != currentPositionManager) {
                            CurrentMotion cm = currentPositionManager.getCurrentMotion();
                            if (null != cm) {
                                this.currentSpeed = cm.getCurrentSpeed();
                            }
                        }
                        boolean nextInsturn = updateCurrentInstruction();
                        SigInstruction nextInstruction;
                        synchronized (lock) {
                            nextInstruction = currentInstruction;
                        }
                        if (nextInsturn) {
                            // we got past the current instruction, notify the listener
                            if (null == nextInstruction) {
                                // A null upcoming instruction after a change means the offset is
                                // past the end of the last maneuver, so guidance and the next
                                // instruction are cleared.
                                notifyGuidance(null);
                                notifyNextInstruction(null, -1);
                            } else {
                                boolean updateFetchWindow = false;
                                // Only complete data is announced: the previous instruction's
                                // ranking goes to the position manager, because that is the road
                                // being driven, and the new instruction is ranked before
                                // notification.
                                if (COMPLETE == nextInstruction.getInstructionStage()) {
                                    final SigInstruction pi = nextInstruction.getPreviousInstruction();
                                    if (null != pi) {
                                        if (null != currentPositionManager) {
                                            updateRoadShieldRanking(route, pi);
                                            currentPositionManager.setRoadShieldRanking(pi.getRoadShieldRanking());
                                        }
                                    }
                                    updateRoadShieldRanking(route, nextInstruction);
                                    notifyNextInstruction(nextInstruction, ro);
                                    synchronized (lock) {
                                        // No fetch when nothing has completed yet, when the last
                                        // completed one is the route's last instruction, or when
                                        // it leads by at least NEAR_END_THRESHOLD indexes;
                                        // otherwise fetching resumes from it.
                                        if (null == lastCompletedInstruction // no last completed instruction fetched yet
                                                || lastCompletedInstruction.equals(instructions.get(instructions.size() - 1)) // or the last instruction in route already fetched
                                                || ((lastCompletedInstruction.getIndex() - currentInstruction.getIndex()) >= NEAR_END_THRESHOLD)) // or enough instructions fetched ahead
                                        {
                                            updateFetchWindow = false;
                                        } else {
                                            updateFetchWindow = true;
                                        }
                                    }
                                    if (updateFetchWindow) {
                                        fetchInstructionsAt(lastCompletedInstruction);
                                    }
                                } else {
                                    if (Log.D) {
                                        StringBuilder sb = new StringBuilder();
                                        sb.append("next instruction: ").append(nextInstruction).append(" is incomplete");
                                    }
                                    // Incomplete data: nothing is announced yet; once this
                                    // instruction's data arrives, onInstruction announces it
                                    // because it is the upcoming one, unless the route is an
                                    // alternative.
                                    fetchInstructionsAt(nextInstruction);
                                }
                            }
                        } else {
                            // The upcoming instruction was already missing and still is, so
                            // nothing is reported.
                            if (nextInstruction == null) {
                                if (Log.E) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("no instruction to match the current route offset:").append(this.routeOffset);
                                }
                                break;
                            } else {
                                // Distance is clamped at 0 inside the maneuver: an instruction at
                                // 1200 with ro 1250 gives -50, reported as 0.
                                // notifyNextInstruction does not clamp.
                                dto = nextInstruction.getRouteOffset() - ro;
                                dto = dto > 0 ? dto : 0;
                                // keep the same instruction - only DTO has changed
                                synchronized (lock) {
                                    ni = currentInstruction;
                                }
                                if (Log.V) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("notifyNextInstruction (DISTANCE ONLY) ")
                                            .append((null == ni ? "null" : ni.getInstructionId())).append(", ro: ")
                                            .append(getRouteOffset()).append(", dTo: ").append(dto);
                                }
                                setNextInstructionDistance(dto);
                                nextInstructionListener.onDistanceToNextInstruction(route, ni, dto);
                                // The follow-lane monitor receives progress only on these
                                // distance-only steps, not when the upcoming instruction changes.
                                followLaneMonitor.onRouteProgress(ro, this.currentSpeed);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns 0 while no offset is known, and callers pass that on as the reference offset.
     */
    private int getRouteOffset() {
        synchronized (lock) {
            return (null == routeOffset) ? 0 : routeOffset;
        }
    }

    /**
     * Handles one instruction's data from a getInstructions request. It ignores the CLEARED state
     * and ids not in the thumbnail list, drops the id from fetchWindow, and merges the data into
     * the cached object, so every holder of that object sees it.
     */
    @Override
    public void onInstruction(long routeHandle, SigInstruction instruction) {

        SigInstruction cachedInstruction;
        SigInstruction currentRouteInstruction;
        synchronized (lock) {
            if (state == InstructionMonitor$State.CLEARED) {
                return;
            }
            cachedInstruction = instructionsById.get(instruction.getInstructionId());
            fetchWindow.remove(instruction.getInstructionId());
            currentRouteInstruction = this.currentInstruction;
        }
        if (null != cachedInstruction) {
            cachedInstruction.updateInstruction(instruction);
            if (Log.D) {
                StringBuilder sb = new StringBuilder();
                sb.append("i: rh=").append(routeHandle).append(" ").append(cachedInstruction);
            }
            if (COMPLETE != cachedInstruction.getInstructionStage() && Log.E) {
                StringBuilder sb = new StringBuilder();
                sb.append("i: NOT_COMPLETE! rh=").append(routeHandle).append(" ").append(cachedInstruction);
            }
            final SigInstruction pi = cachedInstruction.getPreviousInstruction();
            // This instruction's arrival can change the upcoming instruction's road shield
            // ranking, which counts shields on the instructions after it, so a complete upcoming
            // predecessor is ranked and announced again.
            if (null != pi && COMPLETE == pi.getInstructionStage()) {
                if (pi == currentRouteInstruction) {
                    // Update road shields if necessary
                    updateRoadShieldRanking(route, currentRouteInstruction);
                    // Just got pi data that we were waiting for, send notification
                    notifyNextInstruction(currentRouteInstruction, getRouteOffset());
                }
            }

            // if current instruction is the same as next
            if ((null == currentRouteInstruction) || (currentRouteInstruction == cachedInstruction)) {
                // When this is the upcoming instruction, or none is set, the predecessor's ranking
                // goes to the position manager, and this instruction is ranked and, except on an
                // alternative route, announced.
                if (null != pi && COMPLETE == pi.getInstructionStage()) {
                    // Update previous road shields if necessary
                    updateRoadShieldRanking(route, pi);
                    currentPositionManager.setRoadShieldRanking(pi.getRoadShieldRanking());
                }
                // Update road shields if necessary
                updateRoadShieldRanking(route, cachedInstruction);
                // When in alternative calculation, don't give NextInstructionListeners (i.e. guidancemanager instruction list) updates
                if (!route.isAlternative()) {
                    notifyNextInstruction(cachedInstruction, getRouteOffset());
                }
            }
            // Check if we need to notify the listeners for the instruction
            SigInstruction ci = cachedInstruction;
            // Walks forward over consecutive COMPLETE instructions from here, moving
            // lastCompletedInstruction to the last of them; each one with waiting display
            // listeners is delivered if isNearRouteEnd holds, or else gets an overview query
            // unless one already covers it.
            while (null != ci && COMPLETE == ci.getInstructionStage()) {
                synchronized (lock) {
                    lastCompletedInstruction = ci;
                }
                if (null != instructionListeners.get(ci.getInstructionId())) {
                    if (isNearRouteEnd(ci)) {
                        updateRoadShieldRanking(route, ci);
                        notifyInstructionListeners(ci);
                    } else {
                        synchronized (lock) {
                            if (!overviewPending.contains(ci.getInstructionId())) {
                                fetchInstructionForDisplay(ci, null);
                            }
                        }
                    }
                }
                ci = (SigInstruction) ci.getNextInstruction();
            }
        } else {
            if (Log.E) {
                StringBuilder sbx = new StringBuilder();
                sbx.append("received instruction that isn't part of the thumbnails...inst=").append(instruction);
            }
        }
    }

    /**
     * Ends a getInstructions batch and acts only in FETCHING, moving to IDLE so new requests can
     * go out; the first id becomes the upcoming instruction when none is set. If the upcoming
     * instruction is complete and the route is not an alternative, it is announced only when its
     * next road has more than one shield; otherwise one set just now is announced with offset 0.
     */
    @Override
    public void onInstructions(long routeHandle, List<Integer> instructions) {
        InstructionMonitor$State localState;

        synchronized (lock) {
            localState = this.state;
        }
        if (InstructionMonitor$State.CLEARED == localState) {
            return;
        }
        if (Log.D) {
            StringBuilder sb = new StringBuilder();
            sb.append("onInstructions: routeHandle: ").append(routeHandle).append(", state: ").append(this.state).append(", instructions: ")
                    .append(instructions).append(", routeOffset: ").append(getRouteOffset());
        }
        if (InstructionMonitor$State.FETCHING == localState) {
            final SigInstruction i;
            final boolean wasNull;
            synchronized (lock) {
                if (null == currentInstruction && !instructions.isEmpty()) {
                    currentInstruction = instructionsById.get(instructions.get(0)); // current instruction - make it active
                    wasNull = true;
                } else {
                    wasNull = false;
                }
                i = currentInstruction;
                this.state = InstructionMonitor$State.IDLE; // more requests can be submitted now
            }
            // Empty batch: the state is already IDLE, so fetchInstructions sends a fresh request
            // from the current offset.
            if (instructions.isEmpty()) { // the instruction handles arrived empty
                if (Log.E) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Received empty instruction list at start, retrying .... , current offset: ")
                            .append(getRouteOffset()).append(", state: FETCHING => IDLE");
                }
                fetchInstructions();
            } else if (!route.isAlternative() && i.getInstructionStage() == COMPLETE) {
                Road.RoadShieldInfo rsi = i.getNextRoad().getRoadShieldInfo();
                if (rsi != null && rsi.getRoadShields().size() > 1) {
                    // Update road shields if necessary
                    updateRoadShieldRanking(route, i);
                    // Notify the listeners
                    notifyNextInstruction(i, getRouteOffset());
                }
            } else if (wasNull) {
                notifyNextInstruction(i, 0);
            }
        }
    }

    private void fetchInstructions() {
        fetchInstructionsFrom(null);
    }

    private void fetchInstructionsAt(SigInstruction i) {
        fetchInstructionsFrom(i);
    }

    private SortedSet<Integer> selectFetchIds(int startIndex, List<SigInstruction> instructions, int ro) {
        return selectInstructionIds(startIndex, instructions, ro, FETCH_WINDOW, true);
    }

    /**
     * Scans in list order, skipping instructions whose maneuver ends before ro, and collects up to
     * window ids: with needsInstruction any stage other than COMPLETE qualifies, without it only
     * THUMBNAIL. The instruction at startIndex (-1 for none) is then added if it qualifies, even
     * behind ro or past the window; with window 5, five incomplete ids from ro on plus an
     * incomplete start instruction ending before ro give six.
     */
    private SortedSet<Integer> selectInstructionIds(int startIndex, List<SigInstruction> instructions, int ro, int window, boolean needsInstruction) {
        SortedSet<Integer> ws = new TreeSet<Integer>();
        int hits = 0;
        for (SigInstruction i : instructions) {
            if ((i.getRouteOffset() + i.getManeuverLength()) < ro) {
                continue;
            }
            if (needsInstruction) {
                if (COMPLETE != i.getInstructionStage()) {
                    ws.add(i.getInstructionId());
                    hits++;
                    if (hits >= window) {
                        break;
                    }
                }
            } else {
                if (THUMBNAIL == i.getInstructionStage()) {
                    ws.add(i.getInstructionId());
                    hits++;
                    if (hits >= window) {
                        break;
                    }
                }
            }
        }
        if (-1 != startIndex) {
            SigInstruction i = instructions.get(startIndex);
            // A COMPLETE start instruction falls to the else branch, where it fails the THUMBNAIL
            // test, so it is never added.
            if (needsInstruction && (COMPLETE != i.getInstructionStage())) {
                if (ws.add(i.getInstructionId())) {
                    if (Log.W) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("had to add current instruction to fetch window: ").append(i);
                    }
                }
            } else {
                if (THUMBNAIL == i.getInstructionStage()) {
                    ws.add(i.getInstructionId());
                }
            }
        }
        return ws;
    }

    /**
     * Runs only from fetchInstructionsFrom, with lock held and state FETCHING. If the request in
     * flight already covers the start instruction nothing happens; otherwise both pending
     * instruction queries for the route are cancelled and a new window, built from the current
     * offset plus the start instruction, is requested, with the state staying FETCHING.
     */
    private void refetchIfMissing(SigInstruction startInstruction) {
        if (Log.ENTRY) {
            StringBuilder sb = new StringBuilder();
            sb.append("checkAndRefetch: startInstruction: ").append(startInstruction.getInstructionId());
        }
        int ro;
        if (!fetchWindow.contains(startInstruction.getInstructionId())) {
            if (Log.D) {
                StringBuilder sb = new StringBuilder();
                sb.append("fetchWindow does not contain: ").append(startInstruction.getInstructionId());
            }
            routeInfo.cancelInstructionListQuery(route);
            routeInfo.cancelGuidanceInstructionQuery(route);
            fetchWindow.clear();
            ro = (null != routeOffset && routeOffset > 0) ? (routeOffset) : 0;
            SortedSet<Integer> ws = selectFetchIds(startInstruction.getIndex(), instructions, ro);
            if (!ws.isEmpty()) {
                fetchWindow.addAll(ws);
                long rh = route.getRouteHandle();
                logFetchWindow(fetchWindow, ro);
                if (Log.I) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("getInstructions(").append(rh).append(",").append(ro).append(")");
                }
                routeInfo.getInstructions(route, this, fetchWindow);
            }
        } else {
            if (Log.D) {
                StringBuilder sb = new StringBuilder();
                sb.append("fetchWindow contains: ").append(startInstruction.getInstructionId()).append(" no need to refetch instructions");
            }
        }
    }

    /**
     * Dispatches on state under lock: IDLE and INIT build a new window and switch to FETCHING,
     * FETCHING checks whether the request in flight covers the needed instruction, CLEARED does
     * nothing, and GET_LAST, before thumbnails arrive, throws TaskException. A null route also
     * throws.
     */
    private void fetchInstructionsFrom(SigInstruction startInstruction) {

        synchronized (lock) {
            InstructionMonitor$State localState = this.state;
            if (localState != InstructionMonitor$State.CLEARED) {
                if (Log.ENTRY) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("fetchInstructions state ").append(this.state)
                            .append(" instid=").append((null == startInstruction ? "NULL" : startInstruction.getInstructionId())).append(" ws=")
                            .append(FETCH_WINDOW);
                }
                if (route == null) {
                    throw new TaskException("trying to get instructions for null route !!");
                }
                switch (this.state) {
                case IDLE:
                case INIT:
                    int ro;
                    fetchWindow.clear();
                    // FETCHING is set before selection, so later calls take the refetch path until
                    // onInstructions sets IDLE again.
                    state = InstructionMonitor$State.FETCHING;
                    // The offset is taken as 0 when unknown or not positive, so a fresh route
                    // selects from its start.
                    ro = (null != routeOffset && routeOffset > 0) ? (routeOffset) : 0;
                    // -1 means no start instruction is forced into the window.
                    int index = (null == startInstruction) ? -1 : startInstruction.getIndex();
                    if (Log.D) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("getting instructions ").append(localState.toString()).append(" => ").append(state.toString()).append(" rh=")
                                .append(route.getRouteHandle()).append(" ro=").append(ro);
                    }
                    SortedSet<Integer> ws = selectFetchIds(index, instructions, ro);
                    if (!ws.isEmpty()) {
                        fetchWindow.addAll(ws);
                        long rh1 = route.getRouteHandle();
                        logFetchWindow(fetchWindow, ro);
                        if (Log.I) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("getInstructions(").append(rh1).append(",").append(ro).append(")");
                        }
                        routeInfo.getInstructions(route, this, fetchWindow);
                    }
                    break;
                case FETCHING:
                    if (null != startInstruction) {
                        refetchIfMissing(startInstruction);
                    } else {
                        // Without a start instruction, picks the first instruction whose maneuver
                        // end is at or after the offset, falling back to the first one; ends at
                        // 300, 700 and 1200 with ro 800 pick the third. The list must not be
                        // empty.
                        ro = (null != routeOffset && routeOffset > 0) ? (routeOffset) : 0;
                        final SigInstruction origInstruction = instructions.get(0);
                        // first instruction still covering the route offset, or the first one if none does
                        SigInstruction si = origInstruction;
                        int siROEnd;
                        int listSize = instructions.size();
                        for (int j = 0; j < listSize; j++) {
                            SigInstruction candidate = instructions.get(j);
                            siROEnd = (candidate.getRouteOffset() + candidate.getManeuverLength());
                            if (siROEnd >= ro) {
                                si = candidate;
                                break;
                            }
                        }
                        refetchIfMissing(si);

                    }
                    break;
                case CLEARED:
                    // nothing to do
                    break;
                default:
                    throw new TaskException("Tried to fetch instructions for state: " + this.state);
                }
            }
        }
    }

    private void logFetchWindow(Set<Integer> ws, int ro) {

        long rh = route.getRouteHandle();
        if (Log.D) {
            StringBuilder sb = new StringBuilder();
            sb.append("fetchWindow: route=").append(rh).append(" offset=").append(ro);

            for (Integer id : ws) {
                SigInstruction i = instructionsById.get(id);
                SigInstructionThumbnail t = i.getThumbnail();
                StringBuilder sb2 = new StringBuilder();
                sb2.append("fetchWindow id=").append(id).append(" offset=").append((t.getRouteOffset())).append(" man_len=")
                        .append(t.getManeuverLength()).append(" coord=").append((t.getCoordinate()));
            }
        }
    }

    /**
     * Returns a new SigInstruction built from the upcoming instruction, not the cached object, and
     * only once its data is COMPLETE; otherwise null.
     */
    public Instruction getNextInstruction() {
        SigInstruction si;
        synchronized (lock) {
            if (currentInstruction != null && currentInstruction.getInstructionStage() == COMPLETE) {
                si = new SigInstruction(currentInstruction);
            } else {
                si = null;
            }
        }
        return si;
    }

    /**
     * Returns a new SigInstruction built from the instruction before the upcoming one, found
     * through instructionsById, when both are COMPLETE; null otherwise, including at the route
     * start where there is no previous instruction.
     */
    public Instruction getCurrentInstruction() {
        SigInstruction prevInstruction;
        synchronized (lock) {
            if (currentInstruction != null && currentInstruction.getInstructionStage() == COMPLETE) {
                final SigInstruction previous = instructionsById.get(currentInstruction.getInstructionId()).getPreviousInstruction();
                if (null != previous && previous.getInstructionStage() == COMPLETE) {
                    prevInstruction = new SigInstruction(previous);
                } else {
                    prevInstruction = null;
                }
            } else {
                prevInstruction = null;
            }
        }
        return prevInstruction;
    }

    /**
     * Returns the remaining distance to the next instruction
     */
    public int getNextInstructionDistance() {
        synchronized (lock) {
            return nextInstructionDistance;
        }
    }

    private void setNextInstructionDistance(int dto) {
        synchronized (lock) {
            nextInstructionDistance = dto;
        }
    }

    /**
     * Makes the given instruction (or null) the upcoming one and tells nextInstructionListener.
     * For complete data the distance is its offset minus ro, not clamped (1500 with ro 1200 gives
     * 300), the follow-lane monitor is pointed at it, and reaching the route's last instruction
     * marks the plan's arrival as pending; incomplete data reports -1. If the previous instruction
     * is a loaded ARRIVAL_WAYPOINT, the plan is told of that waypoint after the listener.
     */
    private void notifyNextInstruction(SigInstruction instruction, int ro) {

        int id;
        if (Log.ENTRY) {
            StringBuilder sb = new StringBuilder();
            sb.append("notifyNextInstruction ").append((null == instruction ? "null" : instruction.getInstructionId())).append(", ro: ")
                    .append(getRouteOffset());
        }
        final SigInstruction arrivedWayPointInstruction;
        synchronized (lock) {
            SigInstruction pi;
            if ((null != instruction) && (null != instruction.getPreviousInstruction())
                    && (null != (pi = instruction.getPreviousInstruction()))
                    && (pi.getInstructionStage() != THUMBNAIL) && (pi.getType() == Instruction.Type.ARRIVAL_WAYPOINT)) {
                arrivedWayPointInstruction = instruction.getPreviousInstruction();
            } else {
                arrivedWayPointInstruction = null;
            }
            currentInstruction = instruction;
        }
        final int dto;
        // Null clears the follow-lane monitor's target and reports distance -1.
        if (null == instruction) {
            followLaneMonitor.fetchGuidanceIntructions(null);
            dto = -1;
            nextInstructionListener.onNextInstruction(route, null, dto);
        } else {
            if (COMPLETE == instruction.getInstructionStage()) {
                followLaneMonitor.fetchGuidanceIntructions(instruction);
                dto = instruction.getRouteOffset() - ro;

                setNextInstructionDistance(dto);
                // We check here if we just hit the final instruction
                synchronized (lock) {
                    id = instructions.get(instructions.size() - 1).getInstructionId();
                }
                if (instruction.getInstructionId() == id && route.getPlan() != null) {
                    route.getPlan().setPendingArrival();
                }
            } else {
                dto = -1;
                setNextInstructionDistance(-1);
            }
            // The listener gets a new SigInstruction built from the instruction, plus the stored
            // distance, which is -1 unless the data is complete.
            nextInstructionListener.onNextInstruction(route, new SigInstruction(instruction), nextInstructionDistance);
            if (null != arrivedWayPointInstruction) {
                route.getPlan().onWayPointArrived(arrivedWayPointInstruction.getCoordinate());
            }
        }
    }

    /**
     * Filters follow-lane guidance for the supplemental listener. The same object twice in a row
     * is ignored, and a different one makes guidance valid again, undoing a dismissal. A non-null
     * instruction without lane guidance is stored but not reported. One for which
     * guidanceInstructionHasNoOptionNotToTake returns false, or guidanceInstructionTooClose
     * returns true against the upcoming instruction, is reported as null; otherwise the
     * instruction itself is reported, and null is passed on as null.
     */
    @Override
    public void notifyGuidance(SigInstruction instruction) {

        SigInstruction ci;
        synchronized (lock) {
            ci = currentInstruction;
            if (instruction == guidanceInstruction) {
                return;
            }
            guidanceValid = true;
            guidanceInstruction = instruction;
        }
        if (null != instruction) {
            if (instruction.getLaneGuidance().isEmpty()) {
                return;
            }
            if (!FollowLaneMonitor.guidanceInstructionHasNoOptionNotToTake(instruction)) {
                if (Log.D) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("follow lane inst: ").append(instruction).append(" has no option not to take");
                }
                supplementalGuidanceListener.onGuidanceInstruction(route, null);
                return;
            }
            if (!FollowLaneMonitor.guidanceInstructionTooClose(instruction, ci)) {
                if (Log.D) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("notifyGuidance, inst: ").append(instruction.getInstructionId()).append(", lg: ")
                            .append(instruction.getLaneGuidance());
                }
                supplementalGuidanceListener.onGuidanceInstruction(route, instruction);
                return;
            }
            if (Log.D) {
                StringBuilder sb = new StringBuilder();
                sb.append("follow lane inst: ").append(instruction).append(" is too close to the next inst");
            }
        }
        supplementalGuidanceListener.onGuidanceInstruction(route, null);
    }

    /**
     * 
     * @return the guidance instruction from the follow-lane monitor, or null if it was dismissed
     */
    public SigInstruction getGuidanceInstruction() {
        synchronized (lock) {
            SigInstruction gi = followLaneMonitor.getGuidanceInstruction();
            // Reads the monitor's current guidance under lock and hides it while dismissed.
            if (null != gi && guidanceValid) {
                return gi;
            }
            return null;
        }
    }

    public void dismissGuidanceInstruction() {
        synchronized (lock) {
            // Ignored once cleared; the listener is called while lock is held.
            if (InstructionMonitor$State.CLEARED != state) {
                guidanceValid = false;
                supplementalGuidanceListener.onGuidanceInstruction(route, null);
            }
        }
    }

    // ///////////////////////////////////////////
    // // Navkit callbacks
    // ///////////////////////////////////////////

    // ///////////////////////////////////////////////////
    // from InstructionTriggerListener
    // ///////////////////////////////////////////////////
    @Override
    public void onInstructionTriggered(long routeHandle, int instructionId, int messageType) {

        // The message type is a position in the enum's values, so an out-of-range number throws
        // ArrayIndexOutOfBoundsException before any other check.
        RouteGuidanceTask$InstructionTriggerListener$MessageType mt = RouteGuidanceTask$InstructionTriggerListener$MessageType.values()[messageType];
        if (Log.ENTRY) {
            StringBuilder sb = new StringBuilder();
            sb.append("onInstructionTriggered: rh=").append(routeHandle).append(", instId=").append(instructionId).append(",mType=").append(mt);
        }
        // Triggers for another route handle or an inactive route are ignored.
        if (routeHandle == route.getRouteHandle()) {
            if (route.isActive()) {
                if (Log.I) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("onInstructionTriggered(").append(routeHandle).append(",").append(instructionId).append(",").append(mt).append(")");
                }

                final SigInstruction i;
                synchronized (lock) {
                    SigInstruction cacheInstruction = instructionsById.get(instructionId);
                    // Only a cached COMPLETE instruction is forwarded, as a new SigInstruction
                    // made under lock; missing or incomplete data is only logged.
                    if (null != cacheInstruction && COMPLETE == cacheInstruction.getInstructionStage()) {
                        i = new SigInstruction(cacheInstruction);
                    } else {
                        i = null;
                    }
                }
                if (null != i) {
                    final int currentPosSpeed = this.currentSpeed;
                    // Not clamped: an instruction at 900 with the current offset at 1000 gives
                    // -100; the speed is the one last read on forward progress.
                    final int dto = i.getRouteOffset() - getRouteOffset();
                    if (Log.I) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("onInstructionTrigger(").append(i.getInstructionId()).append(",").append(currentPosSpeed).append(",").append(dto)
                                .append(",").append(mt).append(")");
                    }
                    triggerListener.onInstructionTrigger(i, currentPosSpeed, dto, mt);
                } else {
                    if (Log.E) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("Navkit provided real-time tigger for route: ").append(routeHandle).append("inst: ").append(instructionId);
                    }
                }
            }
        }
    }

    @Override
    public void onStatusChanged(RouteInfo$InstructionTriggerListener$InstructionTriggersStatus status) {
        if (Log.D) {
            StringBuilder sb = new StringBuilder();
            sb.append("Instruction trigers subscription status changed to:").append(status.name());
        }
    }

    // ///////////////////////////////////////////////////
    // from InstructionThumbnailListener
    // ///////////////////////////////////////////////////
    @Override
    public void onInstructionListThumbnails(long routeHandle, List<SigInstruction> thumbnails, int size) {
        if (Log.I) {
            StringBuilder sb = new StringBuilder();
            sb.append("onInstructionListThumbnails(").append(routeHandle).append(",").append(thumbnails.size()).append(")");
        }
        // Accepted only in GET_LAST; a reply in any other state, including after clear(), is only
        // logged. The state is read here without lock.
        switch (state) {
        case GET_LAST:
            // An empty reply asks again, with no limit, and stays in GET_LAST.
            if (thumbnails.isEmpty()) {
                // nothing received, ask again
                routeInfo.getInstructionListThumbnails(route, this);
                break;
            }
            int index = 0;
            synchronized (lock) {
                for (SigInstruction i : thumbnails) {
                    if (Log.V) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("i: rh=").append(routeHandle).append(" ").append(i);
                    }
                    // Id 0 entries are skipped and get no index, map entry or segment; index
                    // counts only kept entries, so it equals the position in instructions when the
                    // list starts empty.
                    int instructionId = i.getInstructionId();
                    if (instructionId != 0) {
                        i.setIndex(index++);
                        instructionsById.put(instructionId, i);
                        instructions.add(i);
                        // The count of ids lying between this id and the previous instruction's:
                        // previous id 4 and id 7 give 2; with no previous instruction it counts
                        // the ids below this one, so id 3 gives 2.
                        final SigInstruction pi = i.getPreviousInstruction();
                        if (null != pi) {
                            i.setNumGuidanceInstructions(instructionId - pi.getInstructionId() - 1);
                        } else {
                            i.setNumGuidanceInstructions(instructionId - 1);
                        }

                        // The span runs from this instruction's offset to one before the next
                        // one's; a next instruction at the same offset belongs to this maneuver,
                        // so the span reaches the one after it and endIndex grows by one. Index 4
                        // at 1000, index 5 also at 1000 and index 6 at 1600 give the span 1000 to
                        // 1599 with end index 6.
                        SigInstruction ni = (SigInstruction) i.getNextInstruction();
                        int endIndex = index;
                        if (null != ni && (i.getRouteOffset() == ni.getRouteOffset())) {
                            // Instruction at the same offset is part of the same maneuver, take the one after that
                            ni = (SigInstruction) ni.getNextInstruction();
                            endIndex++;
                        }

                        SigInstructionSpanRouteSegment is;
                        // The final instruction gets a DESTINATION_INSTRUCTION segment with open
                        // end -1 and end index -1.
                        if (null != ni) {
                            is = new SigInstructionSpanRouteSegment(route.getRouteHandle(), route.getId(), RouteSegment.SegmentType.INSTRUCTION_SPAN,
                                    i.getRouteOffset(), ni.getRouteOffset() - 1);
                            is.setStartInstructionIndex(i.getIndex());
                            is.setEndInstructionIndex(endIndex);
                        } else {
                            is = new SigInstructionSpanRouteSegment(route.getRouteHandle(), route.getId(),
                                    RouteSegment.SegmentType.DESTINATION_INSTRUCTION, i.getRouteOffset(), -1);
                            is.setStartInstructionIndex(i.getIndex());
                            is.setEndInstructionIndex(-1);
                        }

                        i.setInstructionSpan(is);
                        routeSegmentMonitor.addFixedSegment(is);
                    }
                }
            }
            if (Log.D) {
                StringBuilder sb = new StringBuilder();
                sb.append("getting instructions for new route:").append(route.getRouteHandle()).append(" [state INIT => FETCHING]");
            }
            // INIT lets fetchInstructions take the fresh-window path and enter FETCHING;
            // route.guidanceOverviewComplete is called after that request goes out.
            state = InstructionMonitor$State.INIT;
            fetchInstructions();
            if (Log.I) {
                StringBuilder sb = new StringBuilder();
                sb.append("guidanceOverviewComplete(").append(route.getRouteHandle()).append(")");
            }
            route.guidanceOverviewComplete();
            break;
        default:
            // we might expect instruction thumbnails if the route was just canceled
            if (state != InstructionMonitor$State.CLEARED) {
                if (Log.E) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("got last instruction when not expecting it, and not in cleared state, in ").append(state);
                }
            }
            break;
        }
    }

    /**
     * Losing the thumbnail list of the active route ends monitoring through clear(); for an
     * inactive route the state is left as it is.
     */
    @Override
    public void onInstructionListThumbnailsFailed(long routeHandle) {
        if (Log.I) {
            StringBuilder sb = new StringBuilder();
            sb.append("onInstructionListThumbailsFailed(").append(routeHandle).append(")");
        }
        if (route.isActive()) {
            clear();
        }
    }

    /**
     * A failed getInstructions on the active route clears the monitor; otherwise the state is left
     * as it is.
     */
    @Override
    public void onInstructionsFailed(long routeHandle) {
        if (Log.I) {
            StringBuilder sb = new StringBuilder();
            sb.append("onInstructionsFailed(").append(routeHandle).append(")");
        }
        if (route.isActive()) {
            clear();
        }
    }

    /**
     * ACTIVE re-announces the upcoming instruction only in IDLE, calling notifyNextInstruction
     * with lock already held; INVALIDATING clears; INVALID detaches from the route held in the
     * field, not the parameter.
     */
    @Override
    public void onStateChange(SigRoute route, Route.State state) {
        switch (state) {
        case ACTIVE:
            switch (this.state) {
            case IDLE:
                synchronized (lock) {
                    if (Log.I) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("onStateChange(").append(route.getRouteHandle()).append(", ACTIVE)");
                    }
                    if (currentInstruction != null) {
                        notifyNextInstruction(currentInstruction, getRouteOffset());
                    }
                }
                break;
            default:
                break;
            }
            break;
        case INVALIDATING:
            clear();
            break;
        case INVALID:
            this.route.removeListener(this);
            break;
        default:
            break;
        }
    }

    /**
     * Single-letter suffix for shield names: null gives an empty suffix, and EAST or any other
     * direction not listed gives E.
     */
    private static String directionToString(Road.RoadShield.Direction direction) {
        String dir;
        if (direction == null) {
            dir = "";
        } else {
            switch (direction) {
            case NORTH:
                dir = "N";
                break;
            case SOUTH:
                dir = "S";
                break;
            case WEST:
                dir = "W";
                break;
            default:
                dir = "E";
                break;
            }
        }
        return dir;
    }

    /**
     * Scores the shields on this instruction's next road by how many consecutive following
     * instructions keep each one, using the shield text plus the direction letter as the name. The
     * walk stops at a thumbnail, a road without shields, or a road sharing none of them. Shields
     * A1 north and B2 north, followed by roads with A1N, then A1N and C3, then D4, give A1N 2 and
     * B2N 0, and the shields are sorted by that map and the position's country.
     */
    private static void updateRoadShieldRanking(SigRoute route, SigInstruction instruction) {

        // Thumbnails and a null route get no ranking; the instruction itself must not be null.
        if (null == route || (THUMBNAIL == instruction.getInstructionStage())) {
            instruction.setRoadShieldRanking(null);
            return;
        }

        final Road.RoadShieldInfo rsi = instruction.getNextRoad().getRoadShieldInfo();
        SigInstruction inst = (SigInstruction) instruction.getNextInstruction();
        // The last instruction gets null; fewer than two shields on the next road give an empty
        // map, which is stored but skips sorting.
        if (null != inst) {
            final Map<String, Integer> ranking = new HashMap<String, Integer>();
            if (null != rsi && rsi.getRoadShields().size() >= 2) {
                for (Road.RoadShield rs : rsi.getRoadShields()) {
                    String name = rs.getText() + directionToString(rs.getDirection());
                    ranking.put(name, 0);
                }

                while (null != inst && (inst.getInstructionStage() != THUMBNAIL)) {
                    final Road.RoadShieldInfo nextRsi = inst.getNextRoad().getRoadShieldInfo();

                    if (null == nextRsi || nextRsi.getRoadShields().isEmpty()) {
                        break;
                    }

                    boolean found = false;
                    for (Road.RoadShield rs : nextRsi.getRoadShields()) {
                        String name = rs.getText() + directionToString(rs.getDirection());
                        // Only names seen on the first road are counted; other names on later
                        // roads are ignored, but one shared name keeps the walk going.
                        if (ranking.get(name) != null) {
                            ranking.put(name, ranking.get(name) + 1);
                            found = true;
                        }
                    }
                    if (!found) {
                        break;
                    }

                    inst = (SigInstruction) inst.getNextInstruction();
                }

                if (Log.V) {
                    for (Map.Entry<String, Integer> iter : ranking.entrySet()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("roadShield: ").append(iter.getKey()).append(" ranking: ").append(iter.getValue());
                    }
                }
            }

            // The map is non-empty only when rsi had at least two shields, so rsi is non-null for
            // the sort.
            if (!ranking.isEmpty()) {
                ((SigRoadShieldInfo) rsi).sortRoadShields(instruction.getPosition().getCountry(), ranking);
            }

            instruction.setRoadShieldRanking(ranking);
        } else {
            instruction.setRoadShieldRanking(null);
        }
    }

    @Override
    public void onSimulationNoDemo() {
        // make sure lane completer is refreshed in case of no-demo loop
        if (followLaneMonitor.isStarted()) {
            // Done only while the follow-lane monitor is started.
            followLaneMonitor.fetchGuidanceIntructions(null);
        }
    }

    @Override
    public void onSimulationStart() {
        // intentionally empty
    }

    @Override
    public void onSimulationPause() {
        // Intentionally empty
    }

    @Override
    public void onSimulationStopped() {
        // Intentionally empty
    }

    @Override
    public void onSimulationSpeedChanged(short newDemoSpeed) {
        // Intentionally empty
    }

    @Override
    public void onSimulationPositionFixed() {
        // Intentionally empty
    }

    /**
     * find a decision point at the given offset
     *
     * @param offset
     *            route offset at which to look for the decision point
     * @return first instruction at or after the offset, the last instruction if there is none, or null if there are no instructions
     */
    public SigInstruction getInstructionForRouteOffset(int offset) {
        // Offsets 100, 400 and 900 give the second instruction for 400, the third for 450, and the
        // third (last) for 1000; the scan runs under lock.
        SigInstruction instruction = null;
        synchronized (lock) {
            for (SigInstruction i : instructions) {
                instruction = i;
                final int ro = i.getRouteOffset();
                if (ro < offset) {
                    continue;
                } else {
                    if (Log.D) {
                        if (ro > offset) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("*** decision point not found, nearest instruction: ").append(i);
                        }
                    }
                    break;
                }
            }
        }
        return instruction;
    }

    /**
     * Resolves the cached successor by id and handles it like fetchInstructionForDisplay; an
     * unknown id or a last instruction answers the listener with null at once.
     */
    public void fetchNextInstructionForDisplay(SigInstruction instruction, GuidanceManager$InstructionListener listener) {
        SigInstruction next = null;
        synchronized (lock) {
            SigInstruction cacheInstruction = instructionsById.get(instruction.getInstructionId());
            if (null != cacheInstruction && (null != cacheInstruction.getNextInstruction())) {
                next = (SigInstruction) cacheInstruction.getNextInstruction();
            }
        }
        if (null != next) {
            fetchInstructionForDisplay(next, listener);
        } else {
            listener.onInstruction(route, null);
        }
    }

    /**
     * Answers a display request now or registers the listener until the data arrives. Unknown ids
     * give null at once, and a loaded instruction without shield info on its next road is handed
     * over as the cached object, unregistered. With shield info, the listener is registered and
     * answered now if isNearRouteEnd holds; otherwise up to OVERVIEW_BATCH following thumbnails
     * are queried, or deferred while a query is pending. A thumbnail registers the listener and
     * queries up to OVERVIEW_WINDOW thumbnails unless a request covers it; a null listener only
     * triggers fetching.
     */
    public void fetchInstructionForDisplay(SigInstruction instruction, GuidanceManager$InstructionListener listener) {

        final SigInstruction i;
        final boolean giveNow;
        synchronized (lock) {
            final Integer instructionId = instruction.getInstructionId();
            final SigInstruction cacheInstruction = instructionsById.get(instructionId);
            if (null == cacheInstruction) {
                i = null;
                giveNow = true;
            } else if (THUMBNAIL != cacheInstruction.getInstructionStage()) {
                final Road.RoadShieldInfo nextRsi = cacheInstruction.getNextRoad().getRoadShieldInfo();
                if (null != nextRsi) {
                    // instruction already has a road shield info
                    addInstructionListener(instructionId, listener);
                    if (isNearRouteEnd(cacheInstruction)) {
                        // enough following instructions are known, notify the listeners right away
                        updateRoadShieldRanking(route, cacheInstruction);        
                        notifyInstructionListeners(cacheInstruction);    
                        i = null;
                        giveNow = false;
                    } else {
                        final SortedSet<Integer> ws = selectInstructionIds(cacheInstruction.getIndex(), instructions, 
                                cacheInstruction.getRouteOffset(), OVERVIEW_BATCH, false);
                        // No thumbnail remains from this offset on, so nothing is requested and
                        // the listener stays registered.
                        if (!ws.isEmpty()) {
                            // request instructions overview only if we have no fetch in progress
                            if (overviewPending.isEmpty()) {
                                overviewPending.addAll(ws);
                                // The instruction's own id joins the batch, so
                                // onInstructionOverviews revisits it and its listeners.
                                overviewPending.add(instructionId);
                                if (Log.I) {
                                    StringBuilder sbi = new StringBuilder();
                                    sbi.append("getInstructionOverviews(").append(route.getRouteHandle()).append(",").append(cacheInstruction.getRouteOffset()).append(")");
                                }
                                routeInfo.getInstructionOverviews(route, this, overviewPending); 
                                i = null;
                                giveNow = false;
                            } else {
                                // fetch is In progress, must wait
                                for (Integer id : ws) {
                                    // Only ids not already pending are deferred, and the
                                    // instruction's own id is added with them, so nothing is
                                    // deferred when the pending batch covers all of them.
                                    if (!overviewPending.contains(id)) {
                                        overviewDeferred.add(id);
                                        overviewDeferred.add(instructionId);
                                    }
                                }
                                i = null;
                                giveNow = false;
                            }
                        } else {
                            i = null;
                            giveNow = false;
                        }
                    }
                } else {
                    if (null != listener) {
                        i = cacheInstruction;
                        giveNow = true;
                    } else {
                        i = null;
                        giveNow = false;
                    }
                }
            } else {
                // The listener is kept, and delivery comes later from onInstruction or
                // onInstructionOverviews.
                addInstructionListener(instructionId, listener);
                // instruction with just a thumbnail, must fetch complete instructions
                if (!fetchWindow.contains(instructionId) && !overviewPending.contains(instructionId)) {
                    final SortedSet<Integer> ws = selectInstructionIds(cacheInstruction.getIndex(), instructions, cacheInstruction.getRouteOffset(), OVERVIEW_WINDOW, false);
                    if (!ws.isEmpty()) {
                        overviewPending.addAll(ws);
                        if (Log.I) {
                            StringBuilder sbi = new StringBuilder();                    
                            sbi.append("getInstructionOverviews(").append(route.getRouteHandle()).append(",").append(cacheInstruction.getRouteOffset()).append(")");
                        }
                        routeInfo.getInstructionOverviews(route, this, ws);
                    }
                }
                i = null;
                giveNow = false;
            }
        }
        // The listener is called after lock is released.
        if (giveNow && (null != listener)) {
            listener.onInstruction(route, i);
        }
    }

    /**
     * A failed query empties overviewPending and sends the deferred ids as the next batch;
     * registered listeners stay waiting.
     */
    @Override
    public void onInstructionOverviewFailed(long routeHandle) {
        if (Log.I) {
            StringBuilder sb = new StringBuilder();
            sb.append("onInstructionOverviewFailed(").append(routeHandle).append(")");
        }
        synchronized (lock) {
            overviewPending.clear();
            if (!overviewDeferred.isEmpty()) {
                overviewPending.addAll(overviewDeferred);
                overviewDeferred.clear();
                routeInfo.getInstructionOverviews(route, this, overviewPending);
            }
        }
    }

    /**
     * Merges one instruction's overview data into the cached object and takes its id out of
     * overviewPending; unknown ids are only logged.
     */
    @Override
    public void onInstructionOverviewComplete(long routeHandle, SigInstruction instruction) {
        Integer instructionId;
        final Integer iid;
        synchronized (lock) {
            iid = instruction.getInstructionId();
            overviewPending.remove(iid);
        }
        instructionId = instruction.getInstructionId();
        final SigInstruction cachedInstruction;
        synchronized (lock) {
            cachedInstruction = instructionsById.get(instructionId);
        }
        if (null != cachedInstruction) {
            cachedInstruction.updateInstruction(instruction);         
        } else {
            if (Log.E) {
                StringBuilder sb = new StringBuilder();
                sb.append("received instruction overview not in instruction thumbnails: ").append(instruction);
            }
        }
    }

    /**
     * Ends an overview batch and is ignored for an invalid route. Under lock it empties
     * overviewPending, sends any deferred ids as the next batch, and for each returned id with
     * waiting listeners either ranks and delivers it when isNearRouteEnd holds or asks
     * fetchInstructionForDisplay to request more, so these listeners are called with lock held.
     */
    @Override
    public void onInstructionOverviews(long routeHandle, List<Integer> instructionIds) {
        if (!route.isValid()) {
            return;
        }
        if (Log.I) {
            StringBuffer sb = new StringBuffer().append("onInstructionOverviews(").append(routeHandle).append(",");
            int numInstructions = 0;
            for (Integer instructionId : instructionIds) {
                if (0 != numInstructions++) {
                    sb.append(",");
                }
                sb.append(instructionId);
            }
            sb.append(")");
            StringBuilder sbx = new StringBuilder();
            sbx.append(sb.toString()).append(")");
        }
        synchronized (lock) {
            overviewPending.clear();
            if (!overviewDeferred.isEmpty()) {
                overviewPending.addAll(overviewDeferred);
                overviewDeferred.clear();
                routeInfo.getInstructionOverviews(route, this, overviewPending);
            }

            for (Integer id : instructionIds) {
                final SigInstruction i;
                final List<GuidanceManager$InstructionListener> listeners;
                synchronized (lock) {
                    i = instructionsById.get(id);
                    listeners = instructionListeners.get(id);
                }
                if (null != listeners) {
                    if (isNearRouteEnd(i)) { 
                        updateRoadShieldRanking(route, i);
                        notifyInstructionListeners(new SigInstruction(i));
                    } else {
                        // With a null listener this only starts the next overview request or a
                        // deferral.
                        fetchInstructionForDisplay(i, null);
                    }
                }
            }
        }
    }
    
    /**
     * Counts consecutive non-thumbnail instructions after this one; true at FETCH_WINDOW or when
     * the run ends on the list's last entry. Index 10 in a list of 14, with 11 to 13 loaded, gives
     * 3 and lands on index 13, so true; with 13 a thumbnail it gives 2 and index 12, so false. The
     * last instruction itself gives 0 and is true.
     */
    private boolean isNearRouteEnd(SigInstruction instruction) {
        // count the following instructions that hold more than a thumbnail
        SigInstruction i = (SigInstruction)instruction.getNextInstruction();
        int numLoadedInstructions = 0;
        while (null != i && (THUMBNAIL != i.getInstructionStage())) {
            ++numLoadedInstructions;
            i = (SigInstruction)i.getNextInstruction();       
        } 
        
        // Relies on each instruction's index matching its position in instructions.
        synchronized (lock) {
            // enough following instructions are loaded, or the loaded ones reach the final instruction on route
            return ((numLoadedInstructions >= FETCH_WINDOW) || 
                    (instructions.get(numLoadedInstructions + instruction.getIndex()) == instructions.get(instructions.size() - 1)));
        }
    }

    /**
     * Null listeners are ignored; the callers shown hold lock.
     */
    private void addInstructionListener(int id, GuidanceManager$InstructionListener listener) {
        if (null != listener) {
            List<GuidanceManager$InstructionListener> lisList = instructionListeners.get(id);
            if (null == lisList) {
                lisList = new ArrayList<GuidanceManager$InstructionListener>();
                instructionListeners.put(id, lisList);
            }
            lisList.add(listener);
        }
    }

    /**
     * Removes all listeners for the id under lock, so later data does not call them again, then
     * gives each its own new SigInstruction with a new copy of the next instruction attached.
     */
    private void notifyInstructionListeners(SigInstruction instruction) {
        final List<GuidanceManager$InstructionListener> listeners;
        synchronized (lock) {
            listeners = instructionListeners.remove(Integer.valueOf(instruction.getInstructionId()));
        }
        if (null != listeners && !listeners.isEmpty()) {
            for (GuidanceManager$InstructionListener listener : listeners) {
                final SigInstruction sign = new SigInstruction(instruction);
                if (null != instruction.getNextInstruction()) {
                    sign.setNextInstruction(new SigInstruction((SigInstruction) instruction.getNextInstruction()));
                }
                listener.onInstruction(route, sign);
            }
        }
    }

    public List<SigInstruction> getInstructions() {
        synchronized (lock) {
            // An unmodifiable view, not a snapshot: later adds and clear() show through, and
            // iterating it happens outside lock.
            return Collections.unmodifiableList(instructions);
        }
    }

    /**
     * Returns the cached object itself; null past the end or while only a thumbnail is loaded, and
     * a negative index throws IndexOutOfBoundsException.
     */
    public Instruction getInstructionByIndex(int index) {
        SigInstruction inst;
        synchronized (lock) {
            if (index >= instructions.size()) {
                inst = null;
            } else {
                inst = instructions.get(index);
                SigInstruction$InstructionStage is = inst.getInstructionStage();
                if (SigInstruction$InstructionStage.THUMBNAIL == is) {
                    inst = null;
                }
            }
        }
        return inst;
    }
}
