/*
 * Holds one address whose fields are all set once in the constructor. The constructor also works
 * out the address type from which parts have text. getLocalizedAddressStringForLocation joins the
 * non-empty parts in a fixed order for display. toString lists every non-null part with a short
 * key for diagnostics. hasText is the emptiness test used by the type derivation and the display
 * string: a part counts as missing when it is null or has length zero.
 */
package com.obsatro.navui.sigtaskkit.location;

import com.obsatro.navui.sigtaskkit.route.SigCountry;
import com.obsatro.navui.taskkit.Address2;
import com.obsatro.navui.taskkit.Address2$AddressType;
import com.obsatro.navui.taskkit.route.Country;

import java.io.Serializable;

/**
 * Represents an Address in a standardized fashion.
 */
public class SigAddress2 implements Address2, Serializable {
    
    /**
     * Any of these parts may be null or empty. The type derivation and the localized string treat
     * both cases as missing, while toString skips only null.
     */
    private final String houseNumber, buildingName, apartmentName;
    private final String streetName, localityName, cityName, postCode;
    private final String provinceName, stateName, stateAbbreviation, countyName, districtName, crossing;

    /**
     * May be null. Both getLocalizedAddressStringForLocation and toString check it before reading
     * the name or code.
     */
    private final SigCountry country;
    /**
     * Never null, because the constructor starts from UNKNOWN and only replaces it. This lets
     * toString call name() on it without a check.
     */
    private final Address2$AddressType addressType;
    
    /**
     * Constructor.
     * 
     * @param houseNumber The house number
     * @param buildingName The building name
     * @param apartmentName The apartment name
     * @param streetName The street name
     * @param localityName The locality name
     * @param cityName The city name 
     * @param postCode The post code 
     * @param newCountry The country 
     * @param provinceName The province name 
     * @param stateName The state name 
     * @param stateAbbreviation The state abbreviation 
     * @param countyName The county name 
     * @param districtName The district name 
     * @param crossing The crossing
     */
    public SigAddress2(String houseNumber, String buildingName, String apartmentName, String streetName,
            String localityName, String cityName, String postCode, SigCountry newCountry, String provinceName, String stateName,
            String stateAbbreviation, String countyName, String districtName, String crossing) {
        this.houseNumber = houseNumber;
        this.buildingName = buildingName;
        this.apartmentName = apartmentName;
        this.streetName = streetName;
        this.localityName = localityName;
        this.cityName = cityName;
        this.postCode = postCode;
        this.country = newCountry;
        this.provinceName = provinceName;
        this.stateName = stateName;
        this.countyName = countyName;
        this.districtName = districtName;
        this.stateAbbreviation = stateAbbreviation;
        this.crossing = crossing;
        
        // The tests run in priority order. A house number wins over everything else, CROSSING
        // needs both street and crossing, and a post code or state alone still gives UNKNOWN.
        // Example: house "12", street "Main", crossing "Elm" gives HOUSE; house "", street "Main",
        // crossing "Elm" gives CROSSING; only city "Lyon" gives CITY.
        Address2$AddressType newAddressType = Address2$AddressType.UNKNOWN;
        if (hasText(this.houseNumber)) {
            newAddressType = Address2$AddressType.HOUSE;
        } else if (hasText(this.streetName) && hasText(this.crossing)) {
            newAddressType = Address2$AddressType.CROSSING;
        } else if (hasText(this.streetName)) {
            newAddressType = Address2$AddressType.STREET;
        } else if (hasText(this.cityName)) {
            newAddressType = Address2$AddressType.CITY;
        }
        this.addressType = newAddressType;
    }

    @Override
    public Address2$AddressType getAddressType() {
        return this.addressType;
    }

    @Override
    public Country getCountry() {
        // The country is returned through the Country interface and may be null.
        return this.country;
    }

    @Override
    public String getHouseNumber() {
        return this.houseNumber;
    }

    @Override
    public String getStreetName() {
        return this.streetName;
    }

    @Override
    public String getCityName() {
        return this.cityName;
    }

    @Override
    public String getPostCode() {
        return this.postCode;
    }

    @Override
    public String getProvinceName() {
        return this.provinceName;
    }

    @Override
    public String getStateName() {
        return this.stateName;
    }

    @Override
    public String getStateAbbreviation() {
        return this.stateAbbreviation;
    }

    @Override
    public String getCountyName() {
        return this.countyName;
    }

    @Override
    public String getDistrictName() {
        return this.districtName;
    }

    @Override
    public String getLocalityName() {
        return this.localityName;
    }

    @Override
    public String getBuildingName() {
        return this.buildingName;
    }

    @Override
    public String getApartmentName() {
        return this.apartmentName;
    }

    @Override
    public String getCrossing() {
        return this.crossing;
    }

    @Override
    public String getLocalizedAddressStringForLocation() {
        // Starting from "" means a missing country adds nothing below. A null name from
        // getCountryName is also skipped, because hasText rejects it.
        String countryName = "";
        if (this.country != null) {
            countryName = this.country.getCountryName();
        }

        // Assemble the localized address string.
        final StringBuilder locationString = new StringBuilder();
        // The parts are appended in this order: house number, apartment, building, street,
        // locality, province, county, district, city, post code, country. State name, state
        // abbreviation and crossing are left out. Each part is followed by a space, so any
        // non-empty result ends with a space. Example: house "12", street "Main St", city "Lyon"
        // gives "12 Main St Lyon ". An address with no text gives "".
        if (hasText(houseNumber)) {
            locationString.append(houseNumber).append(" ");
        }
        if (hasText(apartmentName)) {
            locationString.append(apartmentName).append(" ");
        }
        if (hasText(buildingName)) {
            locationString.append(buildingName).append(" ");
        }
        if (hasText(streetName)) {
            locationString.append(streetName).append(" ");
        }
        if (hasText(localityName)) {
            locationString.append(localityName).append(" ");
        }
        if (hasText(provinceName)) {
            locationString.append(provinceName).append(" ");
        }
        if (hasText(countyName)) {
            locationString.append(countyName).append(" ");
        }
        if (hasText(districtName)) {
            locationString.append(districtName).append(" ");
        }
        if (hasText(cityName)) {
            locationString.append(cityName).append(" ");
        }
        if (hasText(postCode)) {
            locationString.append(postCode).append(" ");
        }
        if (hasText(countryName)) {
            locationString.append(countryName).append(" ");
        }
        return locationString.toString();
    }

    /**
     * Only null and the zero-length string count as missing, so a value of " " counts as text.
     */
    private static boolean hasText(String value) {
        return ((value != null) && (value.length() != 0));
    }
    
    @Override
    public String toString() {
        // Unlike the localized string, this checks only for null. An empty part therefore still
        // appears, as in ", street=" with nothing after it.
        final StringBuilder addressDescription = new StringBuilder();
        addressDescription.append("Address(type=");
        addressDescription.append(this.addressType.name());

        if (this.houseNumber != null) {
            addressDescription.append(", hseNumber=");
            addressDescription.append(this.houseNumber);

        }
        if (this.buildingName != null) {
            addressDescription.append(", bldgName=");
            addressDescription.append(this.buildingName);

        }
        if (this.apartmentName != null) {
            addressDescription.append(", aptName=");
            addressDescription.append(this.apartmentName);

        }
        if (this.streetName != null) {
            addressDescription.append(", street=");
            addressDescription.append(this.streetName);

        }
        if (this.localityName != null) {
            addressDescription.append(", locality=");
            addressDescription.append(this.localityName);
        }
        if (this.cityName != null) {
            addressDescription.append(", city=");
            addressDescription.append(this.cityName);

        }
        if (this.postCode != null) {
            addressDescription.append(", pstCode=");
            addressDescription.append(this.postCode);
        }
        if (this.provinceName != null) {
            addressDescription.append(", province=");
            addressDescription.append(this.provinceName);
        }
        if (this.stateName != null) {
            addressDescription.append(", state=");
            addressDescription.append(this.stateName);
        }
        if (this.stateAbbreviation != null) {
            addressDescription.append(", stateAbv=");
            addressDescription.append(this.stateAbbreviation);
        }
        if (this.countyName != null) {
            addressDescription.append(", county=");
            addressDescription.append(this.countyName);
        }
        if (this.districtName != null) {
            addressDescription.append(", district=");
            addressDescription.append(this.districtName);
        }
        if (this.country != null) {
            addressDescription.append(", country=");
            addressDescription.append(this.country.getCountryName());
            addressDescription.append("/");
            // When the country code is null only the separator remains, giving for example ",
            // country=France/".
            if (this.country.getCountryCode() != null) {
                addressDescription.append(this.country.getCountryCode().getIsoCode());
            }
        }
        if (this.crossing != null) {
            addressDescription.append(", crossing=");
            addressDescription.append(this.crossing);
        }
        addressDescription.append(")");
        return addressDescription.toString();
    }
}
