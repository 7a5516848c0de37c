/*
 * Holds a country name and an ISO 3166 country id as a serializable value with final fields, whose
 * equality and hash both use the name and the code.
 */
package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.util.ISO3166Map;

import java.io.Serializable;

/**
 * Implementation for a country Country object.
 */
public class SigCountry implements Country, Serializable {

    private final String countryName;
    private final ISO3166Map.CountryId countryCode;

    /**
     * Constructs a country.
     * 
     * @param countryName
     *        name that is associated with the country.
     * @param countryCode
     *        code that is associated with the country.
     */
    public SigCountry(String countryName, ISO3166Map.CountryId countryCode) {
        // A null name is stored as an empty string, so equals and hashCode can call methods on
        // countryName without a null check.
        if (null != countryName) {
            this.countryName = countryName;
        } else {
            this.countryName = "";
        }
        this.countryCode = countryCode;
    }

    @Override
    public String getCountryName() {
        return countryName;
    }

    @Override
    public ISO3166Map.CountryId getCountryCode() {
        return countryCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SigCountry)) {
            return false;
        }
        SigCountry other = (SigCountry) obj;
        // Codes are compared with ==, so two countries match only when they hold the same
        // CountryId instance and equal names; two null codes also match.
        if (countryCode == other.getCountryCode() && countryName.equals(other.getCountryName())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hashCode = 17 * 31 + countryName.hashCode();
        // A null code leaves the hash at 527 plus the name hash, and a present code adds one more
        // multiply-by-31 step.
        if (null != countryCode) {
            hashCode = hashCode * 31 + countryCode.hashCode();
        }
        return hashCode;
    }

    @Override
    public String toString() {
        final StringBuilder b = new StringBuilder();
        b.append("SigCountry (");
        // A null code is printed as the text null.
        b.append(countryName).append(", ").append(countryCode).append(")");
        return b.toString();
    }

}
