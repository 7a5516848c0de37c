package com.obsatro.navui.taskkit.route;

/**
 * Object defining a physical address.
 */
public interface Address extends LocationBase {
    /**
     * Get if the Address is set.
     * @return True if the address is set.
     */
    public boolean isAddressSet();

    /**
     * @return City.
     */
    public String getCity();

    /**
     * @return Street name.
     * @see #getHouseNumber()
     */
    public String getStreet();

    /**
     * @return House nr.
     */
    public String getHouseNumber();

    /**
     * @return Postal code.
     */
    public String getPostCode();

    /**
     * @return Country.
     */
    public Country getCountry();

}
