package com.obsatro.navui.mobileappkit.controllers;

import com.obsatro.navui.rendererkit.visual.CustomMapMarker;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

/**
 * A data model representing the information needed for a contact to be added to the map.
 */
public class ContactsOnMapController$Contact {
    /**
     * All fields are final and set once. Contacts built from one search item share the same marker
     * instance. Coordinate equality drives both deduplication and popup matching.
     */
    private final String name;
    private final Wgs84Coordinate coordinate;
    private final CustomMapMarker customMapMarker;
    private final String address;

    /**
     * Get the name.
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Get the coordinate.
     * @return the coordinate
     */
    public Wgs84Coordinate getCoordinate() {
        return coordinate;
    }

    /**
     * Get the CustomMapMarker
     * @return the CustomMapMarker
     */
    public CustomMapMarker getCustomMapMarker() {
        return customMapMarker;
    }

    /**
     * Get the address.
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    /**
     * Instantiate a contact.
     *
     * @param name name of the contact.
     * @param coordinate coordinate of the contact on the map.
     * @param customMapMarker custom marker used for displaying the contact on the map.
     * @param address address of the contact
     */
    public ContactsOnMapController$Contact(String name, Wgs84Coordinate coordinate,
                                           CustomMapMarker customMapMarker,
                                           String address) {
        this.name = name;
        this.coordinate = coordinate;
        this.customMapMarker = customMapMarker;
        this.address = address;
    }
}
