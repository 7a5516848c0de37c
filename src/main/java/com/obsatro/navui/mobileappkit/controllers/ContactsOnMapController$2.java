/*
 * Maps a contact to its coordinate, so Collections2.transform can present the contact list as
 * coordinates for duplicate checks.
 */
package com.obsatro.navui.mobileappkit.controllers;

import com.google.common.base.Function;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

final class ContactsOnMapController$2 implements Function<ContactsOnMapController$Contact, Wgs84Coordinate> {
    @Override
    public final Wgs84Coordinate apply(ContactsOnMapController$Contact contact)
    {
        return contact.getCoordinate();
    }
}
