/*
 * When a contacts search finishes, turns every result address inside the current view bounds into
 * a contact and hands each item's batch to the controller. If the view is too wide and the results
 * too many, it clears all contacts instead. It reads the viewSpan, viewBounds, adapter and
 * contacts state that the bounds listener's runnable sets before starting the search. Information
 * events are ignored.
 */
package com.obsatro.navui.mobileappkit.controllers;


import com.obsatro.navui.searchext.ModelListAdapter;
import android.net.Uri;

import com.google.common.collect.Collections2;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker;
import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.searchext.SearchProvider.SearchEventCallback;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.searchkit.MobileSearchAddress;
import com.obsatro.navui.searchkit.MobileSearchItem;
import com.obsatro.navui.searchkit.MobileSearchItem;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.util.Log;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class implements a SearchEventCallback. On completion of a search it creates Contacts
 * from the items in the ModelListAdapter and adds them to the map.
 */
class ContactsOnMapController$CompleteSearchEventCallback implements SearchProvider.SearchEventCallback
{
    final ContactsOnMapController controller;

    @Override
    public void onSearchComplete(SearchProvider provider, LocationSearchTask$SearchQuery query)
    {
        // For example, a span of 30000 with 25 results fails both tests (span < 25000, size < 20)
        // and clears everything. The same span with 10 results still shows them.
        if(controller.shouldEnableContactsOnMap(controller.viewSpan, controller.searchResultAdapter.size()))
        {
            Iterator<ModelListAdapter.ModelAdapterItem> iterator = controller.searchResultAdapter.getAllItems().iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                ModelListAdapter.ModelAdapterItem item = iterator.next();
                // Null items are skipped.
                MobileSearchItem searchItem = (MobileSearchItem)item.getItem();
                if(searchItem != null)
                    try
                    {
                        String name = searchItem.getString("Name");
                        File file = searchItem.getImagePath(MobileSearchItem.ImageType.MAP_PIN);
                        // One marker is built per search item from its map-pin image file, and all
                        // of that item's contacts share it. The decoded file URI must parse as a
                        // java.net.URI, or the whole item is skipped.
                        CustomMapMarker marker = controller.mapRenderer.getMapVisualControl().newCustomMapMarker(new URI(Uri.decode(Uri.fromFile(file).toString())));
                        // The Addresses value is cast, unchecked, to a list of addresses and
                        // iterated directly.
                        List<MobileSearchAddress> addresses = (List<MobileSearchAddress>)searchItem.getObject("Addresses");
                        LinkedList<ContactsOnMapController$Contact> newContacts = new LinkedList<ContactsOnMapController$Contact>();
                        // The transform is a live view over the stored contacts, so contacts
                        // stored for earlier items in this loop already count as existing for
                        // later items.
                        Collection<Wgs84Coordinate> coordinates = Collections2.transform(controller.contacts, ContactsOnMapController.contactToCoordinate);
                        Iterator<MobileSearchAddress> addressIterator = addresses.iterator();
                        do
                        {
                            if(!addressIterator.hasNext())
                                break;
                            // An address counts as new when no stored contact has an equal
                            // coordinate. Addresses of the same item are not compared with one
                            // another.
                            MobileSearchAddress address = addressIterator.next();
                            // Only new contacts inside the current view are added
                            if(controller.viewBounds.contains(address.getCoordinate()) && !coordinates.contains(address.getCoordinate()))
                            {
                                Wgs84Coordinate coordinate = address.getCoordinate();
                                String addressString = address.getString("One line text address");
                                newContacts.add(new ContactsOnMapController$Contact(name, coordinate, marker, addressString));
                            }
                        } while(true);
                        // Each item's contacts are added in one call. addContacts stores nothing
                        // if the map is not ready or no address qualified.
                        controller.addContacts(newContacts);
                    }
                    catch(URISyntaxException e)
                    {
                        // On a bad URI only this item is skipped, and the loop goes on with the
                        // next result.
                        if(Log.errorEnabled)
                        {
                            (new StringBuilder("URI syntax exception, no pin shown for icon path: ")).append(searchItem.getImagePath(MobileSearchItem.ImageType.MAP_PIN));
                        }
                    }
            } while(true);
        } else
        {
            // Empties the stored contacts, the layer markers (when the map is ready) and the
            // result adapter.
            controller.clearContacts();
        }
    }

    @Override
    public void onSearchInformation(SearchProvider provider, LocationSearchTask$SearchQuery query, SearchProvider.SearchInformationBundle informationBundle)
    {
    }

    ContactsOnMapController$CompleteSearchEventCallback(ContactsOnMapController controller)
    {
        this.controller = controller;
    }
}
