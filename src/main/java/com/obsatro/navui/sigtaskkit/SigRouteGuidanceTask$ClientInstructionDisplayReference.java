/*
 * Collects up to maxCount display instructions of a route, one at a time, and hands them to the
 * listener in a single batch. The constructor loads the route's instruction list. start picks the
 * first instruction, fetchNextInstruction asks the guidance manager for one instruction, and the
 * manager answers through onInstruction, which either requests the following one or ends the run.
 * deliverInstructions posts a notification that removes this reference from the task before
 * calling the listener.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.GuidanceManager$InstructionListener;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.route.SigInstruction;
import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$InstructionsForDisplayListener;

import java.util.ArrayList;
import java.util.List;

final class SigRouteGuidanceTask$ClientInstructionDisplayReference
    extends SigTask.BaseReferenceImpl<RouteGuidanceTask$InstructionsForDisplayListener>
    implements GuidanceManager$InstructionListener
{

    final SigRouteGuidanceTask outerTask;

    /**
     * Accumulates the instructions returned through onInstruction. The same list object is handed
     * to each notification.
     */
    private final List<Instruction> instructions = new ArrayList<Instruction>();

    private final SigRoute route;

    private final List<SigInstruction> routeInstructions;

    /**
     * Number of instructions received so far. It is also the offset, from startInstruction's
     * index, of the next instruction to request.
     */
    private int fetchedCount = 0;

    /**
     * Set before each request, so onInstruction knows whether the instruction just received was
     * the route's final one.
     */
    private boolean reachedLast = false;

    private final int maxCount;

    private SigInstruction startInstruction;

    private SigInstruction lastInstruction;

    public SigRouteGuidanceTask$ClientInstructionDisplayReference(
            final SigRouteGuidanceTask outerTask,
            final SigRoute route,
            final int maxCount,
            final RouteGuidanceTask$InstructionsForDisplayListener listener)
    {
        super(outerTask, listener);
        this.outerTask = outerTask;
        this.maxCount = maxCount;
        this.route = route;
        if (route == null)
        {
            routeInstructions = null;
        }
        else
        {
            routeInstructions = outerTask.guidanceManager.getInstructions(this.route);
            if (routeInstructions != null)
            {
                // The final element marks the end of the route; fetchNextInstruction compares
                // against it by reference.
                lastInstruction = routeInstructions.get(routeInstructions.size() - 1);
            }
        }
    }

    /**
     * Yields null when nextInstruction is null or when idx lies outside the range from the next
     * instruction's index up to size.
     */
    public final SigInstruction getInstruction(int idx, int size, SigInstruction nextInstruction)
    {
        // Only instructions at or beyond the current next instruction are returned.
        return nextInstruction != null && idx >= nextInstruction.getIndex() && idx < size ?
                routeInstructions.get(idx) : null;
    }

    /**
     * Scans forward from offset and returns the first instruction accepted by getInstruction, that
     * is, the one at the larger of offset and the next instruction's index. Example: offset 2,
     * next index 4, size 10 gives the instruction at 4; offset 12 gives null.
     */
    final SigInstruction findInstructionFrom(final int offset)
    {
        SigInstruction result = null;
        int size = routeInstructions.size();

        SigInstruction nextInstruction = (SigInstruction) outerTask.guidanceManager.getNextInstruction();
        for (int idx = offset; idx < size; idx++)
        {
            result = getInstruction(idx, size, nextInstruction);
            if (result != null)
            {
                break;
            }
        }
        return result;

    }

    public final void start(SigInstruction startInstruction)
    {
        // With no route, no instruction list or a maxCount of 0 or less, the listener still gets a
        // callback, carrying an empty list marked complete.
        if (route == null || routeInstructions == null || maxCount <= 0)
        {
            reachedLast = true;
            deliverInstructions();
        }
        else
        {
            if (startInstruction != null)
            {
                startInstruction.getIndex();
                // A given start that lies behind the current next instruction is moved forward to
                // it. A start past the end, or no next instruction, leaves nothing to fetch.
                this.startInstruction = findInstructionFrom(startInstruction.getIndex());
            }
            else
            {
                this.startInstruction =
                    (SigInstruction) outerTask.guidanceManager.getNextInstruction();
            }

            if (this.startInstruction != null)
            {
                fetchNextInstruction();
            }
            else
            {
                reachedLast = true;
                deliverInstructions();
            }
        }
    }

    private void fetchNextInstruction()
    {
        SigInstruction nextInstruction;

        nextInstruction =
                routeInstructions
                    .get(startInstruction.getIndex() + fetchedCount);

        // Example: maxCount 2 with start index 3 requests indexes 3 and 4. Once both have arrived,
        // fetchedCount is 2 and the batch is delivered.
        if (fetchedCount < maxCount)
        {
            reachedLast = nextInstruction == lastInstruction;

            outerTask.guidanceManager.fetchInstructionForDisplay(
                    route,
                    nextInstruction,
                    this);
        }
        else
        {
            deliverInstructions();
        }
    }

    @Override
    public final void onInstruction(SigRoute route, SigInstruction instruction)
    {
        // Each received instruction is appended and counted. The run continues only while the
        // instruction just received was not the route's last one.
        if (instruction != null)
        {
            fetchedCount += 1;

            instructions.add(instruction);

            if (!reachedLast)
            {
                fetchNextInstruction();
            }
            else
            {
                deliverInstructions();
            }
        }
        else
        {
            // Functional completion.
            reachedLast = true;
            deliverInstructions();
        }
    }

    private void deliverInstructions()
    {
        if (!listeners.isEmpty())
        {
            for (RouteGuidanceTask$InstructionsForDisplayListener l : listeners)
            {
                // Each listener gets its own notification, and all of them share the same
                // instructions list and completion flag.
                outerTask.postCallback(
                        new SigRouteGuidanceTask$InstructionsForDisplayNotification(outerTask, l, this,
                                instructions, reachedLast, listeners));
            }
        }
    }
}
