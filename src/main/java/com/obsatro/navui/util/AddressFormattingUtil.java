package com.obsatro.navui.util;

import android.content.Context;
import android.text.TextUtils;

import com.obsatro.navui.taskkit.Address2;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.route.Country;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Formats addresses and locations for display. A street line puts the house number before or
 * after the street as is the custom of the country of the address; a place line joins the post
 * code, the city and the state. The country is shown only when it differs from the current
 * country.
 */
public final class AddressFormattingUtil {

    /**
     * The texts and images of a formatted search result.
     */
    public static final class FormattedAddress {
        /** The first text, such as the name of the location. */
        public String primaryText;

        /** The second text. */
        public String secondaryText;

        /** The third text. */
        public String tertiaryText;

        /** The drawable of the flag of the country, or 0 for none. */
        public int flagResourceId;

        /** The icon set of a point of interest, or null. */
        public String iconSetId;
    }

    /** The countries where the house number comes before the street. */
    private static final Set<ISO3166Map.CountryId> HOUSE_NUMBER_FIRST = EnumSet.of(
            ISO3166Map.CountryId.COUNTRY_USA, ISO3166Map.CountryId.COUNTRY_CAN, ISO3166Map.CountryId.COUNTRY_GBR,
            ISO3166Map.CountryId.COUNTRY_IRL, ISO3166Map.CountryId.COUNTRY_FRA, ISO3166Map.CountryId.COUNTRY_AUS,
            ISO3166Map.CountryId.COUNTRY_NZL, ISO3166Map.CountryId.COUNTRY_IND, ISO3166Map.CountryId.COUNTRY_SGP,
            ISO3166Map.CountryId.COUNTRY_MYS, ISO3166Map.CountryId.COUNTRY_ZAF, ISO3166Map.CountryId.COUNTRY_LUX,
            ISO3166Map.CountryId.COUNTRY_MCO, ISO3166Map.CountryId.COUNTRY_PRI);

    /** The key of the address in the detailed data of a point of interest. */
    private static final String DETAILED_DATA_ADDRESS_KEY = "address";

    private AddressFormattingUtil() {
    }

    /**
     * @return true if the house number comes before the street in the country.
     */
    public static boolean isHouseNumberBeforeStreet(final ISO3166Map.CountryId countryId) {
        return countryId != null && HOUSE_NUMBER_FIRST.contains(countryId);
    }

    /**
     * @return true if the house number comes before the street in the country.
     */
    public static boolean isHouseNumberBeforeStreet(final Country country) {
        return country != null && isHouseNumberBeforeStreet(country.getCountryCode());
    }

    private static ISO3166Map.CountryId countryIdOf(final Address2 address) {
        final Country country = address.getCountry();
        return (country != null) ? country.getCountryCode() : null;
    }

    private static String join(final String separator, final String... parts) {
        final StringBuilder builder = new StringBuilder();
        for (final String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    private static String streetLine(final Address2 address, final String houseNumber) {
        final String street = address.getStreetName();
        if (TextUtils.isEmpty(street)) {
            return "";
        }
        return isHouseNumberBeforeStreet(countryIdOf(address)) ? join(" ", houseNumber, street)
                : join(" ", street, houseNumber);
    }

    private static String placeLine(final Address2 address) {
        final String city = TextUtils.isEmpty(address.getCityName()) ? address.getLocalityName() : address.getCityName();
        return join(" ", address.getPostCode(), join(", ", city, address.getStateAbbreviation()));
    }

    private static String countryName(final Address2 address) {
        final Country country = address.getCountry();
        return (country != null) ? country.getCountryName() : null;
    }

    /**
     * The street line and the place line with the country of an address.
     *
     * @return The two lines, or null when the address has neither.
     */
    public static List<String> formatTwoLineAddress(final Address2 address) {
        if (address == null) {
            return null;
        }
        final String first = streetLine(address, address.getHouseNumber());
        final String second = join(", ", placeLine(address), countryName(address));
        if (first.length() == 0 && second.length() == 0) {
            return null;
        }
        return Arrays.asList(first, second);
    }

    /**
     * The street line and the place line of the address of a location, without the country. A
     * location without a street shows its name on the first line.
     *
     * @return The two lines, or null when the location has no address.
     */
    public static List<String> formatTwoLineAddressWithoutCountry(final Context context, final Location2 location) {
        final Address2 address = location.getAddress();
        if (address == null) {
            return null;
        }
        String first = streetLine(address, address.getHouseNumber());
        if (first.length() == 0 && !TextUtils.isEmpty(location.getName())) {
            first = location.getName();
        }
        return Arrays.asList(first, placeLine(address));
    }

    /**
     * The name of a location, or else its address, on one line.
     */
    public static String formatOneLineDisplayName(final Location2 location) {
        if (!TextUtils.isEmpty(location.getName())) {
            return location.getName();
        }
        final Address2 address = location.getAddress();
        if (address == null) {
            return "";
        }
        return join(", ", streetLine(address, address.getHouseNumber()), placeLine(address));
    }

    /**
     * The name of a location, or else its street, or else its city.
     *
     * @return The name, or null when the location has none of them.
     */
    public static String formatSimpleDisplayName(final Context context, final Location2 location) {
        if (location == null) {
            return null;
        }
        if (!TextUtils.isEmpty(location.getName())) {
            return location.getName();
        }
        final Address2 address = location.getAddress();
        if (address == null) {
            return null;
        }
        final String street = streetLine(address, address.getHouseNumber());
        if (street.length() > 0) {
            return street;
        }
        final String city = formatSimpleCityAndLocality(address.getCityName(), address.getLocalityName(),
                address.getStateAbbreviation(), address.getPostCode());
        return (city.length() > 0) ? city : null;
    }

    /**
     * The city, with the locality when it differs, the state and else the post code.
     */
    public static String formatSimpleCityAndLocality(final String city, final String locality,
            final String stateAbbreviation, final String postCode) {
        final String place = (!TextUtils.isEmpty(locality) && !locality.equals(city)) ? join(", ", locality, city) : city;
        final String name = join(", ", place, stateAbbreviation);
        return (name.length() > 0) ? name : join("", postCode);
    }

    /**
     * The address as the map describes it, or else its two lines on one.
     */
    public static String getLocalizedAddress(final Address2 address) {
        if (address == null) {
            return null;
        }
        final String localized = address.getLocalizedAddressStringForLocation();
        if (!TextUtils.isEmpty(localized)) {
            return localized;
        }
        final List<String> lines = formatTwoLineAddress(address);
        return (lines != null) ? join(", ", lines.get(0), lines.get(1)) : null;
    }

    /**
     * The destination of a route sent from the cloud: its street and city, with the country when
     * the route crosses a border.
     */
    public static String formatNavCloudDestinationDisplayName(final Context context, final Address2 start,
            final Address2 end) {
        if (end == null) {
            return null;
        }
        final String name = join(", ", streetLine(end, end.getHouseNumber()), placeLine(end));
        final ISO3166Map.CountryId endCountry = countryIdOf(end);
        if (start != null && endCountry != null && endCountry != countryIdOf(start)) {
            return join(", ", name, countryName(end));
        }
        return name;
    }

    /**
     * The address of a search result: the street with the house number that was searched, and the
     * place, with the country and its flag when it is not the current country.
     */
    public static FormattedAddress formatResultAddress(final Context context, final Address2 address,
            final ISO3166Map.CountryId currentCountry, final String unmatchedHouseNumber) {
        final FormattedAddress result = new FormattedAddress();
        final String houseNumber = !TextUtils.isEmpty(address.getHouseNumber()) ? address.getHouseNumber()
                : unmatchedHouseNumber;
        final String street = streetLine(address, houseNumber);
        final String place = placeLine(address);
        if (street.length() > 0) {
            result.primaryText = street;
            result.secondaryText = place;
        } else {
            result.primaryText = place;
        }
        addCountry(context, result, countryIdOf(address), currentCountry, countryName(address));
        return result;
    }

    /**
     * A search result found by its name: the name, then the address.
     */
    public static FormattedAddress formatResultAddressWithName(final Context context, final Location2 location,
            final String textToFind, final ISO3166Map.CountryId currentCountry, final String unmatchedHouseNumber) {
        final Address2 address = location.getAddress();
        if (address == null) {
            final FormattedAddress result = new FormattedAddress();
            result.primaryText = location.getName();
            return result;
        }
        final FormattedAddress result = formatResultAddress(context, address, currentCountry, unmatchedHouseNumber);
        final String tertiary = join(", ", result.secondaryText, result.tertiaryText);
        result.tertiaryText = (tertiary.length() > 0) ? tertiary : null;
        result.secondaryText = result.primaryText;
        result.primaryText = location.getName();
        return result;
    }

    /**
     * A point of interest: its name, then its address.
     */
    public static FormattedAddress formatResultPoi(final Context context, final Poi2 poi,
            final ISO3166Map.CountryId currentCountry) {
        final FormattedAddress result = new FormattedAddress();
        result.primaryText = poi.getName();
        final Address2 address = poi.getAddress();
        String detailed = getAddressFromDetailedData(poi);
        if (detailed == null) {
            detailed = poi.getLocalizedAddress();
        }
        if (!TextUtils.isEmpty(detailed)) {
            result.secondaryText = detailed;
        } else if (address != null) {
            result.secondaryText = join(", ", streetLine(address, address.getHouseNumber()), placeLine(address));
        }
        if (address != null) {
            addCountry(context, result, countryIdOf(address), currentCountry, null);
        }
        return result;
    }

    private static void addCountry(final Context context, final FormattedAddress result,
            final ISO3166Map.CountryId country, final ISO3166Map.CountryId currentCountry, final String name) {
        if (country != null && country != currentCountry) {
            result.flagResourceId = ISO3166Util.getCountryFlag(context, country);
            if (name != null) {
                result.tertiaryText = name;
            }
        }
    }

    /**
     * @return The address in the detailed data of a point of interest, or null.
     */
    public static String getAddressFromDetailedData(final Poi2 poi) {
        final Map<String, String> data = poi.getDetailedData();
        if (data == null) {
            return null;
        }
        final String address = data.get(DETAILED_DATA_ADDRESS_KEY);
        return TextUtils.isEmpty(address) ? null : address;
    }
}
