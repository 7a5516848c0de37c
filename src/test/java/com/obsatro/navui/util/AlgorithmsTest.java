/*
 * Checks the order in which Algorithms.computeHamiltonianCycle returns stops. Each stop is a
 * Location2 proxy that answers only getName and getCoordinate. Four stops are placed so that a
 * stop listed earlier joins the tree at a stop listed after it.
 */
package com.obsatro.navui.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlgorithmsTest {

    /**
     * Any method other than getName and getCoordinate returns null.
     */
    private static Location2 stop(final String name, final double latitude, final double longitude) {
        return (Location2) Proxy.newProxyInstance(Location2.class.getClassLoader(), new Class<?>[] {Location2.class},
                (proxy, method, args) -> "getName".equals(method.getName()) ? name
                        : "getCoordinate".equals(method.getName()) ? new Wgs84CoordinateImpl(latitude, longitude) : null);
    }

    @Test
    public void aStopJoinsTheTreeAtItsNearestStopWhateverItsIndex() {
        // B is nearest to the start and A nearest to B, so the tree is start-B-A plus B-E.
        final List<Location2> stops = Arrays.asList(stop("start", 0, 0), stop("A", 0, 2), stop("B", 0, 1),
                stop("E", 2.5, 1));
        final List<String> order = new ArrayList<String>();
        // The returned list leaves out the first stop, the start, and holds the other three.
        for (final Location2 location : Algorithms.computeHamiltonianCycle(stops)) {
            order.add(location.getName());
        }
        // A comes right after B even though it was listed before B. E is 2.5 from B and about 2.69
        // from both A and the start, so E hangs off B and follows A.
        assertEquals(Arrays.asList("B", "A", "E"), order);
    }
}
