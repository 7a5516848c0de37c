/*
 * Maps two-letter codes to US and Canadian state, territory and province constants. A static
 * initializer fills a code-keyed map from every StateId when the class loads, and getStateId looks
 * a name up in that map, falling back to STATE_UNKNOWN.
 */
package com.obsatro.navui.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A mapping between state codes and state ids.
 */
public class StateCode {

    /**
     * Keyed by each constant's code and filled only by the static block below, which needs this
     * field to be initialized first; the textual order guarantees that.
     */
    private final static Map<String, StateId> stateIdsByCode = new HashMap<String, StateId>();

    public static StateId getStateId(final ISO3166Map.CountryId countryId, final String stateName) {
        // The lookup is an exact, case-sensitive match on stateName, so "CA" finds
        // US_STATE_CALIFORNIA while "ca" or "California" finds nothing; a null stateName also
        // finds nothing.
        final StateId id = stateIdsByCode.get(stateName);
        // Any miss returns STATE_UNKNOWN rather than null, so callers need no null check.
        return id == null ? StateId.STATE_UNKNOWN : id; 
    }

    /**
     * Each code must be unique across the whole enum, US and Canadian entries alike, or class
     * initialization fails.
     */
    public static enum StateId {
        /**
         * United States.
         */
        US_STATE_ALABAMA("AL"), US_STATE_ALASKA("AK"), US_STATE_ARIZONA("AZ"), US_STATE_ARKANSAS(
                "AR"), US_STATE_CALIFORNIA("CA"), US_STATE_COLORADO("CO"), US_STATE_CONNECTICUT(
                "CT"), US_STATE_DELAWARE("DE"), US_STATE_FLORIDA("FL"), US_STATE_GEORGIA("GA"), US_STATE_HAWAII(
                "HI"), US_STATE_IDAHO("ID"), US_STATE_ILLINOIS("IL"), US_STATE_INDIANA("IN"), US_STATE_IOWA(
                "IA"), US_STATE_KANSAS("KS"), US_STATE_KENTUCKY("KY"), US_STATE_LOUISIANA("LA"),US_STATE_MAINE(
                "ME"), US_STATE_MARYLAND("MD"), US_STATE_MASSACHUSETTS("MA"), US_STATE_MICHIGAN(
                "MI"), US_STATE_MINNESOTA("MN"), US_STATE_MISSISSIPPI("MS"), US_STATE_MISSOURI(
                "MO"), US_STATE_MONTANA("MT"), US_STATE_NEBRASKA("NE"), US_STATE_NEVADA(
                "NV"), US_STATE_NEW_HAMPSHIRE("NH"), US_STATE_NEW_JERSEY("NJ"), US_STATE_NEW_MEXICO(
                "NM"), US_STATE_NEW_YORK("NY"), US_STATE_NORTH_CAROLINA("NC"), US_STATE_NORTH_DAKOTA(
                "ND"), US_STATE_OHIO("OH"), US_STATE_OKLAHOMA("OK"), US_STATE_OREGON(
                "OR"), US_STATE_PENNSYLVANIA("PA"), US_STATE_RHODE_ISLAND("RI"), US_STATE_SOUTH_CAROLINA(
                "SC"), US_STATE_SOUTH_DAKOTA("SD"), US_STATE_TENNESSEE("TN"), US_STATE_TEXAS(
                "TX"), US_STATE_UTAH("UT"), US_STATE_VERMONT("VT"), US_STATE_VIRGINIA(
                "VA"), US_STATE_WASHINGTON("WA"), US_STATE_WEST_VIRGINIA("WV"), US_STATE_WISCONSIN(
                "WI"), US_STATE_WYOMING("WY"), US_WASHINGTON_DC("DC"),US_AMERICAN_SAMOA("AS"),
                US_GUAM("GU"), US_NORTHERN_MARIANA_ISLANDS("MP"), US_PUERTO_RICO("PR"),
                US_MINOR_OUTLYING_ISLANDS("UM"), US_VIRGIN_ISLANDS("VI"),
        /**
         * Canada.
         */
        CA_PROVINCE_ALBERTA("AB"), CA_PROVINCE_BRITISH_COLUMBIA("BC"), CA_PROVINCE_MANITOBA(
                "MB"), CA_PROVINCE_NEW_BRUNSWICK("NB"), CA_PROVINCE_NEWFOUNDLAND(
                "NL"), CA_PROVINCE_NOVA_SCOTIA("NS"), CA_NORTHWEST_TERRITORIES("NT"),CA_NUNAVUT_TERRITORY("NU"),
                        CA_PROVINCE_ONTARIO("ON"),CA_PROVINCE_PEI("PE"), CA_PROVINCE_QUEBEC(
                "QC"), CA_PROVINCE_SASKATCHEWAN("SK"), CA_YUKON_TERRITORY("YT"),
        /**
         * Unknown state
         */
        STATE_UNKNOWN("UK");

        private final String code;

        /**
         * Constructs a new instance of StateId
         * @param code to use for this instance.
         */
        private StateId(final String code) {
            this.code = code;
        }

        /**
         * Returns the state code of this instance.
         * @return the state code.
         */
        public final String getCode() {
            return code;
        }
    }

    static {
        for (final StateId id : StateId.values()) {
            // put returns the previous mapping, so a non-null result means two constants share one
            // code.
            final StateId prev = stateIdsByCode.put(id.getCode(), id);
            if (prev != null) {
                // Thrown from a static initializer, this surfaces as an
                // ExceptionInInitializerError on first use of StateCode.
                throw new IllegalStateException("There is a duplicate state code " + prev + " and "
                        + id);
            }
        }
    }

}
