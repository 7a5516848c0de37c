/*
 * Predicate passed to Iterables.removeIf over the controller's contact list, which filters
 * contacts against the view bounds given at construction.
 */
package com.obsatro.navui.mobileappkit.controllers;

import com.google.common.base.Predicate;
import com.obsatro.navui.util.BoundingBox;

/**
 * Removes the marker of a contact outside the given bounds and reports it for removal.
 */
class ContactsOnMapController$1 implements Predicate<ContactsOnMapController$Contact> {
    final ContactsOnMapController controller;
    final BoundingBox bounds;

    ContactsOnMapController$1(ContactsOnMapController controller, BoundingBox bounds) {
        this.controller = controller;
        this.bounds = bounds;
    }

    @Override
    public boolean apply(ContactsOnMapController$Contact contact)
    {
        boolean flag = false;
        if(!bounds.contains(contact.getCoordinate()))
        {
            // The marker leaves the map layer here. removeIf then drops the contact from the list
            // because true is returned.
            controller.contactsLayer.remove(contact.getCustomMapMarker());
            flag = true;
        }
        return flag;
    }
}
