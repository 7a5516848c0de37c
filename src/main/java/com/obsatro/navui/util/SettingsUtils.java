package com.obsatro.navui.util;

import android.content.SharedPreferences;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.SettingNotFoundException;

/**
 * Utilities and convenience functions for dealing with settings.
 */
public class SettingsUtils {
    
    /**
     * Get a setting that is meant to be interpreted as a list id.
     * 
     * @param systemSettings
     *            to read from
     * 
     * @param key
     *            of setting
     * 
     * @return int in key
     * 
     * @throws SettingNotFoundException
     *             if it doesn't contain a string
     * 
     * @throws NumberFormatException
     *             if it doesn't contain a valid integer
     */
    public static int getListSetting(SystemSettings systemSettings, String key)
            throws SettingNotFoundException {
        // The one-argument getString is the source of SettingNotFoundException; a present but
        // non-numeric value throws NumberFormatException from parseListSetting.
        return parseListSetting(key, systemSettings.getString(key));
    }

    /**
     * Get a setting that is meant to be interpreted as a list id.
     * 
     * @param systemSettings
     *            to read from
     * 
     * @param key
     *            of setting
     * 
     * @param defaultInt
     *            to return if key is not found
     * 
     * @return int in key, or defaultInt
     * 
     * @throws NumberFormatException
     *             if it doesn't contain a valid integer
     */
    public static int getListSetting(SystemSettings systemSettings, String key, int defaultInt) {
        // The default is stored as text so a missing key parses back to defaultInt.
        return parseListSetting(key, systemSettings.getString(key, Integer.toString(defaultInt)));
    }

    /**
     * Get a setting that is meant to be interpreted as a list id.
     * 
     * @param systemSettings
     *            to read from
     * 
     * @param <T>
     *            type of the enum to return
     * 
     * @param key
     *            of setting
     * 
     * @param enumClass
     *            of type T
     * 
     * @return idx'th enum constant of enumClass, or null if not set or invalid
     */
    public static <T extends Enum<T>> T getListSetting(SystemSettings systemSettings, String key,
            Class<T> enumClass) {
        // The stored value is the enum ordinal as a decimal string. Missing, non-numeric and
        // out-of-range values all give null; none of them throws.
        T result = null;
        String strVal = systemSettings.getString(key, null);
        if (strVal == null) {
            result = null;
        } else {
            try {
                int idx = Integer.parseInt(strVal);
                T[] enumValues = enumClass.getEnumConstants();
                // Negative numbers are rejected as well as values beyond the last constant.
                if (idx < 0 || idx >= enumValues.length) {
                    if (Log.errorEnabled) {
                        new StringBuilder("Settings key '").append(key).append("' contains a number (").append(idx)
                                .append(") which is out of bounds, there are only ").append(enumValues.length)
                                .append(" enum values");
                    }
                    result = null;
                } else {
                    result = enumValues[idx];
                }
            } catch (NumberFormatException nfe) {
                if (Log.errorEnabled) {
                    new StringBuilder("Settings key '").append(key)
                            .append("' doesn't contain a number, it contains ").append(strVal);
                }
                result = null;
            }
        }
        return result;
    }

    /**
     * Put a setting that is meant to be interpreted as a list id.
     * 
     * @param systemSettings
     *            to write to
     * 
     * @param <T>
     *            type of the enum to put
     * 
     * @param key
     *            of setting
     * 
     * @param valueToPut
     *            to set
     * 
     * @param enumClass
     *            of type T
     * 
     * @return true if valueToPut is found in enumClass and put value was done, false otherwise
     */
    public static <T extends Enum<T>> boolean putListSetting(SystemSettings systemSettings,
            String key, T valueToPut, Class<T> enumClass) {
        // Compared by identity against the constants, so a null valueToPut matches nothing and
        // nothing is written.
        boolean putNeeded = false;

        T[] enumValues = enumClass.getEnumConstants();
        for (T enumValue : enumValues) {
            if (enumValue == valueToPut) {
                putNeeded = true;
                break;
            }
        }
        if (putNeeded) {
            // Only the ordinal is stored, so reordering or inserting enum constants changes what
            // existing stored values mean.
            systemSettings.putString(key, String.valueOf(valueToPut.ordinal()));
        }
    
        return putNeeded;
    }
    
    /**
     * The same as putListSetting(systemSettings, key, valueToSet, enumClass), in the argument
     * order some callers use.
     */
    public static <T extends Enum<T>> boolean setListSetting(SystemSettings systemSettings,
            String key, Class<T> enumClass, T valueToSet) {
        return putListSetting(systemSettings, key, valueToSet, enumClass);
    }

    /**
     * Put a setting that is meant to be interpreted as a list id.
     * 
     * @param systemSettings
     *            to write to
     * 
     * @param <T>
     *            type of the enum to put
     * 
     * @param key
     *            of setting
     * 
     * @param ordinal
     *            of the enum to set
     * 
     * @param enumClass
     *            of type T
     * 
     * @return true if ordinal is found in enumClass and put value was done, false otherwise
     */
    public static <T extends Enum<T>> boolean putListSetting(SystemSettings systemSettings,
            String key, int ordinal, Class<T> enumClass) {
        // Any ordinal outside 0 to length minus 1, negative included, is caught below and returns
        // false without writing.
        boolean putResult = false;
        T[] enumValues = enumClass.getEnumConstants();

        try {
            // enumValues[ordinal].ordinal() equals ordinal; the lookup is what checks the range.
            systemSettings.putString(key, String.valueOf(enumValues[ordinal].ordinal()));
            putResult = true;
        } catch (ArrayIndexOutOfBoundsException ioobe) {

            if (Log.errorEnabled) {
                new StringBuilder("Settings key '").append(key).append("' doesn't contain ordinal ")
                        .append(ordinal);
            }

            putResult = false;
        }

        return putResult;
    }
    
    /**
     * Same default-as-text approach as the SystemSettings overload; a non-numeric value throws
     * NumberFormatException.
     */
    public static int getListSetting(SharedPreferences preferences, String key, int defaultInt) {
        return parseListSetting(key, preferences.getString(key, Integer.toString(defaultInt)));
    }

    /**
     * @throws NumberFormatException when strVal is not a valid integer
     */
    private static int parseListSetting(String key, String strVal) {
        try {
            return Integer.parseInt(strVal);
        } catch (NumberFormatException nfe) {
            if (Log.errorEnabled) {
                new StringBuilder("Settings key '").append(key)
                        .append("' doesn't contain a number, it contains ").append(strVal);
            }
            // Rethrown after logging so callers still see the failure.
            throw nfe;
        }
    }

    private SettingsUtils() {
        // Fails even when instantiated by reflection.
        throw new AssertionError();
    }
}
