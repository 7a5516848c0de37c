package com.obsatro.navui.taskkit;

import com.obsatro.navui.taskkit.route.Country;

/**
 * An object containing the address information.
 *
 */
public interface Address2 {

    /**
     * Gives access to the address street.
     *
     * @return the address street or null if not available.
     */
    public String getStreetName();

    /**
     * Gives access to the address city.
     *
     * @return the address city or null if not available.
     */
    public String getCityName();

    /**
     * Gives access to the address house number.
     *
     * @return the address house number or null if not available.
     */
    public String getHouseNumber();

    /**
     * Gives access to the address postcode.
     *
     * @return the address postcode or null if not available.
     */
    public String getPostCode();

    /**
     * Gives access to the address province.
     *
     * @return the address province or null if not available.
     */
    public String getProvinceName();

    /**
     * Gives access to the address country.
     *
     * @return the address country or null if not available.
     */
    public Country getCountry();

    /**
     * Gives a string representation of this address.
     *
     * @return the string representation or null if not available.
     */
    public String getLocalizedAddressStringForLocation();

    /**
     * Gives access to the address state abbreviation.
     *
     * @return the address state abbreviation or null if not available.
     */
    public String getStateAbbreviation();

    /**
     * Gives access to the address state.
     *
     * @return the address state or null if not available.
     */
    public String getStateName();

    /**
     * Gives access to the address district.
     *
     * @return the address district or null if not available.
     */
    public String getDistrictName();
    
    /**
     * Gives access to the address county.
     *
     * @return the address county or null if not available.
     */
    public String getCountyName();
    
    /**
     * Gives access to the address locality.
     *
     * @return the address locality or null if not available.
     */
    public String getLocalityName();
    
    /**
     * Gives access to the address apartment name.
     *
     * @return the address apartment name or null if not available.
     */
    public String getApartmentName();
    
    /**
     * Gives access to the address building name.
     *
     * @return the address building name or null if not available.
     */
    public String getBuildingName();
    
    /**
     * Gives access to the address crossing.
     *
     * @return the address crossing or null if not available.
     */
    public String getCrossing();
    
    /**
     * Gives the address type.
     *
     * @return the address type.
     */
    public Address2$AddressType getAddressType();
}
