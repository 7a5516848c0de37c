package com.obsatro.navui.appkit;

import android.content.Context;
import android.os.Parcelable;

/**
 * Provide options for a search result item based on selected typed address or info provided by the user agent.
 * 
 */
public interface AddressOptions extends Parcelable {
    /**
     * Get the icon for the types of options available.
     * <ul>
     * <li>SHOW_ON_MAP</li>
     * <li>ADD_FAVORITE</li>
     * <li>TRAVEL_VIA</li>
     * <li>ADD_CROSSING</li>
     * <li>DRIVE_HERE</li>
     * <li>SET_WORK</li>
     * <li>SET_HOME</li>
     * </ul>
     * <p>
     * 
     * @param optionType the <code>enum</code> type for which the icon is requested.
     * @param context Context to resolve resources.
     * @return the ID of the icon in the res folder.
     */
    int getIcon(AddressOptions$AddressOptionType optionType, Context context);

    /**
     * Get the description for the types of options available or addresses based on user entered fragment.
     * <ul>
     * <li>ADD_FAVORITE</li>
     * <li>TRAVEL_VIA</li>
     * <li>ADD_CROSSING</li>
     * <li>DRIVE_HERE</li>
     * <li>SET_WORK</li>
     * <li>SET_HOME</li>
     * </ul>
     * <p>
     * 
     * @param optionType the requested <code>enum</code> type of the option.
     * @param context Context to resolve resources.
     * @return the description property for the specified option type.
     */
    String getString(AddressOptions$AddressOptionType optionType, Context context);

    /**
     * Return true if the option is considered primary (<code>isPrimaryOption</code>).
     * <ul>
     * <li>SHOW_ON_MAP</li>
     * <li>ADD_CROSSING</li>
     * <li>DRIVE_HERE</li>
     * </ul>
     * <p>
     * 
     * @param optionType is type to check for options that are populated.
     * @return true if primary.
     */
    boolean isPrimary(AddressOptions$AddressOptionType optionType);
}
