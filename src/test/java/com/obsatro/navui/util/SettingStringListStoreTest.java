/*
 * Checks that adding a string SettingStringListStore already holds moves it to the front without
 * dropping or repeating the others.
 */
package com.obsatro.navui.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.obsatro.navui.stocksystemport.StockSystemSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingStringListStoreTest {

    @Test
    public void aStringAddedAgainMovesToTheFrontAndKeepsTheOthers() {
        // The store keeps its list under the key "recent" in StockSystemSettings. Its last
        // argument, 3, equals the number of strings stored here.
        SettingStringListStore store = new SettingStringListStore(new StockSystemSettings(RuntimeEnvironment
                .getApplication().getSharedPreferences("com.obsatro.navui.settings", Context.MODE_PRIVATE)), "recent", 3);
        store.replaceStrings(Arrays.asList("a", "b", "c"));

        // "b" is already in the list, so adding it moves it instead of inserting a second copy.
        store.addString("b");

        // "b" moves to the front, and "a" and "c" keep their relative order, so the list stays
        // three long.
        assertEquals(Arrays.asList("b", "a", "c"), store.getStringsAsList());
    }
}
