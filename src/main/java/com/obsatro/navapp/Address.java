/*
 * Exposes an address part by part through six string getters, from street and house number to
 * country.
 */
package com.obsatro.navapp;

import com.obsatro.navapp.internals.Data;

/**
 * The address of a routeable.
 */
public interface Address extends Data {

    String getStreetName();

    String getHouseNumber();

    String getPostCode();

    String getCityName();

    String getStateName();

    String getCountryName();
}
