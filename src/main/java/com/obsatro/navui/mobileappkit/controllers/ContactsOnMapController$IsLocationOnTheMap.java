package com.obsatro.navui.mobileappkit.controllers;

import com.google.common.base.Predicate;
import com.obsatro.navui.taskkit.Location2;

/**
 * Matches the contacts whose coordinate equals the raw coordinate of the given location.
 */
class ContactsOnMapController$IsLocationOnTheMap implements Predicate<ContactsOnMapController$Contact>
{
    private final Location2 location;

    @Override
    public boolean apply(ContactsOnMapController$Contact contact)
    {
        // Exact equals with no tolerance. A popup even slightly away from the contact's coordinate
        // matches nothing.
        return contact.getCoordinate().equals(location.getRawCoordinate());
    }

    public ContactsOnMapController$IsLocationOnTheMap(Location2 location)
    {
        this.location = location;
    }
}
