/*
 * Mutable holder for one itinerary's route criteria, bounding box and country list, where criteria
 * and bounding box stay null until set.
 */
package com.obsatro.navui.sigtaskkit.managers.settings;

import com.obsatro.navui.sigtaskkit.managers.SettingsManager$ItineraryMetaData;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.ISO3166Map;

import java.util.ArrayList;
import java.util.List;

final class ItineraryMetaDataManagerImpl$SigItineraryMetadata implements SettingsManager$ItineraryMetaData {

    private SigRouteCriteria criteria;

    private BoundingBox boundingBox;

    private List<ISO3166Map.CountryId> countries;

    /**
     * The country list is created here, so getCountries returns an empty list rather than null
     * before any setCountries call.
     */
    ItineraryMetaDataManagerImpl$SigItineraryMetadata() {
        countries = new ArrayList<ISO3166Map.CountryId>();
    }

    @Override
    public final SigRouteCriteria getCriteria() {
        return criteria;
    }

    public final void setCriteria(final SigRouteCriteria criteria) {
        this.criteria = criteria;
    }

    @Override
    public final BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public final void setBoundingBox(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    public final void setCountries(List<ISO3166Map.CountryId> countries) {
        // Copying before clear keeps this working when the argument is this object's own list,
        // which clear would otherwise empty; a null argument throws NullPointerException.
        final List<ISO3166Map.CountryId> copy = new ArrayList<ISO3166Map.CountryId>(countries);
        this.countries.clear();
        this.countries.addAll(copy);
    }

    @Override
    public final List<ISO3166Map.CountryId> getCountries() {
        // Returns the live internal list, so caller changes alter the stored metadata.
        return countries;
    }
}
