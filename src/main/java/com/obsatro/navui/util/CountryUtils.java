package com.obsatro.navui.util;

import com.obsatro.navui.viewkit.NavSpeedLimitView;
import com.obsatro.navui.viewkit.NavSpeedLimitView$ShieldType;

/**
 * Country rules for units, speed shields and reporting features, keyed by ISO3166Map.CountryId.
 */
public class CountryUtils {
    /**
     * Checks whether the given country uses miles and feet for Distances.
     * 
     * @param countryCode the three letter ISO code of the country to check
     * @return true when miles and feet are used for distances, false when kilometers and meters are used
     */
    public static boolean usesMilesAndFeet (final ISO3166Map.CountryId countryCode) {
        // This is the same set of countries that gets the USA shield in getShieldType. A null
        // country gives false.
        return ( ( countryCode == ISO3166Map.CountryId.COUNTRY_USA ) ||
                 ( countryCode == ISO3166Map.CountryId.COUNTRY_PRI ) ||
                 ( countryCode == ISO3166Map.CountryId.COUNTRY_VIR ) );
    }

    /**
     * Checks whether the given country uses miles and yards for Distances.
     * 
     * @param countryCode the three letter ISO code of the country to check
     * @return true when miles and yards are used for distances, false when kilometers and meters are used
     */
    public static boolean usesMilesAndYards (final ISO3166Map.CountryId countryCode) {
        return ( countryCode == ISO3166Map.CountryId.COUNTRY_GBR );
    }

    /**
     * Checks if a ShieldType is known for the given country and returns it.
     * BUT the default ShieldType.Normal is also a valid ShieldType...
     * 
     * @param countryCode
     * @return Normal is returned by default even when no such shield is actually defined
     */
    public static NavSpeedLimitView$ShieldType getShieldType (final ISO3166Map.CountryId countryCode) {
        // A switch on a null enum throws NullPointerException, which also applies to the other
        // switch-based methods here.
        switch (countryCode) {
            case COUNTRY_USA:
            case COUNTRY_PRI:
            case COUNTRY_VIR:
                return NavSpeedLimitView$ShieldType.USA;

            case COUNTRY_CAN:
                return NavSpeedLimitView$ShieldType.CANADA;

            default:
                break;
        }

        return NavSpeedLimitView$ShieldType.NORMAL;
    }

    public static boolean isPartOfNorthAmerica (final ISO3166Map.CountryId country) {
        return (    country == ISO3166Map.CountryId.COUNTRY_USA ||
                    country == ISO3166Map.CountryId.COUNTRY_PRI ||
                    country == ISO3166Map.CountryId.COUNTRY_VIR ||
                    country == ISO3166Map.CountryId.COUNTRY_CAN ||
                    country == ISO3166Map.CountryId.COUNTRY_MEX);
    }

    public static boolean isChineseCountry (final ISO3166Map.CountryId countryCode) {
        switch (countryCode) {
            case COUNTRY_CHN:
            case COUNTRY_TWN:
            case COUNTRY_HKG:
            case COUNTRY_MAC:
                return true;
            default:
                return false;
        }
    }

    public static boolean isHighwayExitInfoAvailableCountry (
            final ISO3166Map.CountryId countryCode) {
        switch (countryCode) {
            case COUNTRY_CHN:
            case COUNTRY_TWN:
                return true;
            default:
                return false;
        }
    }

    public static boolean useFrenchHighwayDirections (final ISO3166Map.CountryId country,
            final StateCode.StateId state) {
        // The constant is the receiver, so null country or state gives false.
        return ( ISO3166Map.CountryId.COUNTRY_CAN.equals ( country ) &&
                 StateCode.StateId.CA_PROVINCE_QUEBEC.equals ( state ) );
    }

    public static boolean useSpanishHighwayDirections (final ISO3166Map.CountryId country) {
        return ( ISO3166Map.CountryId.COUNTRY_MEX.equals ( country ) ||
                 ISO3166Map.CountryId.COUNTRY_PRI.equals ( country ) );
    }

    public static boolean countryAllowsSpeedCameraReporting(final ISO3166Map.CountryId countryCode){
        // A null country counts as allowing reporting.
        return (    countryCode != ISO3166Map.CountryId.COUNTRY_FRA &&
                    countryCode != ISO3166Map.CountryId.COUNTRY_CHE &&
                    countryCode != ISO3166Map.CountryId.COUNTRY_LIE &&
                    countryCode != ISO3166Map.CountryId.COUNTRY_TUR &&
                    countryCode != ISO3166Map.CountryId.COUNTRY_MKD );
    }

    public static boolean countryAllowsRiskZoneReporting(final ISO3166Map.CountryId countryCode){
        return ( countryCode == ISO3166Map.CountryId.COUNTRY_FRA );
    }

    public static boolean showExitDrawable (final ISO3166Map.CountryId countryCode) {
        // A null country gets the exit drawable.
        return (    countryCode != ISO3166Map.CountryId.COUNTRY_CAN &&
                    countryCode != ISO3166Map.CountryId.COUNTRY_USA     );
    }

}
