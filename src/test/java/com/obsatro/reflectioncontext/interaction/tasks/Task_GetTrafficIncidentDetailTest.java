/*
 * Runs Task_GetTrafficIncidentDetail against a fake traffic interface that records the request id
 * and incident id it is asked for. The fake is then answered with an incident details reply
 * carrying that same request id. The task's resulting detail field is compared with a
 * TrafficIncidentDetail built by hand, and the task must unsubscribe its male afterwards.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import static org.junit.Assert.assertEquals;

import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo$TiTrafficInfoIncidentDetails;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo$TiTrafficInfoSearchArea;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoFemale;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.TrafficIncidentDetail;
import com.obsatro.reflectioncontext.interaction.listeners.TrafficIncidentDetailListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.RecordingListenerRegistry;

import org.junit.Test;

public class Task_GetTrafficIncidentDetailTest {

    @Test
    public void theDetailIsAskedForAndItsReplyEndsTheTask() throws Exception {
        RecordingListenerRegistry registry = new RecordingListenerRegistry(1);
        TrafficInfo trafficInfo = new TrafficInfo();
        TrafficIncidentDetailListener listener = reason -> { };

        // Kept so its detail field can be read once the reply has been handled.
        Task_GetTrafficIncidentDetail task = new Task_GetTrafficIncidentDetail(registry, 77, listener);
        ReflectionListener male = registry.subscribed.get(0);
        // Activation makes the task ask for the details. The reply below echoes whatever id the
        // task chose, so the test does not depend on how that id is made.
        male.onInterfaceActivated(trafficInfo);
        ((iTrafficInfoMale) male).TrafficIncidentDetails(trafficInfo.requestId,
                new iTrafficInfo$TiTrafficInfoIncidentDetails((short) 0, null, null, 1200L, 300L, 20, (short) 40,
                        (short) 0, null, null, null, "A1", "Dortmund", "Bremen", "Road works", "Dortmund", "Bremen"));

        // The incident id given to the task reaches the engine request unchanged.
        assertEquals(77, trafficInfo.incidentId);
        TrafficIncidentDetail expected = new TrafficIncidentDetail();
        expected.setRoadName("A1");
        // Of the reply's strings, the expected detail takes "A1" as the road name and the three
        // strings after it as descriptions; the comparison relies on TrafficIncidentDetail's
        // equals.
        expected.setDescriptions("Dortmund", "Bremen", "Road works");
        assertEquals(expected, task.detail);
        assertEquals(registry.subscribed, registry.unsubscribed);
    }

    /** The traffic interface as the engine offers it; only a request for an incident's details is kept. */
    private static final class TrafficInfo extends ReflectionHandler implements iTrafficInfoFemale {
        int requestId;
        int incidentId;

        TrafficInfo() {
            super(null);
        }

        @Override
        public void __bindPeer(ReflectionHandler peer) {
        }

        /**
         * Only the plural GetTrafficIncidentDetails is recorded; a request through the singular
         * GetTrafficIncidentDetail would leave incidentId at 0 and fail the check on 77.
         */
        @Override public void GetTrafficIncidentDetails(int requestId, int trafficIncidentId) {
            this.requestId = requestId;
            this.incidentId = trafficIncidentId;
        }

        @Override public void GetTrafficIncidents(int requestId, iTrafficInfo$TiTrafficInfoSearchArea searchArea) {}
        @Override public void GetTrafficIncidentsInfo(int requestId, int[] incidentIds) {}
        @Override public void GetTrafficIncidentDetail(int requestId, int trafficIncidentId) {}
    }
}
