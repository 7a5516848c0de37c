package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An enumeration of predefined geographical regions, each grouping a set of country codes:
 * <ul>
 * <li>The British Isles (GBR, IRL)</li>
 * <li>Italy, San Marino and Vatican City State (ITA, SMR, VAT)</li>
 * <li>USA</li>
 * </ul>
 */
public enum VaeRegion {
    BRITISH_ISLES(new String[] {"GBR", "IRL"}), ITALY(new String[] {"ITA", "SMR", "VAT"}), USA(new String[] {"USA"}), OTHER(new String[] {});

    /**
     * Filled once in the static block, after all constants exist. A country listed in two regions
     * would map to the later one.
     */
    private static final Map<String, VaeRegion> regionByCountry = new HashMap<>();

    private final List<String> countries = new ArrayList<>();

    static {
        final VaeRegion[] regions = VaeRegion.values();
        for (final VaeRegion region : regions) {
            for (final String country : region.countries) {
                regionByCountry.put(country, region);
            }
        }
    }

    VaeRegion(final String[] countries) {
        // Copies the given codes into this constant's list; OTHER's list stays empty.
        Collections.addAll(this.countries, countries);
    }

    /**
     * Gets the vae region.
     * 
     * @param countryCode
     *            the country code
     * @return the vae region
     */
    public static VaeRegion getVaeRegion(final String countryCode) {
        VaeRegion region;
        // Unknown codes, null included, give OTHER.
        if (regionByCountry.containsKey(countryCode)) {
            region = regionByCountry.get(countryCode);
        } else {
            region = OTHER;
        }
        return region;
    }

    /**
     * Gets the countries to load.
     * 
     * @param countryCode
     *            the country code
     * @return the countries to load
     */
    public static List<String> getCountriesToLoad(final String countryCode) {
        final VaeRegion vaeRegion = getVaeRegion(countryCode);
        final List<String> returnValue;
        // For OTHER the list holds only the given code. For a region it holds all member
        // countries, so "SMR" gives ITA, SMR and VAT.
        if (vaeRegion == OTHER) {
            returnValue = new ArrayList<>();
            returnValue.add(countryCode);
        } else {
            returnValue = vaeRegion.countries;
        }
        return returnValue;
    }
}
