package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.managers.CurrentPositionManager;
import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider;
import com.obsatro.navui.taskkit.route.CurrentMotion;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentMotionListener;

/**
 * Marks a route plan as started once it is activating and the current position has been in motion for more than
 * three seconds.
 */
public class PlanStartedMonitor implements SigRoutePlan$StateChangeListener, RouteGuidanceTask$CurrentMotionListener
{

    private final CurrentPositionManager positionManager;

    private final SigRoutePlan plan;

    private volatile boolean active;

    private long motionStartTime;

    private final SystemTimeProvider timeProvider;

    /**
     * Constructor
     * @param plan The route plan to monitor
     * @param taskContext The TaskContext
     */
    public PlanStartedMonitor(SigRoutePlan plan, SigTaskContext taskContext)
    {
        positionManager = taskContext.getManager(CurrentPositionManager.class);
        this.plan = plan;
        active = false;
        this.timeProvider = taskContext.getSystemTimeProvider();
    }

    /**
     * Start the monitor
     */
    public void start()
    {
        // The active flag makes start idempotent, so repeated ACTIVATING events never register the
        // listeners twice.
        if (!active)
        {
            active = true;
            // -1 means no motion seen yet. Resetting on every start keeps a timestamp from an
            // earlier run from counting toward the three seconds.
            motionStartTime = -1;
            plan.addStateChangeListener(this);
            positionManager.addCurrentMotionStateListener(this);
        }
    }

    @Override
    public void onCurrentMotionStateChanged(CurrentMotion currentMotion, boolean isInMotion)
    {
        //check if we are in motion
        if (isInMotion)
        {
            // The first in-motion event only records the time, so at least two in-motion events
            // are needed. The check is strictly greater: with a start at 10000 ms, an event at
            // 13000 does nothing and one at 13001 marks the plan.
            if (motionStartTime == -1)
            {
                motionStartTime = timeProvider.elapsedTimeMillis();
            }
            //wait for more than 3 seconds of continuous motion
            else if ((timeProvider.elapsedTimeMillis() - motionStartTime) > 3000)
            {
                //mark the plan as started
                stop();
                // Listeners are removed before the plan is marked. stop is guarded by active, so
                // any later stop from a STARTED state change does nothing.
                plan.setStarted();
            }
        }
        else
        {
            // Any not-in-motion event restarts the count, so the motion must be continuous.
            motionStartTime = -1;
        }
    }

    /**
     * Stop the monitor
     */
    public void stop()
    {
        if (active)
        {
            active = false;
            positionManager.removeCurrentMotionStateListener(this);
            plan.removeStateChangeListener(this);
        }
    }

    @Override
    public void onRoutePlanStateChange(SigRoutePlan newPlan, SigRoutePlan$State newState)
    {
        switch (newState)
        {
            case ACTIVATING:
                start();
                break;
            case STARTED:
            case INVALID:
            case INVALIDATING:
            case DEAD:
                //stop listening for motion and plan state changes
                stop();
                break;
            default:
                break;
        }
    }
}
