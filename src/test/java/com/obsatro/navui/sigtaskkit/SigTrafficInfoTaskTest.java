/*
 * Tests SigTrafficInfoTask with every collaborator built by one proxy factory. The context
 * subclass answers each manager request and the internals provider with stand proxies. Those
 * proxies run posted runnables at once and capture each listener passed to
 * getTrafficIncidentInformation. The test watches incident 1 and answers the first captured
 * request, then switches to incident 2 and answers the second. It checks that the second incident
 * shown carries its own reason.
 */
package com.obsatro.navui.sigtaskkit;

import static org.junit.Assert.assertEquals;

import com.obsatro.navui.sigtaskkit.internals.InternalsProvider;
import com.obsatro.navui.sigtaskkit.internals.TrafficInfoInternals;
import com.obsatro.navui.sigtaskkit.internals.TrafficInfoInternals$TrafficIncidentInfoListener;
import com.obsatro.navui.sigtaskkit.managers.TaskKitManager;
import com.obsatro.navui.sigtaskkit.trafficinfo.SigTrafficIncident;
import com.obsatro.navui.sigtaskkit.trafficinfo.SigTrafficIncidentDetailInfo;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;
import com.obsatro.navui.taskkit.traffic.TrafficIncident;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The traffic info task hands its listener the watched incident with that incident's own details.
 */
public class SigTrafficInfoTaskTest {

    /**
     * Filled in request order, so index 0 holds the request for incident 1 and index 1 the request
     * for incident 2.
     */
    private final List<TrafficInfoInternals$TrafficIncidentInfoListener> requests = new ArrayList<>();

    /** Answers each call plainly: runs posted runnables, records detail requests, empty lists. */
    @SuppressWarnings("unchecked")
    private <T> T stand(final Class<T> type) {
        // Running postRunnable inline makes the task's posted work finish before the call returns.
        // The detail listener is the second argument of getTrafficIncidentInformation.
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getName().equals("postRunnable")) {
                ((Runnable) args[0]).run();
            } else if (method.getName().equals("getTrafficIncidentInformation")) {
                requests.add((TrafficInfoInternals$TrafficIncidentInfoListener) args[1]);
            } else if (method.getName().equals("getInternalHandler")) {
                return stand(TrafficInfoInternals.class);
            } else if (method.getReturnType() == List.class) {
                return Collections.emptyList();
            } else if (method.getReturnType() == boolean.class) {
                return false;
            }
            return null;
        });
    }

    /**
     * Only the id and the reason in the detail info differ between incidents; every other
     * constructor argument is fixed.
     */
    private static SigTrafficIncident incident(final int id, final String reason) {
        return new SigTrafficIncident(id, null, null, null, 100, 60, 30, "A1",
                new SigTrafficIncidentDetailInfo(reason, null, null, null), 50, null);
    }

    @Test
    public void anotherIncidentIsShownWithItsOwnDetails() {
        // Overrides both lookups so that every manager and the internals provider the task asks
        // for is a stand proxy.
        final SigTaskContext context = new SigTaskContext(stand(TaskContext$SystemAdaptation.class)) {
            @Override
            public <T extends TaskKitManager> T getManager(final Class<T> managerClass) {
                return stand(managerClass);
            }

            @Override
            public InternalsProvider getInternalsProvider() {
                return stand(InternalsProvider.class);
            }
        };
        final List<TrafficIncident> shown = new ArrayList<>();
        final SigTrafficInfoTask task = new SigTrafficInfoTask(context);

        // shown::add collects every incident delivered to the listener, in delivery order.
        task.setTrafficInfoListener(1, shown::add);
        requests.get(0).onTrafficIncidentInfo(incident(1, "accident"));
        // Switching the watched incident to 2 issues a second request. Answering it must show
        // "roadworks", not the earlier "accident".
        task.setTrafficInfoListener(2, shown::add);
        requests.get(1).onTrafficIncidentInfo(incident(2, "roadworks"));

        assertEquals("roadworks", ((SigTrafficIncidentDetailInfo) shown.get(1).getDetailedInformation()).getReason());
    }
}
