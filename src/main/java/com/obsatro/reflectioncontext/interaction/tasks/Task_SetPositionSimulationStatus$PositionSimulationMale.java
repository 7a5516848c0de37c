/*
 * Sends one position simulation command for its owning task and checks the reply. On activation it
 * takes a short request id from the task's registry and calls Stop, Pause or Start on the female
 * interface according to task.status, passing the route handle only to Start. A three-argument
 * Status reply with that id finishes the task when its route handle equals the task's, and fails
 * it otherwise; send exceptions and deactivation also fail the task. The task field must be set
 * before activation, since these callbacks dereference it.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationFemale;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationMale;
import com.obsatro.reflectioncontext.interaction.enums.PositionSimulationStatus;
import com.obsatro.reflectioncontext.registry.OutOfUniqueIdsException;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

final class Task_SetPositionSimulationStatus$PositionSimulationMale implements iPositionSimulationMale,
        ReflectionListener {
    Task_SetPositionSimulationStatus task;
    /**
     * Id sent with the last command; zero until activation and compared against every
     * three-argument Status reply.
     */
    private short requestId;

    @Override
    public final void onInterfaceActivated(ReflectionHandler reflectionHandler) {
        iPositionSimulationFemale femalePositionSimulation = (iPositionSimulationFemale) reflectionHandler;
        try {
            // Allocated before the switch, so an id is taken even when the status falls to the
            // default branch.
            requestId = task.registry.getShortListenerId(this);
            // task.status must be non-null, since switching on a null enum throws
            // NullPointerException, which none of the catches handle.
            switch (task.status) {
                case NO_SIMULATION:
                    femalePositionSimulation.Stop(requestId);
                    break;
                case PAUSED:
                    femalePositionSimulation.Pause(requestId);
                    break;
                case RUNNING:
                    femalePositionSimulation.Start(requestId, task.routeHandle);
                    break;
                default:
                    task.fail("Invalid status request");
                    break;
            }
        } catch (ReflectionBadParameterException e) {
            task.fail("ReflectionBadParameterException");
        } catch (ReflectionMarshalFailureException e) {
            task.fail("ReflectionMarshalFailureException");
        } catch (ReflectionChannelFailureException e) {
            task.fail("ReflectionChannelFailureException");
        } catch (OutOfUniqueIdsException e) {
            task.fail("Out of request IDs for iPositionSimulation, please restart the application");
        }
    }

    @Override
    public final void onInterfaceDeactivated() {
        task.fail("Interface deactivated");
    }

    @Override
    public final void Status(short reqid, long routeHandle, short status) {
        // Replies carrying another request id are ignored, leaving the task pending.
        if (requestId == reqid) {
            if (routeHandle == task.routeHandle) {
                // Any reported status finishes the task once the handle matches; the decoded value
                // is not kept.
                PositionSimulationStatus.fromValue(status);
                task.finish();
            } else {
                final long route2 = routeHandle;
                final long route1 = task.routeHandle;
                // For example, a reply for route 7 while the task asked for route 5 fails with
                // "Unexpected route handle received: 7, expected: 5".
                task.fail("Unexpected route handle received: " + route2 + ", expected: " + route1);
            }
        }
    }

    @Override
    public final void Status(short reqid, short status) {
    }

    @Override
    public final void RelativeSpeed(short reqid, int relativeSpeed) {
    }

}
