/*
 * Runs Task_SetPositionSimulationSpeed against a fake position simulation interface. Activation
 * makes the task send SetRelativeSpeed, and the fake records the request id and speed. A
 * RelativeSpeed reply with the same id then ends the task, which must unsubscribe its male.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import static org.junit.Assert.assertEquals;

import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulation$TiPositionSimulationWGS84CoordinatePair;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationFemale;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationMale;
import com.obsatro.reflectioncontext.interaction.listeners.PositionSimulationSpeedListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.RecordingListenerRegistry;

import org.junit.Test;

public class Task_SetPositionSimulationSpeedTest {

    @Test
    public void theSpeedIsSentAndTheReplyEndsTheTask() throws Exception {
        RecordingListenerRegistry registry = new RecordingListenerRegistry(3);
        PositionSimulation simulation = new PositionSimulation();
        PositionSimulationSpeedListener listener = reason -> { };

        // Speed 200 must reach the engine unchanged.
        new Task_SetPositionSimulationSpeed(registry, 200, listener);
        ReflectionListener male = registry.subscribed.get(0);
        // The reply repeats id 3, the number the registry was built with, together with the speed.
        male.onInterfaceActivated(simulation);
        ((iPositionSimulationMale) male).RelativeSpeed((short) 3, 200);

        // Request id 3 and speed 200, as the task sent them on activation.
        assertEquals("3 200", simulation.sent);
        // The male subscribed at construction is the one removed after the reply.
        assertEquals(registry.subscribed, registry.unsubscribed);
    }

    /** The position simulation interface as the engine offers it; only a speed request is kept. */
    private static final class PositionSimulation extends ReflectionHandler implements iPositionSimulationFemale {
        /**
         * Null until SetRelativeSpeed is called.
         */
        String sent;

        PositionSimulation() {
            super(null);
        }

        @Override
        public void __bindPeer(ReflectionHandler peer) {
        }

        @Override public void SetRelativeSpeed(short requestId, int speed) {
            sent = requestId + " " + speed;
        }

        @Override public void Start(short requestId) {}
        @Override public void Stop(short requestId) {}
        @Override public void Pause(short requestId) {}
        @Override public void Resume(short requestId) {}
        @Override public void Fix(short requestId, iPositionSimulation$TiPositionSimulationWGS84CoordinatePair location,
                int heading, int speed, Short altitude, Integer accuracy, Integer bearing) {}
        @Override public void Unfix(short requestId) {}
        /**
         * There are two Start overloads, and neither is recorded.
         */
        @Override public void Start(short requestId, long timeStamp) {}
    }
}
