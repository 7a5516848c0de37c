package com.obsatro.navui.sigtaskkit.managers.settings;

import com.obsatro.navui.sigtaskkit.managers.SettingsManager$ItineraryMetaData;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.ISO3166Map;

import java.util.List;

/**
 * Interface for a manager that stores metadata associated with individual itineraries.
 */
public interface ItineraryMetaDataManager {
    /**
     * Builds up the initial in-memory representation of the metadata from the persisted settings.
     */
    public void build();

    /**
     * Update the metadata for the itinerary with the given name. This persists the new data.
     * 
     * @param name
     *            Name of the itinerary to update
     * @param criteria
     *            Itinerary criteria.
     */
    public void updateMetaData(String name, SigRouteCriteria criteria);

    /**
     * Update the metadata for the itinerary with the given name. This persists the new data.
     * 
     * @param name
     *            Name of the itinerary to update
     * @param boundingBox
     *            BoundingBox of the itinerary
     * @param countries
     *            List of countries the itinerary travels through.
     */
    public void updateMetaData(String name, BoundingBox boundingBox, List<ISO3166Map.CountryId> countries);

    /**
     * Returns the metadata for the given itinerary.
     * 
     * @param name
     *            Name of the itinerary to be found.
     * @return The metadata associated with this itinerary, or an empty metadata object if no metadata was found.
     */
    public SettingsManager$ItineraryMetaData getItineraryMetaData(String name);

    /**
     * Renames an itinerary.
     * 
     * @param oldName
     *            The current name of the itinerary to be renamed.
     * @param newName
     *            The new name of the itinerary.
     */
    public void renameItinerary(String oldName, String newName);

    /**
     * Removes an itinerary. This will wipe out any stored metadata associated with this itinerary and
     * persist that change.
     * 
     * @param name
     *            Name of the itinerary to remove.
     */
    public void removeItinerary(String name);

}
