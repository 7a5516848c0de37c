package com.obsatro.navui.sigtaskkit.managers.guidance;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.route.SigInstruction;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemPubSubManager.OnValueChangeListener;
import com.obsatro.navui.taskkit.route.LaneGuidance;
import com.obsatro.navui.taskkit.route.LaneGuidance.Direction;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$GuidanceInstructionListener;

/**
 * Tracks the supplementary lane guidance instructions that come before a reference instruction,
 * and tells the listener which one, if any, to show at the current route progress. Shared state is
 * guarded by lock, and listener calls are made outside it.
 */
public class FollowLaneMonitor implements RouteInfo$GuidanceInstructionListener, OnValueChangeListener
{

    /**
     * This is static, so a change applies to every monitor. It becomes each instruction's lane
     * guidance distance when instructions arrive or the pub/sub value changes.
     */
    private static int                 supplementalLaneGuidanceDistance = 500;
    private final Object               lock                             = new Object();

    private final SigTaskContext       context;

    private final SigRoute             route;

    private final FollowLaneListener   listener;

    private State                      state                            = State.INIT;

    private final RouteInfo            routeInfo;

    private final SystemPubSubManager  pubSubManager;

    /**
     * Kept in the order received. Each instruction's index is set to its position here, and
     * onRouteProgress uses that index plus one to find the next instruction.
     */
    private final List<SigInstruction> instructions                     = new ArrayList<SigInstruction>();

    /**
     * Recorded even while no guidance is active, so instructions that arrive later can start from
     * where the vehicle already is.
     */
    private int                        routeProgress                    = 0;
    private SigInstruction             currentInstruction;
    /**
     * The instruction whose preceding guidance instructions are fetched. Replacing it resets
     * currentInstruction.
     */
    private SigInstruction             referenceInstruction;

    public static void setSupplementalLaneGuidanceDistance(final int gdDistance)
    {
        FollowLaneMonitor.supplementalLaneGuidanceDistance = gdDistance;
    }

    public FollowLaneMonitor(final SigTaskContext context, final SigRoute route, final FollowLaneListener listener)
    {
        this.context = context;
        this.route = route;
        this.listener = listener;
        this.routeInfo = this.context.getInternalsProvider().getInternalHandler(RouteInfo.class);

        routeInfo.retrieveMapType(this.context);

        pubSubManager = context.getSystemAdaptation().getPubSubManager();
        if (pubSubManager != null)
        {
            // clear() removes this registration. Until then, every change to the key rereads the
            // distance.
            pubSubManager.registerOnValueChangeListener(this, "com.obsatro.navui.pubsub.sonip_threshold");
        }
    }

    public void start()
    {
        synchronized (lock)
        {
            // onRouteProgress ignores updates in any state other than ACTIVE.
            state = State.ACTIVE;
        }
    }

    public void setActive()
    {
    }

    /**
     * Clears the internal state of the monitor.
     */
    public void clear()
    {
        synchronized (lock)
        {
            // In the CLEARED state, onGuidanceInstructions drops late results, and start() must be
            // called before progress is acted on again.
            state = State.CLEARED;
            instructions.clear();
            currentInstruction = null;
            referenceInstruction = null;

            if (pubSubManager != null)
            {
                pubSubManager.unregisterOnValueChangeListener(this, "com.obsatro.navui.pubsub.sonip_threshold");
            }
        }
    }

    @Override
    public void onValueChanged(SystemPubSubManager systemPubSubManager, String key)
    {
        synchronized (lock)
        {
            // The key argument is not checked, so any notification rereads the value. 500 is
            // passed as the default.
            setSupplementalLaneGuidanceDistance(systemPubSubManager
                    .getInt("com.obsatro.navui.pubsub.sonip_threshold", 500));

            // Set lane indicator distance:
            if (null != currentInstruction)
            {
                // Only instructions after the current one get the new distance. The current
                // instruction keeps its trigger offset.
                boolean currentInstructionFound = false;
                // Set the indication distance of all instructions after the active one.
                for (final SigInstruction instruction : instructions)
                {
                    if (!currentInstructionFound)
                    {
                        if (instruction.equals(currentInstruction))
                        {
                            currentInstructionFound = true;
                        }
                    }
                    else
                    {
                        instruction.setLaneGuidanceDistance(supplementalLaneGuidanceDistance);
                    }
                }
            }
        }
    }

    /**
     * Updates the lane guidance for the current progress on the route.
     * 
     * @param progress
     *            the current progress on the route.
     * @param speedCms
     *            the current speed, or -1 when unknown.
     */
    public void onRouteProgress(final int progress, final int speedCms)
    {
        // These locals capture the shared state, so that listener and instruction calls can run
        // outside the lock.
        final SigInstruction inst;
        final SigInstruction prev;
        final SigInstruction next;
        synchronized (lock)
        {
            routeProgress = progress;
            // Nothing happens until instructions are requested for a reference that has guidance
            // instructions and the monitor is started.
            if (null == currentInstruction || referenceInstruction == null
                    || referenceInstruction.getNumGuidanceInstructions() <= 0 || state != State.ACTIVE)
            {
                return;
            }
            inst = currentInstruction;
        }
        // Test for next instruction
        if (progress > inst.getRouteOffset())
        {
            // Find next index

            final int nextIndex = inst.getIndex() + 1;
            // Relies on getIndex() matching the instruction's position in instructions, as set in
            // onGuidanceInstructions.
            synchronized (lock)
            {
                if (currentInstruction != inst)
                {
                    return;
                }
                // Looking for next supplementary instruction.
                if (nextIndex < instructions.size())
                {
                    prev = currentInstruction;
                    currentInstruction = instructions.get(nextIndex);
                }
                else
                {
                    // this was the last instruction
                    currentInstruction = null;
                    // Past the last instruction the list is emptied and currentInstruction is
                    // null, so later updates return early until a new set arrives.
                    instructions.clear();
                    prev = null;
                }
                // Save instruction
                next = currentInstruction;
            }

            // Once the current instruction is passed, the listener is cleared until the next
            // trigger offset is reached. For example, offset 3000 with distance 500 triggers from
            // 2500.
            if (next == null || progress < getTriggerOffset(next))
            {
                // We have no more supplementing instructions or the next trigger offset is not reached yet.
                listener.notifyGuidance(null);
            }
            else
            {
                // If the gap to the previous instruction is at least the supplemental distance,
                // the next instruction keeps its distance. For example, 1000 to 1600 with 500 is
                // shown as is.
                if ((prev == null) || (next.getRouteOffset() - prev.getRouteOffset()) >= supplementalLaneGuidanceDistance)
                {
                    listener.notifyGuidance(next);
                }
                else
                {
                    // The supplemental instruction is too near:
                    final boolean hasSpeed = (-1 != speedCms);
                    // Estimate the position a little ahead; without a known speed a fixed distance is used.
                    final int estimatedTime = progress + (hasSpeed ? speedCms / 3600 * 4 : 108);
                    // The look-ahead divides before multiplying: a speed of 36000 adds
                    // 36000/3600*4 = 40, any speed below 3600 adds 0, and an unknown speed adds
                    // 108. If the estimate is already past the instruction, its distance becomes
                    // 0.
                    if (estimatedTime > next.getRouteOffset())
                    {
                        next.setLaneGuidanceDistance(0);
                        listener.notifyGuidance(progress >= getTriggerOffset(next) ? next : null);
                    }
                    else
                    {
                        final int guidanceDistance = next.getRouteOffset() - estimatedTime;
                        // This is the minimum lead: 36000 gives 20, and an unknown speed gives 54.
                        // A shorter lead sets the distance to 0, so the instruction triggers only
                        // at its own offset.
                        final int cmsTable = hasSpeed ? (speedCms / 3600) * 2 : 54;
                        if (guidanceDistance < cmsTable)
                        {
                            next.setLaneGuidanceDistance(0);
                        }
                        else
                        {
                            // The distance is shortened to what lies ahead of the estimate. For
                            // example, offset 1500 with estimate 1040 gives 460.
                            next.setLaneGuidanceDistance(guidanceDistance);
                            // The trigger offset now equals the estimated position, so this fires
                            // only when the look-ahead added 0.
                            if (progress >= getTriggerOffset(next))
                            {
                                listener.notifyGuidance(next);
                                return;
                            }
                        }
                        // A later update at or before the instruction's offset shows it once its
                        // trigger offset is reached.
                        listener.notifyGuidance(null);
                    }
                }
            }
        }
        else
        {
            // We are still dealing with the current instruction.
            if (progress >= getTriggerOffset(inst))
            {
                // On time, send to listener
                listener.notifyGuidance(inst);
            }
        }
    }

    /**
     * Starts an asynchronous fetch of the guidance instructions before the reference. The result
     * arrives in onGuidanceInstructions or onGuidanceInstructionsFailed. Passing the same instance
     * again does nothing.
     */
    public void fetchGuidanceIntructions(final SigInstruction instruction)
    {
        synchronized (lock)
        {
            if (referenceInstruction == instruction)
            {
                return;
            }

            referenceInstruction = instruction;
            // With currentInstruction null, onRouteProgress returns early until the new list
            // arrives.
            currentInstruction = null;
        }

        this.listener.notifyGuidance(null); // Clear lane indicator
        if (instruction != null && instruction.getNumGuidanceInstructions() > 0)
        {
            final SortedSet<Integer> indices = new TreeSet<Integer>();
            // Ids run from instructionId minus the count up to, but not including, instructionId.
            // For example, id 10 with 3 gives 7, 8, 9. onGuidanceInstructions checks the first
            // result against this start id.
            for (int i = instruction.getInstructionId() - instruction.getNumGuidanceInstructions(); i < instruction.getInstructionId(); ++i)
            {
                indices.add(i);
            }
            if (!indices.isEmpty())
            {
                if (Log.messageSequenceChartEnabled)
                {
                    final StringBuilder sb = new StringBuilder();
                    for (final Integer i : indices)
                    {
                        if (sb.length() != 0)
                        {
                            sb.append(",");
                        }
                        sb.append(i);
                    }
                    Log.mscMessage(this, QUALIFIED_CLASS_NAME, "getGuidanceInstructions(" + sb.toString() + ")");
                }

                this.routeInfo.getGuidanceInstructions(this.route, this, indices);
            }
        }
    }

    @Override
    public void onGuidanceInstructionsFailed(final long handle)
    {
        if (Log.messageSequenceChartEnabled)
        {
            Log.mscMessage(this, QUALIFIED_CLASS_NAME, "onGuidanceInstructionsFailed(" + handle + ")");
        }

        synchronized (lock)
        {
            // A failure also sets CLEARED, so progress is ignored and later results are dropped
            // until start() is called.
            instructions.clear();
            currentInstruction = null;
            state = State.CLEARED;
        }
    }

    @Override
    public void onGuidanceInstructions(final long handle, final List<SigInstruction> guidanceInstructions)
    {
        int index = 0;
        final SigInstruction inst;
        final int progress;

        synchronized (lock)
        {
            // Results that arrive after clear() or a failure are dropped.
            if (State.CLEARED == state)
            {
                return;
            }

            if (referenceInstruction == null || guidanceInstructions.isEmpty())
            {
                return;
            }

            // Only the first id is compared. Results whose first id differs from the start id
            // expected for the current reference are ignored.
            if (guidanceInstructions.get(0).getInstructionId() != referenceInstruction.getInstructionId()
                    - referenceInstruction.getNumGuidanceInstructions())
            {
                return;
            }
            instructions.clear(); // Clear previous instructions.
            for (final SigInstruction i : guidanceInstructions)
            {
                // Change lane guidance distance based on setting.
                final int guidanceDistance = supplementalLaneGuidanceDistance;
                // Check for marginal fit.
                if (i.getRouteOffset() - guidanceDistance < 0)
                {
                    // An instruction nearer the route start than the distance gets 0, so its
                    // trigger offset is never negative. For example, offset 300 with 500.
                    i.setLaneGuidanceDistance(0);
                }
                else
                {
                    i.setLaneGuidanceDistance(guidanceDistance);
                }

                if (Log.debugEnabled)
                {
                    Log.d(TAG, "i: rh=" + handle + " " + i);
                }
                instructions.add(i);
                // The index must equal the list position, because onRouteProgress steps to
                // getIndex() + 1.
                i.setIndex(index++);

                // Check for progressed instructions
                if (currentInstruction == null && routeProgress < i.getRouteOffset())
                {
                    // The first instruction strictly ahead of the recorded progress becomes
                    // current. If all of them are behind, none does and the listener is cleared.
                    currentInstruction = i;
                }
            }

            inst = currentInstruction;
            progress = routeProgress;
        }

        if (inst != null && progress >= getTriggerOffset(inst))
        {
            // Send to listener
            listener.notifyGuidance(inst);
        }
        else
        {
            // Clear previous guidance
            listener.notifyGuidance(null);
        }
    }

    /**
     * Gets the current guidance instruction, when it should be triggered.
     * 
     * @return the guidance instruction
     */
    public SigInstruction getGuidanceInstruction()
    {
        final SigInstruction inst;
        final SigInstruction reference;
        final int progress;

        synchronized (lock)
        {
            inst = currentInstruction;
            reference = referenceInstruction;
            progress = routeProgress;
        }

        if (inst == null || reference == null || progress < getTriggerOffset(inst))
        {
            return null;
        }

        // Returns null when the instruction lies within max(1000, the reference's distance) before
        // the reference offset. For example, reference 5000 with 800 gives a window from 4000, so
        // 4200 is suppressed. It also returns null when no lane has a direction outside its
        // directions to follow.
        if (guidanceInstructionTooClose(inst, reference) || !guidanceInstructionHasNoOptionNotToTake(inst))
        {
            return null;
        }
        // A new SigInstruction built from the current one is returned instead of the instance held
        // in instructions.
        return new SigInstruction(inst);
    }

    /**
     * Returns the offset on the route at which the lane guidance of the instruction is triggered.
     * 
     * @param inst
     *            the instruction.
     * @return the trigger offset on route.
     */
    private static int getTriggerOffset(final SigInstruction inst)
    {
        // For example, offset 2000 with distance 500 triggers at 1500. With distance 0 the trigger
        // is the offset itself.
        return inst.getRouteOffset() - inst.getLaneGuidanceDistance();
    }

    /**
     * Check for too near to the next offset.
     * 
     * @param instruction
     *            the guidance instruction to verify.
     * @param reference
     *            the reference state to compare the guidance instruction with.
     * @return true if there is not enough distance between.
     */
    public static boolean guidanceInstructionTooClose(final SigInstruction instruction, final SigInstruction reference)
    {
        // This is a lower bound on the window before the reference offset. A larger lane guidance
        // distance on the reference widens it.
        final int TooCloseDistance = 1000;
        final int distance = Math.max(TooCloseDistance, reference.getLaneGuidanceDistance());
        final int firstAfterState = reference.getRouteOffset() - distance;
        return instruction.getRouteOffset() >= firstAfterState;
    }

    /**
     * Checks whether the guidance instruction has an option not to take,
     * i.e. a lane direction that is not among the directions to follow.
     * 
     * @param inst
     *            the guidance instruction.
     * @return true when an option not to take is found, otherwise false;
     */
    public static boolean guidanceInstructionHasNoOptionNotToTake(final SigInstruction inst)
    {
        // An instruction with no lane guidance, or lanes with no directions, gives false.
        boolean rc = false;

        for (final LaneGuidance lg : inst.getLaneGuidance())
        {
            for (final Direction d : lg.getDirections())
            {
                if (!lg.getDirectionsToFollow().contains(d))
                {
                    rc = true;
                    break;
                }
            }
            if (rc)
            {
                break;
            }
        }

        return rc;
    }

    /**
     * Returns true when the monitor was started.
     * 
     * @return
     *         true if started and not cleared.
     */
    public boolean isStarted()
    {
        synchronized (lock)
        {
            return state == State.ACTIVE;
        }
    }

    /**
     * Possible Follow Lane Listener interface
     * 
     */
    public interface FollowLaneListener
    {
        /**
         * Called after the next guidance has been determined.
         * 
         * @param current
         *            the current guidance instruction to be active or null if no more instructions.
         */
        void notifyGuidance(SigInstruction current);
    }

    /**
     * Possible states during this monitoring phase.
     * 
     */
    enum State
    {
        /** The monitor is in an initialized state */
        INIT,
        /** The monitor is ready it collecting guidance */
        ACTIVE,
        /** The monitor is cleared */
        CLEARED
    }

    // ----------------------------------------------------------
    // Logging variables
    // ----------------------------------------------------------

    /**
     * The logging tag for this class.
     */
    private static final String TAG                      = "RDK-FollowLaneMonitor";

    private static final String QUALIFIED_CLASS_NAME     = "com-tomtom-navui-taskkit-signals::FollowLaneMonitor";

}
