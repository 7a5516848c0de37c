/*
 * Read-only view of a country, pairing its CountryId code with a name string.
 */
package com.obsatro.navui.taskkit.route;

import com.obsatro.navui.util.ISO3166Map.CountryId;

/**
 * Object representing a country.
 */
public interface Country {
	public CountryId getCountryCode();
	public String getCountryName();
}
