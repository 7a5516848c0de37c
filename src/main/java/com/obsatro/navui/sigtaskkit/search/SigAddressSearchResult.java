package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;
import com.obsatro.navui.taskkit.Address2;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.taskkit.search.SearchResult$ResultType;
import com.obsatro.navui.taskkit.search.SearchResult$SerializableSearchResult;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchAddressRecord;

/**
 * Address search result. Its address fields come from the backing location, and its result type is
 * either an override or derived from which fields are present.
 */
public final class SigAddressSearchResult extends SigSearchResult implements AddressSearchResult {
    /**
     * House number as typed by the user. getResultType compares it with the matched house number
     * to flag a suggested destination.
     */
    final String userEnteredHouseNumber;
    /**
     * When non-null, getResultType returns it unchanged. Only the type constructor, a copy or a
     * restored memento set it.
     */
    final SearchResult$ResultType resultTypeOverride;

    /**
     * Restores a persisted result, including the user-entered house number and the type override.
     */
    SigAddressSearchResult(SigAddressSearchResult$SigAddressSearchResultMemento memento, LocationProvider locationProvider) {
        super(memento, locationProvider);
        this.userEnteredHouseNumber = memento.userEnteredHouseNumber;
        this.resultTypeOverride = memento.resultType;
    }

    /**
     * Create a {@link SigAddressSearchResult} based on a
     * {@link iFreeTextSearch$TFTSMatchAddressRecord}.
     * @param locationProvider LocationProvider
     * @param resultRecord {@link iFreeTextSearch$TFTSMatchAddressRecord} which can be used to
     *            retrieve the major part of data from.
     * @param distanceInMeters Distance of the match from the search location, i.e. the position for
     *            which the search was performed.
     * @throws ReflectionBadParameterException
     *             the reflection bad parameter exception
     */
    public SigAddressSearchResult(final LocationProvider locationProvider, final iFreeTextSearch$TFTSMatchAddressRecord resultRecord, final int distanceInMeters) throws ReflectionBadParameterException {
        super(locationProvider, resultRecord, resultRecord.score, distanceInMeters);

        // Only address type 1 takes a user-entered house number from the street details; every
        // other type gets an empty one.
        if (resultRecord.addressDetails.addressType == 1) {
            userEnteredHouseNumber = resultRecord.addressDetails.getEFTSAddressTypeStreet().houseNumberFromInput;
        } else {
            userEnteredHouseNumber = "";
        }

        resultTypeOverride = null;
    }

    /**
     * Create a SigAddressSearchResult from a given location.
     * @param location the location
     * @param userEnteredHouseNumber the housenumber as entered by the user
     * @param distanceInMeters the distance in meters between the result and the search location
     * @param searchScore the score of the result
     */
    public SigAddressSearchResult(final SigLocation2 location, final String userEnteredHouseNumber, final int distanceInMeters, final short searchScore) {
        super(location, searchScore, distanceInMeters, -2);

        this.userEnteredHouseNumber = userEnteredHouseNumber;
        resultTypeOverride = null;
    }

    /**
     * Creates the {@link SigAddressSearchResult} from a SigAddressSearchResult.
     * @param sigAddressSearchResult
     *            the sig address search result
     */
    public SigAddressSearchResult(final SigAddressSearchResult sigAddressSearchResult) {
        // Keeps the score and distance of the source. The override and the user-entered number are
        // carried over too, so the copy reports the same result type.
        super((SigLocation2) sigAddressSearchResult.getLocation(), sigAddressSearchResult.getSearchScore(), sigAddressSearchResult.getDistanceFromSearchLocationInMeters(), -2);

        userEnteredHouseNumber = sigAddressSearchResult.userEnteredHouseNumber;
        resultTypeOverride = sigAddressSearchResult.resultTypeOverride;
    }

    /**
     * Create a SigAddressSearchResult from a given location.
     * @param location the location
     * @param distanceInMeters the distance in meters between the result and the search location
     * @param searchScore the score of the result
     */
    public SigAddressSearchResult(final SigLocation2 location, final int distanceInMeters, final short searchScore) {
        this(location, "", distanceInMeters, searchScore);
    }

    /**
     * Create a {@link SigAddressSearchResult} from a SigLocation and override the final result
     * type.
     * @param location the location which backs this SigAddressSearchResult.
     * @param type the type to be returned.
     * @param distanceInMeters Distance of the match from the search location, i.e. the position for
     *            which the search was performed.
     */
    public SigAddressSearchResult(SigLocation2 location, SearchResult$ResultType type, int distanceInMeters) {
        // The score is zero for results created with a fixed type.
        super(location, 0, distanceInMeters, -2);

        userEnteredHouseNumber = "";
        resultTypeOverride = type;
    }

    /**
     * Each address getter returns null when the location has no address.
     */
    @Override
    public String getPostCode() {
        return getLocation().getAddress() == null ? null : getLocation().getAddress().getPostCode();
    }

    @Override
    public String getStreet() {
        return getLocation().getAddress() == null ? null : getLocation().getAddress().getStreetName();
    }

    @Override
    public String getCrossing() {
        return getLocation().getAddress() == null ? null : getLocation().getAddress().getCrossing();
    }

    @Override
    public String getCity() {
        return getLocation().getAddress() == null ? null : getLocation().getAddress().getCityName();
    }

    @Override
    public Country getCountry() {
        return getLocation().getAddress() == null ? null : getLocation().getAddress().getCountry();
    }

    @Override
    public String getHouseNumber() {
        return getLocation().getAddress() == null ? null : getLocation().getAddress().getHouseNumber();
    }

    @Override
    public String getUserEnteredHouseNumber() {
        return userEnteredHouseNumber;
    }

    @Override
    public SearchResult$ResultType getResultType() {
        if (resultTypeOverride != null) {
            return resultTypeOverride;
        }

        // The checks run in this order and the first match wins.
        if (ComparisonUtil.isNotEmpty(getLocation().getName())) {
            // A named location is a destination even when its address is partial.
            return SearchResult$ResultType.NAVIGATION_DESTINATION;
        } else if (ComparisonUtil.isNotEmpty(getStreet()) && !ComparisonUtil.isNotEmpty(getHouseNumber()) && !ComparisonUtil.isNotEmpty(getCrossing())) {
            // A street with neither a house number nor a crossing is only a partial address. A
            // street with a house number but no crossing falls through to the house number check.
            return SearchResult$ResultType.NAVIGATION_PARTIAL_ADDRESS;
        } else if (ComparisonUtil.isNotEmpty(getStreet()) && ComparisonUtil.isNotEmpty(getCrossing())) {
            return SearchResult$ResultType.NAVIGATION_DESTINATION;
        } else if (ComparisonUtil.isNotEmpty(getHouseNumber()) && ComparisonUtil.isNotEmpty(getCity()) && getCountry() != null) {
            // Example: the user typed 12, the matched house number is 14, and city and country are
            // present, giving SUGGESTED_NAVIGATION_DESTINATION. A null or empty user-entered number
            // counts as a match.
            return ComparisonUtil.isNotEmpty(userEnteredHouseNumber) && !userEnteredHouseNumber.equals(getHouseNumber()) ? SearchResult$ResultType.SUGGESTED_NAVIGATION_DESTINATION : SearchResult$ResultType.NAVIGATION_DESTINATION;
        } else {
            // Anything else, such as a city with neither street nor house number, is treated as a
            // search area.
            return SearchResult$ResultType.NAVIGATION_SEARCH_AREA;
        }
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        final Address2 address = getLocation().getAddress();
        builder.append("AddressSearchResult [Address: ");
        // Prints "null" rather than failing when the location has no address.
        if (address != null) {
            builder.append(address.toString());
        } else {
            builder.append("null");
        }
        builder.append(" Score: ");
        builder.append(getSearchScore());
        builder.append(" Distance: ");
        builder.append(getDistanceFromSearchLocationInMeters());
        builder.append("]");
        return builder.toString();

    }

    @Override
    public SearchResult copy() {
        // Goes through the copy constructor, so the type override and the user-entered number
        // carry over.
        return new SigAddressSearchResult(this);
    }

    @Override
    public SearchResult$SerializableSearchResult persist() {
        // Snapshots this result into a memento that can later be restored against a location
        // provider.
        return new SigAddressSearchResult$AddressInternalSerializableSearchResult(this);
    }
}
