/*
 * Checks how DecisionPointStateController classes a decision point against the alternative routes
 * of a planning task, using proxies that each answer one named method.
 */
package com.obsatro.navui.sigappkit.controllers;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteElementsTask;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.viewkit.DecisionPointType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DecisionPointStateControllerTest {

    /**
     * The proxy answers value for the method called name, the given id boxed as a Long for any
     * method whose name ends in Id, and null for everything else.
     */
    private static <T> T proxy(final Class<T> type, final String name, final Object value, final long id) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> name.equals(method.getName()) ? value
                        : method.getName().endsWith("Id") ? (Object) Long.valueOf(id) : null));
    }

    @Test
    public void theSecondSlowerAlternativeIsShownAsSecondary() {
        final Route first = proxy(Route.class, "getTimeDifference", Integer.valueOf(-60), 1L);
        final Route second = proxy(Route.class, "getTimeDifference", Integer.valueOf(-120), 2L);
        final RoutePlanningTask task = proxy(RoutePlanningTask.class, "getAlternativeRoutes", List.of(first, second), 0L);
        // The point's time difference of -120 and id 2 match the second alternative, the slower of
        // the two at -60 and -120, so it is expected as the secondary slower alternative.
        final RouteElementsTask.DecisionPoint point =
                proxy(RouteElementsTask.DecisionPoint.class, "timeDifference", Integer.valueOf(-120), 2L);

        assertEquals(DecisionPointType.ALTERNATIVE_SLOWER_SECONDARY,
                DecisionPointStateController.getDecisionPointType(task, point));
    }
}
