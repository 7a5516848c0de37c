/*
 * Supplies the display text, primary flag and icon for each address option type offered for one
 * address, and carries that address through an Android Parcel. The address only changes the
 * drive-here text; every other option gets a fixed string resource, and only the drive-here and
 * thrill-destination options get an icon from the theme.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.navui.appkit.AddressOptions;
import com.obsatro.navui.appkit.AddressOptions$AddressOptionType;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.Theme;

/**
 * Simple class to represent AddressOptions item found in list.
 */
public class SigAddressOptions implements AddressOptions {

    /**
     * Creator object needed to serialize object from Parcel.
     */
    public static final Parcelable.Creator<SigAddressOptions> CREATOR = new Parcelable.Creator<SigAddressOptions>() {
        // Rebuilds the object through the private Parcel constructor, which reads the fields in
        // the order writeToParcel wrote them.
        public SigAddressOptions createFromParcel(final Parcel in) {
            return new SigAddressOptions(in);
        }

        public SigAddressOptions[] newArray(final int size) {
            return new SigAddressOptions[size];
        }
    };

    /**
     * May be null or empty; in either case the drive-here text is shown without an address.
     */
    private final String address;

    /**
     * Second constructor for this class.
     * 
     * @param address
     *            the String address that this object should represent.
     */
    public SigAddressOptions(final String address) {
        super();
        this.address = address;
    }

    @Override
    public String getString(final AddressOptions$AddressOptionType type, final Context context) {
        String result;

        // Types not listed here throw an IllegalArgumentException rather than returning null.
        switch (type) {
        case SET_HOME:
            result = context.getResources().getString(R.string.navui_address_option_set_home);
            break;

        case TRAVEL_VIA:
            result = context.getResources().getString(R.string.navui_address_option_travel_via);
            break;

        case SHOW_ON_MAP:
            result = context.getResources().getString(R.string.navui_address_option_show_on_map);
            break;

        case SET_WORK:
            result = context.getResources().getString(R.string.navui_address_option_set_work);
            break;

        case ADD_FAVORITE:
            result = context.getResources().getString(R.string.navui_address_option_add_new_place);
            break;

        case ADD_CROSSING:
            result = context.getResources().getString(R.string.navui_address_option_add_crossing);
            break;

        case DRIVE_HERE:
            // Only a non-empty address is shown in brackets.
            if (address != null && address.length() > 0) {
                // If the theme does not define this text, the result stays null and no address is
                // appended.
                result = Theme.getString(context, R.attr.navui_driveHereWithAddressText, null);
                if (result != null) {
                    // For the address "Main St 1" this appends " [Main St 1]" to the themed text.
                    result += " [" + address + "]";
                }
            } else {
                result = Theme.getString(context, R.attr.navui_driveHereText, null);
            }
            break;

        case SET_THRILL_DESTINATION:
            result = context.getResources().getString(R.string.navui_address_option_set_thrill_destination);
            break;

        case UPDATE:
            result = context.getResources().getString(R.string.navui_address_option_update);
            break;

        default:
            throw new IllegalArgumentException("Unexpected AddressOptionType. Got " + type);
        }
        return result;
    }

    @Override
    public boolean isPrimary(final AddressOptions$AddressOptionType type) {
        final boolean result;

        // Show-on-map, add-crossing and any other type are treated as not primary.
        switch (type) {
        case SET_HOME:
        case SET_WORK:
        case TRAVEL_VIA:
        case ADD_FAVORITE:
        case DRIVE_HERE:
        case SET_THRILL_DESTINATION:
        case UPDATE:
            result = true;
            break;

        case SHOW_ON_MAP:
        case ADD_CROSSING:
        default:
            result = false;
            break;
        }
        return result;
    }

    @Override
    public int getIcon(final AddressOptions$AddressOptionType type, final Context context) {
        int result;

        switch (type) {
        case DRIVE_HERE:
            result = Theme.getResourceId(context, R.attr.navui_driveHereIcon);
            // A theme lookup result of 0 or -1 is folded to 0, so callers only need to check for 0
            // to find that there is no icon.
            if (result == 0 || result == -1) {
                result = 0;
            }
            break;

        case SET_THRILL_DESTINATION:
            result = Theme.getResourceId(context, R.attr.navui_thrillDestinationIcon);
            if (result == 0 || result == -1) {
                result = 0;
            }
            break;

        // All other types have no icon and return 0.
        default:
            result = 0;
        }

        return result;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The address is the only state written; any field added later must also be written here
        // and read in the same order in the Parcel constructor.
        dest.writeString(address);
    }

    private SigAddressOptions(final Parcel in) {
        address = in.readString();
    }

}
