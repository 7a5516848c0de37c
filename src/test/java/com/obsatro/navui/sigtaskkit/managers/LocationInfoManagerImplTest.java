/*
 * Tests what LocationInfoManagerImpl.addLocation reports when the engine's reply carries no
 * handle. The context subclass returns stand proxies for managers and internals, and every query
 * passed to startQuery is captured. The test completes the first captured query by hand and checks
 * what the caller's callback received.
 */
package com.obsatro.navui.sigtaskkit.managers;

import static org.junit.Assert.assertEquals;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.InternalsProvider;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The location info manager tells the caller of an add how it ended.
 */
public class LocationInfoManagerImplTest {

    /**
     * Every query passed to startQuery, in order; nothing completes them except the test itself.
     */
    private final List<LocationInfoInternals.LocationInfoQuery> queries = new ArrayList<>();

    /** Answers each call plainly: records started queries, zero, false or nothing otherwise. */
    @SuppressWarnings("unchecked")
    private <T> T stand(final Class<T> type) {
        // getInternalHandler returns a proxy of whichever interface it is asked for (args[0]).
        // int, boolean and List results are 0, false and an empty list, so primitive results never
        // unbox null.
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getName().equals("startQuery")) {
                queries.add((LocationInfoInternals.LocationInfoQuery) args[0]);
            } else if (method.getName().equals("getInternalHandler")) {
                return stand((Class<?>) args[0]);
            } else if (method.getReturnType() == int.class) {
                return 0;
            } else if (method.getReturnType() == boolean.class) {
                return false;
            } else if (method.getReturnType() == List.class) {
                return Collections.emptyList();
            }
            return null;
        });
    }

    /** A place the engine could not store (no handle in its reply) is reported to the caller as not added. */
    @Test
    public void failedAddIsReportedToTheCaller() {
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
        final List<String> added = new ArrayList<>();
        final LocationInfoManagerImpl manager = new LocationInfoManagerImpl(context, null);

        // The callback records its two arguments as "id:handle"; the 7 passed here is the value
        // that must come back as the id.
        manager.addLocation(5L, "/", "Cafe Central", null, false, (id, handle) -> added.add(id + ":" + handle), 7, null);
        // Completes the captured query with null where the handle would be.
        queries.get(0).onLocationActionComplete(null, 3);

        // Exactly one callback arrives, carrying 7 and null, so a failed add is still reported
        // once instead of never.
        assertEquals(Collections.singletonList("7:null"), added);
    }
}
