/*
 * Checks that PubSubKeyValueObservableBridge presents a StockPubSubManager as a
 * SettingKeyValueObservable. Values put through the bridge must land in the pub-sub store, and
 * missing values must throw unless a default is given. Change notices must reach registered
 * listeners with the bridge as their source.
 */
package com.obsatro.navui.sigappkit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obsatro.navui.core.SettingKeyValueObservable;
import com.obsatro.navui.core.SettingKeyValueObservable$OnValueChangedListener;
import com.obsatro.navui.core.SettingKeyValueObservable$ValueNotFoundException;
import com.obsatro.navui.stocksystemport.StockPubSubManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PubSubKeyValueObservableBridgeTest {

    private final StockPubSubManager pubSub = new StockPubSubManager();

    private final PubSubKeyValueObservableBridge bridge = new PubSubKeyValueObservableBridge(pubSub);

    private final List<String> heard = new ArrayList<String>();

    private final List<SettingKeyValueObservable> sources = new ArrayList<SettingKeyValueObservable>();

    /**
     * Records each notice's source and key in call order.
     */
    private final SettingKeyValueObservable$OnValueChangedListener listener = (source, key) -> {
        sources.add(source);
        heard.add(key);
    };

    @Test
    public void valuesPutThroughTheBridgeArePublished() throws Exception {
        bridge.putBoolean("safe_drive_mode", true);
        bridge.putInt("count", 3);
        bridge.putString("name", "x");

        // Read straight from the pub-sub manager, so the value must have been published there, not
        // only held by the bridge.
        assertTrue(pubSub.getBoolean("safe_drive_mode"));
        assertEquals(3, bridge.getInt("count"));
        assertEquals("x", bridge.getString("name"));
    }

    @Test
    public void aValueNeverPublishedIsNotFoundUnlessADefaultIsGiven() {
        // With a default, a key that was never published yields that default, 7, instead of
        // throwing.
        assertEquals(7, bridge.getInt("never", 7));
        try {
            bridge.getBoolean("never");
            fail("read a value that was never published");
        } catch (SettingKeyValueObservable$ValueNotFoundException expected) {
            // nothing published under the key
        }
    }

    @Test
    public void listenersHearChangesWithTheBridgeAsSourceUntilTheyUnregister() {
        bridge.register(listener, "count");
        pubSub.putInt("count", 1);
        // Runs what is queued on the main looper, so that a notice posted there is delivered
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("count"), heard);
        // The source must be the bridge, not the pub-sub manager that raised the change.
        assertSame(bridge, sources.get(0));

        bridge.unregister(listener, "count");
        pubSub.putInt("count", 2);
        shadowOf(Looper.getMainLooper()).idle();
        // After unregister, the second change adds nothing, so the count stays at one.
        assertEquals(1, heard.size());
    }

    @Test
    public void unregisteringAListenerThatNeverRegisteredDoesNothing() {
        // Unregistering a listener that was never registered must not throw, and no notice may
        // follow.
        bridge.unregister(listener, "count");
        pubSub.putInt("count", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());
    }
}
