/*
 * Checks the contacts database store on the Robolectric application. Each test inserts items with
 * addresses and then calls `search(term, area)`, collecting the resulting stream into a list.
 * `setUp` builds the store over a proxy provider whose only answer is its id, and `tearDown`
 * closes it. `names()` turns each result into "name/addressCount", so one comparison covers name
 * matching, order and how many addresses were joined to each contact.
 */
package com.obsatro.navui.mobilesearchkit.contacts.datastore.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obsatro.navui.mobilesearchkit.MobileSearchAddressImpl;
import com.obsatro.navui.mobilesearchkit.MobileSearchItemImpl;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.util.BoundingBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The contacts provider's store: contacts written with their addresses are found again by a part
 * of their name (all of them, by name, for an empty term), and by an area only through a resolved
 * address inside it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchProviderDatabaseDataStoreTest {

    private SearchProviderDatabaseDataStore store;

    @Before
    public void setUp() {
        // Only `getId` gets an answer, matching the provider id that `contact()` gives each item.
        // Every other provider call gets null.
        final SearchProvider provider = (SearchProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SearchProvider.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(final Object proxy, final Method method, final Object[] args) {
                        return method.getName().equals("getId") ? "search_provider_contacts" : null;
                    }
                });
        // The store is built with null as its third argument.
        store = new SearchProviderDatabaseDataStore(RuntimeEnvironment.getApplication(), provider, null);
    }

    @After
    public void tearDown() {
        store.close();
    }

    /**
     * Builds a contact under the same provider id as the store. Its addresses go into a mutable
     * copy of the given list, and a contact given no addresses gets an empty list.
     */
    private static MobileSearchItemImpl contact(final long id, final String name, final MobileSearchAddressImpl... addresses) {
        final MobileSearchItemImpl item = new MobileSearchItemImpl(id, "search_provider_contacts", null);
        item.setName(name);
        item.setAddresses(new ArrayList<MobileSearchAddressImpl>(Arrays.asList(addresses)));
        return item;
    }

    private static MobileSearchAddressImpl address(final long id, final String text, final Wgs84CoordinateImpl coordinate) {
        // A coordinate is set only when one is given, so an address built with null stays
        // unresolved for the area search.
        final MobileSearchAddressImpl address = new MobileSearchAddressImpl(id, null);
        address.setTextAddress(text);
        if (coordinate != null) {
            address.setCoordinate(coordinate);
        }
        return address;
    }

    private static List<String> names(final List<MobileSearchItemImpl> items) {
        final List<String> names = new ArrayList<String>();
        for (final MobileSearchItemImpl item : items) {
            // For example, "Anna Bell" with two addresses becomes "Anna Bell/2".
            names.add(item.getName() + "/" + item.getAddresses().size());
        }
        return names;
    }

    @Test
    public void findsStoredContactsByAPartOfTheirName() {
        store.insert(contact(2, "Zoe Banks", address(20, "High Street 1", null)));
        store.insert(contact(1, "Anna Bell", address(10, "Main Street 5", null), address(11, "Work Lane 2", null)));
        store.insert(contact(3, "Carl Dunn"));

        // The term "ann" matches only "Anna Bell", although the case differs. With an empty term
        // all three come back sorted by name, even though they were inserted as Zoe, Anna, Carl.
        assertEquals(Collections.singletonList("Anna Bell/2"), names(store.search("ann", null).toList().blockingGet()));
        assertEquals(Arrays.asList("Anna Bell/2", "Carl Dunn/0", "Zoe Banks/1"), names(store.search("", null).toList().blockingGet()));

        // An update replaces the addresses, a delete removes the contact.
        store.update(contact(1, "Anna Bell", address(12, "New Road 9", null)));
        store.delete(contact(2, "Zoe Banks"));
        // A null term lists every remaining contact, as the empty term did. Anna now has just the
        // one replacement address, and Zoe is gone.
        assertEquals(Arrays.asList("Anna Bell/1", "Carl Dunn/0"), names(store.search(null, null).toList().blockingGet()));
    }

    @Test
    public void anAreaFindsOnlyContactsWithAResolvedAddressInsideIt() {
        // Only the first coordinate lies inside the area below. The second is outside it, and the
        // third contact has no coordinate at all.
        store.insert(contact(1, "Inside", address(10, "Main Street 5", new Wgs84CoordinateImpl(5000000, 5000000))));
        store.insert(contact(2, "Outside", address(20, "Far Away 1", new Wgs84CoordinateImpl(40000000, 40000000))));
        store.insert(contact(3, "Unresolved", address(30, "Nowhere 0", null)));

        // The area spans 0 to 10000000 on both axes, so 5000000 falls inside and 40000000 does
        // not.
        final BoundingBox area = new BoundingBox(0, 0, 10000000, 10000000);
        // "Unresolved" is left out even though it has an address, because the address has no
        // coordinate to test against the area.
        assertEquals(Collections.singletonList("Inside/1"), names(store.search(null, area).toList().blockingGet()));
    }

    @Test
    public void aSynchronisedBatchTakesAnAddressThatMovedToAnotherContact() throws Exception {
        store.insert(contact(1, "Anna Bell", address(10, "Main Street 5", null)));

        // The batch gives address 10 to Zoe and lists Anna with no addresses. Afterwards Anna has
        // 0 addresses and Zoe has 1, so the address moved instead of being kept twice.
        assertTrue(store.batchUpdate(Arrays.asList(contact(2, "Zoe Banks", address(10, "Main Street 5", null)), contact(1, "Anna Bell"))));
        assertEquals(Arrays.asList("Anna Bell/0", "Zoe Banks/1"), names(store.search(null, null).toList().blockingGet()));
    }
}
