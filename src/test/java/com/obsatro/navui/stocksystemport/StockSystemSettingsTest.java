/*
 * Runs StockSystemSettings on a SharedPreferences file from the Robolectric application. The tests
 * check that a missing key throws unless a default is given, that stored values read back, and
 * that remove reports whether a key existed. Listeners are registered per key or for a list of
 * keys. They are told only of real changes to the keys they watch, until they are unregistered. A
 * version string is kept alongside the values.
 */
package com.obsatro.navui.stocksystemport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.obsatro.navui.systemport.SystemSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockSystemSettingsTest {

    /**
     * The tests rely on this file being empty at the start of each test; for example, getVersion
     * is expected to be null.
     */
    private final StockSystemSettings settings = new StockSystemSettings(RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.obsatro.navui.settings", Context.MODE_PRIVATE));

    private final List<String> changed = new ArrayList<String>();

    /**
     * The listener records only the key, so the assertions check which keys changed and how often.
     */
    private final SystemSettings.OnSettingChangeListener listener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(final SystemSettings source, final String key) {
            changed.add(key);
        }
    };

    @Test
    public void readingAMissingSettingWithoutDefaultThrows() {
        try {
            settings.getBoolean("missing");
            fail("a missing boolean was read");
        } catch (SystemSettings.SettingNotFoundException expected) {
            // the key has no value
        }
        try {
            settings.getString("missing");
            fail("a missing string was read");
        } catch (SystemSettings.SettingNotFoundException expected) {
            // the key has no value
        }
        // The getters that take a default return it for a missing key instead of throwing.
        assertEquals("fallback", settings.getString("missing", "fallback"));
        assertEquals(7, settings.getInt("missing", 7));
    }

    @Test
    public void storedValuesAreReadBack() throws Exception {
        // Each put returns true once the value is stored.
        assertTrue(settings.putString("key.string", "value"));
        assertTrue(settings.putInt("key.int", 3));
        assertTrue(settings.putBoolean("key.bool", true));
        assertEquals("value", settings.getString("key.string"));
        assertEquals(3, settings.getInt("key.int"));
        assertTrue(settings.getBoolean("key.bool"));
        // remove returns true only when the key held a value, so the second call on the same key
        // returns false.
        assertTrue(settings.remove("key.string"));
        assertFalse(settings.remove("key.string"));
        assertFalse(settings.contains("key.string"));
    }

    @Test
    public void listenersHearOnlyChangesOfTheirKeys() {
        settings.registerOnSettingChangeListener(listener, "watched");
        settings.putString("watched", "a");
        // Writing the value the key already holds is not a change and is not heard. Only "a" and
        // then "c" reach the listener.
        settings.putString("watched", "a");
        // A key the listener did not register for is not heard.
        settings.putString("other", "b");
        settings.putString("watched", "c");
        assertEquals(Arrays.asList("watched", "watched"), changed);

        // Once the listener is unregistered, later writes to "watched" add nothing, so the count
        // stays at 2.
        settings.unregisterOnSettingChangeListener(listener, "watched");
        settings.putString("watched", "d");
        assertEquals(2, changed.size());
    }

    @Test
    public void aListenerOfSeveralKeysHearsEach() {
        // Registering for a list of keys works as one registration per key, and the list form also
        // unregisters them all.
        settings.registerOnSettingsChangeListener(listener, Arrays.asList("first", "second"));
        settings.putBoolean("first", true);
        settings.putBoolean("second", true);
        settings.unregisterOnSettingsChangeListener(listener, Arrays.asList("first", "second"));
        // This write comes after unregistering, so it does not appear in changed.
        settings.putBoolean("first", false);
        assertEquals(Arrays.asList("first", "second"), changed);
    }

    @Test
    public void theVersionOfTheDefinitionIsKept() {
        // getVersion is null until setVersion stores a value.
        assertEquals(null, settings.getVersion());
        settings.setVersion("2");
        assertEquals("2", settings.getVersion());
    }
}
