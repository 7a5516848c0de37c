package com.obsatro.navui.mobilesearchkit.contacts;

import com.google.common.base.Objects;
import com.obsatro.navui.mobilesearchkit.ImageResolver;
import com.obsatro.navui.mobilesearchkit.MobileSearchAddressImpl;
import com.obsatro.navui.mobilesearchkit.MobileSearchItemImpl;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.searchkit.MobileSearchAddress;
import com.obsatro.navui.searchkit.MobileSearchItem;
import com.obsatro.navui.searchkit.SearchItemResolver;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class ContactsSearchItemUtils {

    private ContactsSearchItemUtils() {
    }

    /**
     * Determines whether two locations contain the same information.
     * @param newItem new information to compare/merge
     * @param oldItem oldItem to compare/merge
     * @return whether the locations are equal.
     */
    public static boolean areLocationsEqual(final MobileSearchItemImpl newItem, final MobileSearchItemImpl oldItem) {
        // Name, phone number and image URI are compared first, so a mismatch there skips the
        // address walk.
        final boolean excludingAddresses = areLocationsEqualExcludingAddresses(newItem, oldItem);
        // save some performance if we cant tell early
        if (!excludingAddresses) {
            return false;
        }

        // Old addresses are copied so matches can be removed without changing oldItem. Each old
        // entry can match only one new address.
        final List<MobileSearchAddressImpl> oldItemsAddresses = new LinkedList<MobileSearchAddressImpl>(
                oldItem.getAddresses());
        for (final MobileSearchAddressImpl newItemsAddress : newItem.getAddresses()) {
            boolean removed = false;
            for (final Iterator<MobileSearchAddressImpl> it = oldItemsAddresses.iterator(); it.hasNext();) {
                final MobileSearchAddressImpl comparedItem = it.next();

                // Just check if they are the same address entry (keyed on ID):
                if (newItemsAddress.getId() == comparedItem.getId()) {

                    // Check the content of the entries:
                    final boolean areAddressesEqual = areAddressesEqual(newItemsAddress, comparedItem, true);

                    // The keys match but the content is different, so the locations differ.
                    if (!areAddressesEqual) {
                        return false;
                    }
                    it.remove();
                    removed = true;
                    break;
                }
            }
            // A new address whose id is not among the old ones means the locations differ.
            if (!removed) {
                return false;
            }
        }
        // Every old address must have been matched. For example, new ids {1,2} against old ids
        // {1,2,3} leave 3 behind, so the result is false.
        return oldItemsAddresses.isEmpty();
    }

    public static boolean areLocationsEqualExcludingAddresses(final MobileSearchItemImpl newItem,
            final MobileSearchItemImpl oldItem) {
        return Objects.equal(newItem.getName(), oldItem.getName())
                && Objects.equal(newItem.getPhoneNumber(), oldItem.getPhoneNumber())
                && Objects.equal(newItem.getSourceImageURI(), oldItem.getSourceImageURI());
    }

    public static boolean areAddressesEqual(final MobileSearchAddressImpl address1,
            final MobileSearchAddressImpl address2, final boolean checkHidden) {
        // With checkHidden false, only text and label decide equality, and the hidden flag is
        // ignored.
        return Objects.equal(address1.getTextAddress(), address2.getTextAddress())
                && (address1.getLabelId() == address2.getLabelId())
                && (!checkHidden || (address1.isHidden() == address2.isHidden()));
    }

    /**
     * This method will merge the address information of the second MobileSearchItem into the first one.
     * @param mobileSearchItem source object
     * @param oldMobileSearchItem target object
     * @return true if the items differ, false if not
     */

    public static boolean compareAndMergeSearchItems(final MobileSearchItemImpl mobileSearchItem,
            final MobileSearchItemImpl oldMobileSearchItem) {
        // Without a fallback, any new address missing from the old item marks the item as changed.
        return compareAndMergeWithFallback(mobileSearchItem, oldMobileSearchItem, null);
    }

    /**
     * This method will merge the address information of the second MobileSearchItem into the first one. One may
     * specify a fallback MobileSearchItem, which is used in case of failed address lookups on the
     * oldMobileSearchItem.
     * @param newMobileSearchItem source object
     * @param oldMobileSearchItem target object
     * @param fallbackMobileSearchItem fallback object
     * @return true if the items differ, false if not
     */

    public static boolean compareAndMergeWithFallback(final MobileSearchItemImpl newMobileSearchItem,
            final MobileSearchItemImpl oldMobileSearchItem, final MobileSearchItemImpl fallbackMobileSearchItem) {
        boolean hasChanged;
        // Old addresses that no new address matches do not set hasChanged. Only top-level fields
        // and new or modified addresses do.
        final boolean excludingAddresses = areLocationsEqualExcludingAddresses(newMobileSearchItem,
                oldMobileSearchItem);
        // Changed if not equal
        hasChanged = !excludingAddresses;

        // This is a private copy, because findMatchingAddress removes what it matches and each old
        // entry may be consumed only once.
        final List<MobileSearchAddressImpl> oldItemsAddresses = new LinkedList<MobileSearchAddressImpl>(
                oldMobileSearchItem.getAddresses());
        List<MobileSearchAddressImpl> fallbackAddresses = null;
        if (fallbackMobileSearchItem != null) {
            fallbackAddresses = new LinkedList<MobileSearchAddressImpl>(fallbackMobileSearchItem.getAddresses());
        }

        // The loop never stops early, even once hasChanged is true, because findMatchingAddress
        // also copies hidden flags and coordinates into every new address.
        for (final MobileSearchAddressImpl newItemsAddress : newMobileSearchItem.getAddresses()) {
            final FindMergeRemoveResult result = findMatchingAddress(newItemsAddress, oldItemsAddresses);
            if (result.equals(FindMergeRemoveResult.NOT_FOUND)) {
                if (fallbackAddresses != null) {
                    // The fallback is consulted only for addresses missing from the old item. A
                    // FOUND_EQUAL here leaves hasChanged as it was.
                    final FindMergeRemoveResult fallbackResult = findMatchingAddress(newItemsAddress, fallbackAddresses);
                    // changed if item did not exist in fallback list or exists but has changed
                    hasChanged = fallbackResult.equals(FindMergeRemoveResult.NOT_FOUND)
                            || fallbackResult.equals(FindMergeRemoveResult.FOUND_NOT_EQUAL) ? true : hasChanged;
                    continue;
                } else {
                    // if you cannot find anything, then it has changed.
                    hasChanged = true;
                }
            } else {
                // changed if item exists but is modified
                hasChanged = result.equals(FindMergeRemoveResult.FOUND_NOT_EQUAL) ? true : hasChanged;
            }
        }

        return hasChanged;
    }

    enum FindMergeRemoveResult {
        NOT_FOUND,
        FOUND_EQUAL,
        FOUND_NOT_EQUAL
    }

    /**
     * Searches for address with same ID and if found merges the address information into the new address.
     * @param newItemsAddress
     * @param oldItemsAddresses
     * @return NOT_FOUND if not found, FOUND_EQUAL is found and equal and FOUND_NOT_EQUAL if found and not
     * equal.
     */
    private static FindMergeRemoveResult findMatchingAddress(final MobileSearchAddressImpl newItemsAddress,
            final List<MobileSearchAddressImpl> oldItemsAddresses) {
        // If the new id occurs more than once in the list, only the first matching entry is
        // consumed, even when its content differs.
        FindMergeRemoveResult result = FindMergeRemoveResult.NOT_FOUND;
        for (final Iterator<MobileSearchAddressImpl> it = oldItemsAddresses.iterator(); it.hasNext();) {
            final MobileSearchAddressImpl comparedItem = it.next();

            // Just check if they are the same address entry (keyed on ID):
            if (newItemsAddress.getId() == comparedItem.getId()) {
                // Found it - remove it from the list of comparedItems for the caller
                it.remove();

                // Check the content of the entries:
                final boolean areAddressesEqual = areAddressesEqual(newItemsAddress, comparedItem, false);

                if (areAddressesEqual) {
                    // Transfer cached values:
                    newItemsAddress.setHidden(comparedItem.isHidden());
                    newItemsAddress.setCoordinate(comparedItem.getCoordinate());
                    result = FindMergeRemoveResult.FOUND_EQUAL;
                } else {
                    result = FindMergeRemoveResult.FOUND_NOT_EQUAL;
                }
                break;
            }
            /*
             * In the case where an address() has no ID, we also try to match the items against textual addresses in
             * case of text address match, we are just going to assume its the same item.
             */
            if (comparedItem.getId() == -1 && comparedItem.getCoordinate() != null) {
                if (newItemsAddress.getTextAddress().trim()
                        .equalsIgnoreCase(comparedItem.getTextAddress().trim())) {
                    it.remove();
                    newItemsAddress.setHidden(comparedItem.isHidden());
                    newItemsAddress.setCoordinate(comparedItem.getCoordinate());
                    result = FindMergeRemoveResult.FOUND_EQUAL;
                    break;
                }
            }
        }
        return result;
    }

    public static boolean isSearchItemValid(final MobileSearchItem mobileSearchItem, final SearchProvider searchProvider) {
        if (mobileSearchItem == null) {
            return false;
        }

        // Must be from (this) search provider id:
        if (!mobileSearchItem.getString("Provider id").equals(searchProvider.getId())) {
            return false;
        }

        // Make sure the item can be downcast before usage, to avoid a ClassCastException.
        if (!(mobileSearchItem instanceof MobileSearchItemImpl)) {
            return false;
        }

        final Set<Long> addressIds = new HashSet<Long>();
        // Set to check for double entries.
        final Set<MobileSearchAddress> addresses = new HashSet<MobileSearchAddress>();
        // The "Addresses" value is cast to a list without checking its element type. The
        // instanceof check below covers each element.
        final List<MobileSearchAddress> mobileSearchAddresses = (List<MobileSearchAddress>) mobileSearchItem
                    .getObject("Addresses");

        for (MobileSearchAddress mobileSearchAddress : mobileSearchAddresses) {
            // If an address is not of the contactsAddress, all addresses of this contact item are broken.
            if (!(mobileSearchAddress instanceof MobileSearchAddressImpl)) {
                return false;
            }

            /*
             * Verify that there are no duplicate MobileSearchAddressImpl-objects.
             */
            if (!addresses.add(mobileSearchAddress)) {
                return false;
            }

            final MobileSearchAddressImpl mobileSearchAddressImpl = (MobileSearchAddressImpl)mobileSearchAddress;

            /*
             * Verify that there are no duplication of address Ids. There cannot be two addresses with
             * same ID.
             */
            if (!addressIds.add(mobileSearchAddressImpl.getId())) {
                return false;
            }
        }

        // Everything passed the validation.
        return true;
    }

    public static MobileSearchItemImpl makePartialCopy(final MobileSearchItemImpl original,
            final ImageResolver imageResolver) {
        // Only id, provider id, name, phone number and the listed address fields are carried over.
        // Address objects are created fresh, so editing the copy's address list leaves the
        // original's list unchanged.
        final MobileSearchItemImpl copy = new MobileSearchItemImpl(original.getId(), original.getProviderId(), imageResolver);

        copy.setName(original.getName());
        copy.setPhoneNumber(original.getPhoneNumber());

        // The copy always gets a non-null, modifiable list, even when the original has none.
        copy.setAddresses(new LinkedList<MobileSearchAddressImpl>());
        if (original.getAddresses() != null) {
            for (final MobileSearchAddressImpl oldMobileSearchAddress : original.getAddresses()) {
                final MobileSearchAddressImpl newMobileSearchAddress = new MobileSearchAddressImpl(oldMobileSearchAddress.getId(), imageResolver);

                newMobileSearchAddress.setCoordinate(oldMobileSearchAddress.getCoordinate());
                newMobileSearchAddress.setTextAddress(oldMobileSearchAddress.getTextAddress());
                newMobileSearchAddress.setLabelId(oldMobileSearchAddress.getLabelId());
                newMobileSearchAddress.setHidden(oldMobileSearchAddress.isHidden());

                copy.getAddresses().add(newMobileSearchAddress);
            }
        }
        return copy;
    }

    /**
     * Wrapper for getting coordinate from an item.
     * @param mobileSearchItem the mobileSearchItem to resolve addresses for.
     * @throws InterruptedException if interrupted
     */
    public static void resolveSearchAddresses(final SearchItemResolver searchItemResolver, final MobileSearchItemImpl mobileSearchItem)
            throws InterruptedException {
        final List<MobileSearchAddressImpl> addresses = mobileSearchItem.getAddresses();
        if (addresses != null && !addresses.isEmpty()) {
            // The finally block still transfers coordinates for addresses resolved before an
            // interruption. The InterruptedException still propagates to the caller.
            try { // assuming the code ahead might throw an InterruptedException, thus skipping all coordinates
                searchItemResolver.syncResolveAddresses(mobileSearchItem);
            } finally {
                // Transfer coordinates from resolved addresses
                if (!addresses.isEmpty()) {
                    for (final MobileSearchAddressImpl contactsAddress : addresses) {
                        // The resolved location is released and cleared once its coordinate is
                        // taken, so it is not copied again. Addresses without one keep their
                        // previous coordinate.
                        if (contactsAddress.getLocation2() != null) {
                            contactsAddress.setCoordinate(contactsAddress.getLocation2().getCoordinate());
                            contactsAddress.release();
                            contactsAddress.setLocation2(null);
                        }
                    }
                }
            }
        }
    }
}
