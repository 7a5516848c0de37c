/*
 * Registers two anonymous listeners, one marked with l and one with Otto's Subscribe. It then
 * posts a String, an Integer, unregisters the first listener and posts another String. The
 * recorded list checks both which listeners heard each post and in what order.
 */
package com.f.a;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.obsatro.navui.appkit.events.EventBus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's event bus delivers to methods marked with the shortened Subscribe name and to those
 * marked with Otto's own, and stops when a listener is unregistered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppEventBusTest {

    @Test
    public void deliversToBothMarksUntilUnregistered() {
        final List<String> received = new ArrayList<String>();
        final Object shortMarked = new Object() {
            @l
            public void onText(final String text) {
                received.add("short:" + text);
            }
        };
        final Object ottoMarked = new Object() {
            @Subscribe
            public void onText(final String text) {
                received.add("otto:" + text);
            }
        };
        // Each test gets the bus from EventBus.getInstance(), so registrations made here would be
        // visible to any other test until they are removed.
        final b_2 bus = EventBus.getInstance();
        bus.register(shortMarked);
        bus.register(ottoMarked);

        bus.post("one");
        // Both listeners accept only String, so this post reaches neither and adds nothing to the
        // list.
        bus.post(Integer.valueOf(2));
        bus.unregister(shortMarked);
        bus.post("three");
        // Unregistering the second listener as well leaves the shared bus as the test found it.
        bus.unregister(ottoMarked);

        // The expected order puts otto before short for "one", so the test also fixes the bus's
        // delivery order between the two marks.
        assertEquals(java.util.Arrays.asList("otto:one", "short:one", "otto:three"), received);
    }
}
