package com.obsatro.navui.util;

import android.text.TextUtils;

import com.obsatro.navui.systemport.SystemSettings;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Helps storing a list of strings in one setting.
 */
public class SettingStringListStore {

    /**
     * Setting in which the whole list is stored as one string, items joined by "##".
     */
    private final SystemSettings settings;
    private final String key;
    private final int maxItems;

    /**
     * Shared result for an empty setting, because "".split("##") would yield one empty item rather
     * than none.
     */
    private static final String[] EMPTY_ARRAY = new String[0];
    
    /**
     * Create a list store in a setting.
     * @param systemSettings In which to store it.
     * @param settingsKey Of the setting.
     * @param maximumItems Maximum number of items to store.
     */
    public SettingStringListStore(SystemSettings systemSettings, String settingsKey, int maximumItems) {
        settings = systemSettings;
        key = settingsKey;
        maxItems = maximumItems;
    }

    /**
     * Get the list of strings.
     */
    public List<String> getStringsAsList() {
        // The list is fixed-size and backed by the array, so add or remove on it throws
        // UnsupportedOperationException.
        return Arrays.asList(getStringsAsArray());
    }

    /**
     * Get the list of strings.
     */
    public Set<String> getStringsAsSet() {
        // Duplicates collapse and the stored order is lost.
        return new HashSet<String>(Arrays.asList(getStringsAsArray()));
    }
    
    /**
     * Get the list of strings.
     */
    public String[] getStringsAsArray() {
        String store = settings.getString(key, "");
        // Empty or missing setting gives zero items. Trailing empty items are dropped by split, so
        // "a##" reads back as ["a"].
        return store.length() > 0 ? store.split("##") : EMPTY_ARRAY;
    }
    
    /**
     * Writes the first maxItemCount entries of beforeArray, skipping every entry equal to
     * exceptValue. "##" goes only between written entries, so a skipped entry leaves no doubled
     * separator. A null exceptValue skips nothing.
     */
    private static void appendItemsExcept(final String[] beforeArray, final String exceptValue, final StringBuilder builder, final int maxItemCount) {
        // maxItemCount may be at most the array length; a negative count writes nothing.
        if(maxItemCount > beforeArray.length) {
            throw new IllegalArgumentException("Invalid lastItem: stringArray.length = " + beforeArray.length + " lastItem = " + maxItemCount);
        }
        boolean appended = false;
        for (int i = 0; i < maxItemCount; i++) {
            if (!beforeArray[i].equals(exceptValue)) {
                if (appended) {
                    builder.append("##");
                }
                builder.append(beforeArray[i]);                         
                appended = true;
            }
        }
    }
    
    /**
     * Add a string to the list.
     * If the string was already there, it is moved to the front of the list.
     * If the resulting list is larger than maxItems, the last one is removed.
     * @param newString To add.
     */
    public void addString(String newString) {
        // Null and empty strings are ignored, because an empty item could not be told apart from
        // an empty list.
        if(TextUtils.isEmpty(newString)) {
            return;
        }
        String[] currentValues = getStringsAsArray();
        // One slot is kept for the new string. Example: maxItems 3, stored [a, b, c], add d:
        // lastItem 2, result "d##a##b".
        int lastItem = Math.min(maxItems-1, currentValues.length);
        // A moved duplicate inside the kept range frees its slot for the next stored item.
        int existingIndex = Arrays.asList(currentValues).indexOf(newString);
        if (existingIndex >= 0 && existingIndex < lastItem && lastItem < currentValues.length) {
            lastItem++;
        }
        StringBuilder newList = new StringBuilder();
        // "##" inside an item becomes a space so the item cannot split into two on reading.
        newList.append(newString.replace("##", " "));
        if(currentValues.length > 0) {
            newList.append("##");
        }
        appendItemsExcept(currentValues, newString, newList, lastItem);
        settings.putString(key, newList.toString());
    }
    
    /**
     * Replace the current list with a new one.
     */
    public void replaceStrings(List<String> list) {
        // Items are written in list order; an empty list stores "", which reads back as no items.
        // maxItems is not applied here.
        StringBuilder newList = new StringBuilder();
        for(String newString: list) {
            if(newList.length() > 0) {
                newList.append("##");
            }
            // Same "##" to space replacement as in addString.
            newList.append(newString.replace("##", " "));
        }
        settings.putString(key, newList.toString());
    }

    /**
     * Remove a string from the recent list.
     * 
     * @param thisString to remove
     */
    public void removeString(final String thisString) {
        String[] currentValues = getStringsAsArray();
        boolean found = false;
        // Scans first so that, when the string is absent, the setting is not written at all.
        for (String value : currentValues) {
            if (value.equals(thisString)) {
                found = true;
                break;
            }
        }
        if (found) {
            StringBuilder newList = new StringBuilder();
            // Every occurrence of thisString is dropped, not only the first.
            appendItemsExcept(currentValues, thisString, newList, currentValues.length);
            settings.putString(key, newList.toString());
        }
    }

    /**
     * Register a listener.
     * @see com.obsatro.navui.systemport.SystemSettings#registerOnSettingChangeListener( com.obsatro.navui.systemport.SystemSettings.OnSettingChangeListener, String)
     */
    public void registerSettingListener(SystemSettings.OnSettingChangeListener listener) {
        // The listener is registered for this store's key only.
        settings.registerOnSettingChangeListener(listener, key);
    }

    /**
     * Unregister a listener.
     * @see com.obsatro.navui.systemport.SystemSettings#unregisterOnSettingChangeListener( com.obsatro.navui.systemport.SystemSettings.OnSettingChangeListener, String)
     */
    public void unregisterSettingListener(SystemSettings.OnSettingChangeListener listener) {
        settings.unregisterOnSettingChangeListener(listener, key);
    }

}
