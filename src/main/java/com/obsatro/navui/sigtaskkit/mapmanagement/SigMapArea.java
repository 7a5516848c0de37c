package com.obsatro.navui.sigtaskkit.mapmanagement;

import com.obsatro.navui.taskkit.mapmanagement.MapArea;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A country of the map, or a state of a country. A state carries the ISO code of its country
 * and its own state code; its full code is the two joined, as in "USACA".
 */
public final class SigMapArea implements MapArea {

    private static final long serialVersionUID = 1L;

    /**
     * Separates the country and the state code in the stored form of a full code.
     */
    static final String SEPARATOR = "-";

    public final String countryName;

    public final String stateName;

    /**
     * The ISO code of the country.
     */
    public final String isoCode;

    /**
     * The code of the state, empty for a country.
     */
    public final String stateIsoCode;

    private final List<MapArea> subAreas = new ArrayList<MapArea>();

    public SigMapArea(final String countryName, final String stateName, final String isoCode,
            final String stateIsoCode) {
        this.countryName = countryName == null ? "" : countryName;
        this.stateName = stateName == null ? "" : stateName;
        this.isoCode = isoCode == null ? "" : isoCode;
        this.stateIsoCode = stateIsoCode == null ? "" : stateIsoCode;
    }

    /**
     * @return True for a state, false for a country.
     */
    public boolean isState() {
        return stateIsoCode.length() != 0;
    }

    @Override
    public String getIsoCode() {
        return isoCode;
    }

    @Override
    public String getLocalisedName() {
        return isState() ? stateName : countryName;
    }

    @Override
    public Collection<MapArea> getSubAreas() {
        return Collections.unmodifiableList(subAreas);
    }

    @Override
    public boolean areaIsChildOfThis(final MapArea area) {
        return subAreas.contains(area);
    }

    @Override
    public boolean areaIsParentOfThis(final MapArea area) {
        return area != null && area.getSubAreas().contains(this);
    }

    /**
     * @return The country code, followed by the state code for a state.
     */
    public String getFullIsoCode() {
        return isoCode + stateIsoCode;
    }

    /**
     * @return The country code, followed by the separator and the state code for a state.
     */
    public String getFullIsoCodeWithSeparators() {
        return isState() ? isoCode + SEPARATOR + stateIsoCode : isoCode;
    }

    /**
     * Splits a code made by getFullIsoCodeWithSeparators into the country code and, for a state,
     * the state code.
     */
    public static String[] splitFullCountryCode(final String fullCode) {
        return fullCode.split(SEPARATOR, 2);
    }

    /**
     * Builds the countries of a flat list of areas, with their states as sub areas. A state whose
     * country is not in the list gets a country without a name.
     */
    public static List<MapArea> createAreaHierarchy(final List<SigMapArea> areas) {
        final Map<String, SigMapArea> countries = new LinkedHashMap<String, SigMapArea>();
        for (final SigMapArea area : areas) {
            if (!area.isState() && !countries.containsKey(area.isoCode)) {
                countries.put(area.isoCode, area);
            }
        }
        for (final SigMapArea area : areas) {
            if (area.isState()) {
                SigMapArea country = countries.get(area.isoCode);
                if (country == null) {
                    country = new SigMapArea(area.countryName, "", area.isoCode, "");
                    countries.put(area.isoCode, country);
                }
                if (!country.subAreas.contains(area)) {
                    country.subAreas.add(area);
                }
            }
        }
        return new ArrayList<MapArea>(countries.values());
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SigMapArea)) {
            return false;
        }
        final SigMapArea area = (SigMapArea) other;
        return isoCode.equals(area.isoCode) && stateIsoCode.equals(area.stateIsoCode);
    }

    @Override
    public int hashCode() {
        return 31 * isoCode.hashCode() + stateIsoCode.hashCode();
    }

    @Override
    public String toString() {
        return "SigMapArea{" + getFullIsoCodeWithSeparators() + ", " + getLocalisedName() + "}";
    }
}
