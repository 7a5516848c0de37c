/*
 * Starts a NavKit engine under Robolectric, points a ReflectionConnector at its port and waits
 * until the connector reports itself connected. Connection callbacks reach the test through the
 * main looper, so waitFor polls a condition while idling that looper. tearDown disconnects, stops
 * the engine and then keeps pumping the looper for a while. The connector field is shared between
 * the test and tearDown, so each run closes what it opened.
 */
package com.obsatro.reflectioncontext.connection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obsatro.navkit.NavKit;
import com.obsatro.reflection2.ReflectionFramework;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The reflection context's connection to NavKit: over the loopback socket, through the
 * interface publication and both directions of the authentication.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReflectionConnectorTest {

    /**
     * Null until a test creates a connector; tearDown skips the disconnect in that case.
     */
    private ReflectionConnector connector;

    @After
    public void tearDown() throws InterruptedException {
        if (connector != null) {
            connector.disconnect();
        }
        NavKit.stopEngine();
        // Let the channel see the closed socket and shut its threads down.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Never holds, so waitFor spends its full 300 ms idling the main looper every 10
                // ms.
                return false;
            }
        }, 300);
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Idles the main looper, then checks the condition, about every 10 ms. Returns true as soon as
     * the condition holds and false once millis have passed, so a condition that never holds costs
     * the whole wait.
     */
    private static boolean waitFor(final Condition condition, final long millis) throws InterruptedException {
        final long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    @Test
    public void connectsAndAuthenticatesWithNavKit() throws InterruptedException {
        NavKit.startEngine(0);
        final ReflectionConfig config = new ReflectionConfig();
        // The port is read back from the engine after it was started with 0, rather than fixed in
        // the config.
        config.setPort(NavKit.getPort());
        connector = new ReflectionConnector(config);
        // Listener calls are recorded in order: true for each onConnected, false for each
        // onDisconnected.
        final List<Boolean> reports = new ArrayList<Boolean>();
        connector.addListener(new ConnectorListener() {
            @Override
            public void onConnected() {
                reports.add(true);
            }

            @Override
            public void onDisconnected() {
                reports.add(false);
            }
        });

        connector.connect();
        // connect() returns before the handshake finishes, so the connector must not yet count as
        // connected.
        assertFalse("connected only once authenticated", connector.isConnected());

        // Allows up to 10 seconds for the publication and both directions of authentication to
        // complete.
        assertTrue(waitFor(new Condition() {
            @Override
            public boolean holds() {
                return connector.isConnected();
            }
        }, 10000));
        assertTrue(reports.contains(true));
        // NavKit published the authentication interface and the app activated both of its sides.
        final ReflectionFramework framework = connector.getConnectionObject();
        // Interface 67 must be listed as available on the male side and again on the female side.
        assertTrue(framework.getInterfaceList(ReflectionFramework.INTERFACE_STATE_AVAILABLE, ReflectionFramework.INTERFACE_SIDE_MALE).contains(67));
        assertTrue(framework.getInterfaceList(ReflectionFramework.INTERFACE_STATE_AVAILABLE, ReflectionFramework.INTERFACE_SIDE_FEMALE).contains(67));
    }
}
