/*
 * Sets the relative speed of the position simulation and finishes when the simulation answers that
 * request. The constructor stores the speed and subscribes the listener to the registry. On
 * activation, the listener takes a short request id and sends the speed, and the RelativeSpeed
 * reply with the same id finishes the task. execute unsubscribes the listener.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationFemale;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationMale;
import com.obsatro.reflectioncontext.interaction.listeners.PositionSimulationSpeedListener;
import com.obsatro.reflectioncontext.registry.OutOfUniqueIdsException;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

/**
 * A task to set the position simulation speed.
 */
public class Task_SetPositionSimulationSpeed extends BaseTask<PositionSimulationSpeedListener> {
    int speed;

    /**
     * Created together with the task, so the constructor can subscribe it straight away.
     */
    private final PositionSimulationMale positionSimulationMale = new PositionSimulationMale();

    @Override
    protected final void execute() {
        registry.unsubscribe(positionSimulationMale);
    }

    public Task_SetPositionSimulationSpeed(ReflectionListenerRegistry registry, int speed, PositionSimulationSpeedListener listener) {
        super(registry, listener);
        this.speed = speed;
        // Subscribing after the speed is stored means the speed is set before any activation this
        // subscription leads to.
        registry.subscribe(positionSimulationMale);
    }

    private final class PositionSimulationMale implements iPositionSimulationMale, ReflectionListener {

        /**
         * Short request id from the registry, used to match the RelativeSpeed reply.
         */
        private short requestId;

        @Override
        public void onInterfaceActivated(ReflectionHandler femaleHandler) {
            iPositionSimulationFemale positionSimulationFemale = (iPositionSimulationFemale) femaleHandler;
            try {
                // Running out of ids throws OutOfUniqueIdsException, which fails the task with a
                // restart hint; the other three exceptions fail it by name.
                requestId = registry.getShortListenerId(this);
            	positionSimulationFemale.SetRelativeSpeed(requestId, speed);
            } catch (ReflectionBadParameterException e) {
                fail("ReflectionBadParameterException");
            } catch (ReflectionMarshalFailureException e) {
                fail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                fail("ReflectionChannelFailureException");
            } catch (OutOfUniqueIdsException e) {
                fail("Out of request IDs for iPositionSimulation, please restart the application");
			}
        }

        @Override
        public void onInterfaceDeactivated() {
            fail("Interface deactivated");
        }

        @Override
        public void RelativeSpeed(short requestId, int speed) {
            // Replies with another request id are ignored; the echoed speed is not compared, so a
            // matching id alone finishes the task.
            if (requestId != this.requestId) {
                return;
            }
            finish();
        }

        @Override
        public void Status(short reqId, short status) {
            // Not used
        }

        @Override
        public void Status(short reqId, long locationHandle, short simulationStatus) {
            // Not used
        }
    }
}
