/*
 * Checks how SettingsUtils stores an enum setting in SystemSettings: as the decimal string of the
 * constant's ordinal. It also checks that reading a stored value names a constant only if the
 * value parses to a valid ordinal, and otherwise gives null. An int ordinal outside the enum is
 * refused and nothing is written.
 */
package com.obsatro.navui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.obsatro.navui.stocksystemport.StockSystemSettings;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsUtilsTest {

    private final SystemSettings settings = new StockSystemSettings(RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.obsatro.navui.settings", Context.MODE_PRIVATE));

    @Test
    public void aListSettingIsStoredAsTheOrdinalOfItsValue() {
        // The constant is stored under "units"; putListSetting returns true on success.
        assertTrue(SettingsUtils.putListSetting(settings, "units",
                SystemSettingsConstants.DistanceSpeedUnits.MILES_FEET, SystemSettingsConstants.DistanceSpeedUnits.class));
        // The stored value is the ordinal as a string, not the constant's name.
        assertEquals(Integer.toString(SystemSettingsConstants.DistanceSpeedUnits.MILES_FEET.ordinal()),
                settings.getString("units", null));
        assertEquals(SystemSettingsConstants.DistanceSpeedUnits.MILES_FEET,
                SettingsUtils.getListSetting(settings, "units", SystemSettingsConstants.DistanceSpeedUnits.class));
    }

    @Test
    public void storedValuesThatNameNoConstantReadAsNull() {
        // "-1" is below every ordinal, so it names no constant.
        settings.putString("units", "-1");
        assertNull(SettingsUtils.getListSetting(settings, "units", SystemSettingsConstants.DistanceSpeedUnits.class));
        // 99 names no constant of DistanceSpeedUnits, so reading it gives null.
        settings.putString("units", "99");
        assertNull(SettingsUtils.getListSetting(settings, "units", SystemSettingsConstants.DistanceSpeedUnits.class));
        // A non-numeric string also reads as null rather than throwing.
        settings.putString("units", "miles");
        assertNull(SettingsUtils.getListSetting(settings, "units", SystemSettingsConstants.DistanceSpeedUnits.class));
        // A key that holds nothing reads as null too.
        assertNull(SettingsUtils.getListSetting(settings, "absent", SystemSettingsConstants.DistanceSpeedUnits.class));
    }

    @Test
    public void anOrdinalOutOfRangeIsNotStored() {
        // This overload takes the ordinal as an int. With 99 it returns false and leaves the key
        // unset.
        assertFalse(SettingsUtils.putListSetting(settings, "units", 99, SystemSettingsConstants.DistanceSpeedUnits.class));
        assertFalse(settings.contains("units"));
    }
}
