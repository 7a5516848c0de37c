package com.obsatro.navui.mobileappkit.controllers;

/**
 * Interface used for listening on when a contact is found at the exact location of a popup
 * loaded on the map.
 */
public interface ContactsOnMapController$ContactStateListener {
    /**
     * Callback for when a location matches exactly with the coordinate of one of the markers
     * displaying contacts.
     *
     * @param contact contact at specified location.
     */
    void onContactSelected(ContactsOnMapController$Contact contact);
}
