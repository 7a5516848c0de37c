/*
 * Drives StockPubSubManager through its registration, put, get and failure paths. A listener
 * registered for a key records "key=value" each time it is told of a change. It reads the value
 * back from the manager at that moment. Notifications are posted to the main looper, so a test
 * must idle that looper before it can see them. Registering a listener twice for the same key,
 * unregistering one that never registered, and reading a key that was never published each throw.
 */
package com.obsatro.navui.stocksystemport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obsatro.navui.systemport.SystemPubSubManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockPubSubManagerTest {

    private final StockPubSubManager pubSub = new StockPubSubManager();

    /**
     * Entries are recorded in the order the notifications run on the main thread.
     */
    private final List<String> published = new ArrayList<String>();

    private final SystemPubSubManager.OnValueChangeListener listener = new SystemPubSubManager.OnValueChangeListener() {
        @Override
        public void onValueChanged(final SystemPubSubManager manager, final String key) {
            // The default of -1 would show up in the entry if the key had no value when the
            // listener ran.
            published.add(key + "=" + manager.getInt(key, -1));
        }
    };

    @Test
    public void subscribersHearChangedValuesOnTheMainThread() {
        pubSub.registerOnValueChangeListener(listener, "count");
        pubSub.putInt("count", 1);
        // Putting the same value again is not a change, so these three puts cause two
        // notifications, not three.
        pubSub.putInt("count", 1);
        pubSub.putInt("count", 2);
        // Nothing has run yet because the notifications are only queued on the main looper.
        assertEquals(0, published.size());
        // Running the main looper's queued tasks delivers both notifications.
        shadowOf(Looper.getMainLooper()).idle();
        // Listeners read the value when they run, so both notifications see the latest one.
        assertEquals(2, published.size());
        assertEquals("count=2", published.get(1));
    }

    @Test
    public void aListenerSubscribesToAKeyOnce() {
        pubSub.registerOnValueChangeListener(listener, "count");
        try {
            // The same listener and key pair is refused with IllegalStateException rather than
            // being added twice.
            pubSub.registerOnValueChangeListener(listener, "count");
            fail("subscribed twice");
        } catch (IllegalStateException expected) {
            // already subscribed
        }
    }

    @Test
    public void unsubscribingAListenerThatIsNotSubscribedFails() {
        try {
            pubSub.unregisterOnValueChangeListener(listener, "count");
            fail("unsubscribed a listener that never subscribed");
        } catch (IllegalStateException expected) {
            // not subscribed
        }
    }

    @Test
    public void readingAValueNeverPublishedThrows() {
        try {
            // The getter without a default throws ValueNotFoundException instead of returning
            // false.
            pubSub.getBoolean("never");
            fail("read a value that was never published");
        } catch (SystemPubSubManager.ValueNotFoundException expected) {
            // nothing published under the key
        }
    }
}
