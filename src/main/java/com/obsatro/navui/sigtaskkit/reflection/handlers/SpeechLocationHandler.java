/*
 * Bridges speech location queries between callers in this process and a peer reached through the
 * reflection framework, turning each call into a request and a later result matched by an integer
 * id. Each request method holds the inherited lock and acts only while a peer is connected. It
 * draws a fresh id, stores the caller's callback under that id in a synchronized map, and sends
 * the request carrying the id. The peer answers through a Result method, which removes the
 * callback by the same id, converts the peer's types into task kit types and invokes it. If
 * sending fails, the request method drops the stored callback, hands it an empty result and
 * rethrows the failure as a TaskException.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.SigCountryInfo;
import com.obsatro.navui.sigtaskkit.SigCrossingInfo;
import com.obsatro.navui.sigtaskkit.SigUpdateRegionMetadata;
import com.obsatro.navui.sigtaskkit.internals.SpeechLocationInternals;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.taskkit.CountryInfo;
import com.obsatro.navui.taskkit.CrossingInfo;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.UpdateRegionMetadata;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask.PhoneticRequestType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SuppressWarnings;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iSpeechLocation.iSpeechLocation.TiSpeechLocation;
import com.obsatro.reflection2.iSpeechLocation.iSpeechLocation.TiSpeechLocationCountryInfo;
import com.obsatro.reflection2.iSpeechLocation.iSpeechLocation.TiSpeechLocationCountryMetadata;
import com.obsatro.reflection2.iSpeechLocation.iSpeechLocation.TiSpeechLocationCrossingInfo;
import com.obsatro.reflection2.iSpeechLocation.iSpeechLocation.TiSpeechLocationMetadata;
import com.obsatro.reflection2.iSpeechLocation.iSpeechLocationFemale;
import com.obsatro.reflection2.iSpeechLocation.iSpeechLocationFemaleProxy;
import com.obsatro.reflection2.iSpeechLocation.iSpeechLocationMale;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import com.obsatro.navui.sigtaskkit.internals.SpeechLocationInternals$SpeechLocationCallback;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;

/**
 * A handler for the reflection speech location interface. This class also implements
 * {@link SpeechLocationInternals}.
 */
public class SpeechLocationHandler extends ReflectionInterface<iSpeechLocationFemale> implements SpeechLocationInternals, iSpeechLocationMale {

    /**
     * Maps a request id to a callback.
     */
    private final Map<Integer, SpeechLocationInternals$SpeechLocationCallback> callbacksByRequestId = Collections.synchronizedMap(new HashMap<Integer, SpeechLocationInternals$SpeechLocationCallback>());
    /**
     * Counter that generates the request ids.
     */
    private final AtomicInteger requestIdCounter2 = new AtomicInteger(1);

    /**
     * Creates a new handler for the location speech services.
     *
     * @param impl the reflection framework.
     */
    public SpeechLocationHandler(final ReflectionFramework impl) {
        // Registers as the male peer of interface 114, with the female interface and proxy
        // classes. getHandlerInterfaceRequirement reports the same id, so the two numbers have to
        // change together.
        super(impl, ReflectionInterface$PeerType.EMale, 114, iSpeechLocationFemale.class, iSpeechLocationFemaleProxy.class);
    }

    /**
     * Determines the interface requirement for this handler
     *
     * @return the required interface for this handler
     */
    public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {
        // Returns the interface id passed to the superclass constructor, paired with a second
        // value of 0.
        return new TaskDependencies$InterfaceDetails(114, 0);
    }

    /**
     * @return a new request id.
     */
    public int getNewIntRequestId() {
        // The counter starts at 1 and is incremented before it is read, so the ids issued are 2,
        // 3, 4 and so on. None of them equals -1, the placeholder the request methods hold before
        // an id is assigned. The atomic increment keeps ids distinct when several threads issue
        // requests at once.
        return requestIdCounter2.incrementAndGet();
    }

    // builds the message without writing it to the log
    private static void logLocationRequest(final String methodName, final int requestId, final TiSpeechLocation location) {
        // Nothing is built unless message sequence chart logging is enabled, so normal runs pay no
        // string cost.
        if (Log.messageSequenceChartEnabled) {
            // The text reads the fields of the built location rather than the caller's arguments.
            // For example, a negative street handle shows as 0, and the address-parts flag is
            // printed as a number, such as 21.
            new StringBuilder()
            .append(methodName)
            .append("(")
            .append(requestId)
            .append(", ")
            .append(location.countryId)
            .append(", ")
            .append(location.cityId)
            .append(", ")
            .append(location.streetId)
            .append(", ")
            .append(location.houseNumber)
            .append(", ")
            .append(location.crossingId)
            .append(", ")
            .append(location.addressParts)
            .append(")");
        }
    }

    // builds the message without writing it to the log
    private static void logRequestLongs3(final String methodName, final int requestId, final long firstLong, final long secondLong, final long thirdLong) {
        // Same guard as above: nothing is built unless message sequence chart logging is on.
        if (Log.messageSequenceChartEnabled) {
            // Produces text such as RequestStreetHasHouseNumbers(5, 49, 12, 300), where the int
            // handles are widened to long.
            new StringBuilder()
            .append(methodName)
            .append("(")
            .append(requestId)
            .append(", ")
            .append(firstLong)
            .append(", ")
            .append(secondLong)
            .append(", ")
            .append(thirdLong)
            .append(")");
        }
    }

    // builds the message without writing it to the log
    private static void logRequestLongs4(final String methodName, final int requestId, final long firstLong, final long secondLong, final long thirdLong, final long fourthLong) {
        // Same guard as above, for requests that carry four handles.
        if (Log.messageSequenceChartEnabled) {
            // Produces text such as RequestIsHouseNumberInStreet(6, 49, 12, 300, 17).
            new StringBuilder()
            .append(methodName)
            .append("(")
            .append(requestId)
            .append(", ")
            .append(firstLong)
            .append(", ")
            .append(secondLong)
            .append(", ")
            .append(thirdLong)
            .append(", ")
            .append(fourthLong)
            .append(")");
        }
    }

    @Override
    public void getLocationByIds(final long countryId, final int cityId, final int streetId, final int crossingId, final int houseNumber, final SpeechLocationInternals$SpeechLocationCallback callback) {
        // Starts at -1 so the catch block always has a key to remove. No issued id is -1, so
        // removing before an id is assigned matches nothing.
        int requestId = -1;
        try {
            // The peer check, the id, the stored callback and the send all happen under the
            // inherited lock. The Release calls in the result methods take the same lock.
            synchronized (lock) {
                // Without a peer nothing is stored or sent, and this call never invokes the
                // callback.
                if (hasPeer()) {
                    // Handles that are not positive become 0 with their flag bit cleared;
                    // buildLocation explains the bit layout.
                    TiSpeechLocation location = buildLocation(countryId, cityId, streetId, crossingId, houseNumber);
                    requestId = getNewIntRequestId();
                    // The callback is stored before the send, so a result delivered during or
                    // right after the send can still find it. Otherwise ResultLocationByIds could
                    // see no callback and release the returned handle instead.
                    callbacksByRequestId.put(requestId, callback);
                    logLocationRequest("RequestLocationByIds", requestId, location);
                    // The answer arrives asynchronously through ResultLocationByIds, carrying this
                    // id.
                    peer.RequestLocationByIds(requestId, location);
                }
            }
        } catch (ReflectionException re) {
            // Removing the entry means a late result for this id finds no callback. The callback
            // is then told 0 as the location before the TaskException is thrown. On failure the
            // caller therefore gets both the callback and the exception.
            callbacksByRequestId.remove(requestId);
            callback.onSpeechLocation(0L);
            throw new TaskException(re);
        }
    }

    @Override
    public void getAddressByIds(final long countryId, final int cityId, final int streetId, final int crossingId, final int houseNumber, final SpeechLocationInternals$SpeechLocationCallback callback) {
        // Follows the same request pattern as getLocationByIds; only the peer call and the failure
        // value differ.
        int requestId = -1;
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    TiSpeechLocation location = buildLocation(countryId, cityId, streetId, crossingId, houseNumber);
                    requestId = getNewIntRequestId();
                    callbacksByRequestId.put(requestId, callback);
                    // This name in the trace matches the peer call sent next.
                    logLocationRequest("RequestAddressFromIds", requestId, location);
                    // The answer arrives through ResultAddressFromIds, which passes the five
                    // address strings on.
                    peer.RequestAddressFromIds(requestId, location);
                }
            }
        } catch (ReflectionException re) {
            callbacksByRequestId.remove(requestId);
            // On failure the callback gets five null parts, the same shape as a real answer.
            callback.onAddressFromIds(null, null, null, null, null);
            throw new TaskException(re);
        }
    }

    @Override
    public void getPhoneticAddressString(final PhoneticRequestType type, final long countryId, final int cityId, final int streetId, final int crossingId, final int houseNumber, final SpeechLocationInternals$SpeechLocationCallback callback) {
        // Follows the same pattern, but the requested phonetic type decides which handles go into
        // the location.
        int requestId = -1;
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    TiSpeechLocation location;
                    // The literal flags 1, 2 and 4 are the country, city and street bits that
                    // buildLocation would set. Here they are set directly, without buildLocation's
                    // rule that turns non-positive handles into 0.
                    switch (type) {
                    case NDS_COUNTRY:
                        // The constructor order is flags, country, city, street, house number,
                        // crossing, so the house number comes before the crossing here.
                        // NDS_COUNTRY flags only the country but passes every handle through
                        // unchanged.
                        location = new TiSpeechLocation(1, countryId, cityId, streetId, houseNumber, crossingId);
                        break;
                    case NDS_CITY:
                        // NDS_CITY flags the city and zeroes the street, but keeps the country,
                        // house number and crossing as given.
                        location = new TiSpeechLocation(2, countryId, cityId, 0, houseNumber, crossingId);
                        break;
                    case NDS_STREET:
                        // NDS_STREET flags the street and zeroes the city, keeping the other
                        // handles as given.
                        location = new TiSpeechLocation(4, countryId, 0, streetId, houseNumber, crossingId);
                        break;
                    case TTC_COUNTRY:
                    // TTC_COUNTRY and TTC_STATE share this branch and send only the country
                    // handle, with every other field 0.
                    case TTC_STATE:
                        location = new TiSpeechLocation(1, countryId, 0, 0, 0, 0);
                        break;
                    case TTC_CITY:
                        // Example: TTC_CITY with country 49 and city 12 sends flags 2, country 0,
                        // city 12, and 0 for the rest.
                        location = new TiSpeechLocation(2, 0, cityId, 0, 0, 0);
                        break;
                    case TTC_STREET:
                        // TTC_STREET sends only the street handle under flag 4.
                        location = new TiSpeechLocation(4, 0, 0, streetId, 0, 0);
                        break;
                    default:
                        // Any other type falls back to the generic flagged location, the same one
                        // the overload without a type builds.
                        location = buildLocation(countryId, cityId, streetId, crossingId, houseNumber);
                    }

                    // The id is taken only after the location is built, so the switch cannot use
                    // an id or store a callback.
                    requestId = getNewIntRequestId();
                    callbacksByRequestId.put(requestId, callback);
                    logLocationRequest("RequestGetTTSString", requestId, location);
                    // The answer arrives through ResultGetTTSString.
                    peer.RequestGetTTSString(requestId, location);
                }
            }
        } catch (ReflectionException re) {
            callbacksByRequestId.remove(requestId);
            // null tells the callback that no phonetic string is available.
            callback.onPhoneticAddressString(null);
            throw new TaskException(re);
        }
    }

    @Override
    public void getPhoneticAddressString(final long countryId, final int cityId, final int streetId, final int crossingId, final int houseNumber, final SpeechLocationInternals$SpeechLocationCallback callback) {
        int requestId = -1;
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    // Example: handles 49, 12, 300, crossing 0 and house 17 give flags 1|2|4|16 =
                    // 23.
                    TiSpeechLocation location = buildLocation(countryId, cityId, streetId, crossingId, houseNumber);
                    requestId = getNewIntRequestId();
                    callbacksByRequestId.put(requestId, callback);
                    logLocationRequest("RequestGetTTSString", requestId, location);
                    peer.RequestGetTTSString(requestId, location);
                }
            }
        } catch (ReflectionException re) {
            callbacksByRequestId.remove(requestId);
            // On failure the callback gets a null string, as in the typed overload.
            callback.onPhoneticAddressString(null);
            throw new TaskException(re);
        }
    }

    @Override
    public void isHouseNumberInStreet(final long countryId, final int cityId, final int streetId, final int houseNumber, final SpeechLocationInternals$SpeechLocationCallback callback) {
        int requestId = -1;
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    // No location object is used here. The four handles go to the peer as separate
                    // arguments, without buildLocation's flags or zeroing.
                    requestId = getNewIntRequestId();
                    callbacksByRequestId.put(requestId, callback);
                    logRequestLongs4("RequestIsHouseNumberInStreet", requestId, countryId, cityId, streetId, houseNumber);
                    // The answer arrives through ResultIsHouseNumberInStreet.
                    peer.RequestIsHouseNumberInStreet(requestId, countryId, cityId, streetId, houseNumber);
                }
            }
        } catch (ReflectionException re) {
            callbacksByRequestId.remove(requestId);
            // null stands for unknown, which is distinct from a real true or false answer.
            callback.onHouseNumberOnStreet(null);
            throw new TaskException(re);
        }
    }

    @Override
    public void getClosestHouseNumber(final long countryId, final int cityId, final int streetId, final int houseNumber, final SpeechLocationInternals$SpeechLocationCallback callback) {
        int requestId = -1;
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    // Same shape as isHouseNumberInStreet, with the handles passed as separate
                    // arguments.
                    requestId = getNewIntRequestId();
                    callbacksByRequestId.put(requestId, callback);
                    logRequestLongs4("RequestClosestHouseNumbersOnStreet", requestId, countryId, cityId, streetId, houseNumber);
                    // The answer arrives through ResultClosestHouseNumbersOnStreet. That method
                    // releases the returned handles when no callback is waiting.
                    peer.RequestClosestHouseNumbersOnStreet(requestId, countryId, cityId, streetId, houseNumber);
                }
            }
        } catch (ReflectionException re) {
            callbacksByRequestId.remove(requestId);
            // On failure the callback gets a null array instead of an empty one.
            callback.onClosestHouseNumber(null);
            throw new TaskException(re);
        }
    }

    @Override
    public void hasHouseNumbers(final long countryId, final int cityId, final int streetId, final SpeechLocationInternals$SpeechLocationCallback callback) {
        int requestId = -1;
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    // Only the country, city and street go to the peer; no house number is
                    // involved.
                    requestId = getNewIntRequestId();
                    callbacksByRequestId.put(requestId, callback);
                    logRequestLongs3("RequestStreetHasHouseNumbers", requestId, countryId, cityId, streetId);
                    // The answer arrives through ResultStreetHasHouseNumbers.
                    peer.RequestStreetHasHouseNumbers(requestId, countryId, cityId, streetId);
                }
            }
        } catch (ReflectionException re) {
            callbacksByRequestId.remove(requestId);
            // null stands for unknown, unlike the primitive boolean the peer returns on success.
            callback.onHouseNumbers(null);
            throw new TaskException(re);
        }
    }

    @Override
    public void getStreetCrossings(final long countryId, final int cityId, final int streetId, final int crossingId, final int requestQuantity, final SpeechLocationInternals$SpeechLocationCallback callback) {
        int requestId = -1;
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    requestId = getNewIntRequestId();
                    callbacksByRequestId.put(requestId, callback);
                    // The trace covers only the three address handles. The crossing id and
                    // quantity are still sent to the peer on the next step.
                    logRequestLongs3("RequestGetCrossingsInStreet", requestId, countryId, cityId, streetId);
                    // crossingId and requestQuantity go to the peer as given; the answer arrives
                    // through ResultGetCrossingsInStreet.
                    peer.RequestGetCrossingsInStreet(requestId, countryId, cityId, streetId, crossingId, requestQuantity);
                }
            }
        } catch (ReflectionException re) {
            callbacksByRequestId.remove(requestId);
            // On failure the callback gets a null list, which differs from an empty list of
            // crossings.
            callback.onStreetCrossings(null);
            throw new TaskException(re);
        }
    }

    @Override
    public void getCountryCityId(final int latitude, final int longitude, final SpeechLocationInternals$SpeechLocationCallback callback) {
        int requestId = -1;
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    requestId = getNewIntRequestId();
                    // The coordinates are plain ints handed on unchanged; no conversion happens
                    // here.
                    callbacksByRequestId.put(requestId, callback);

                    // Produces text such as RequestCountryCityIdFromCoordinates(8, latitude,
                    // longitude).
                    if (Log.messageSequenceChartEnabled) {
                        new StringBuilder()
                        .append("RequestCountryCityIdFromCoordinates")
                        .append("(")
                        .append(requestId)
                        .append(", ")
                        .append(latitude)
                        .append(", ")
                        .append(longitude)
                        .append(")");
                    }

                    // The answer arrives through ResultCountryCityIdFromCoordinates.
                    peer.RequestCountryCityIdFromCoordinates(requestId, latitude, longitude);
                }
            }
        } catch (ReflectionException re) {
            callbacksByRequestId.remove(requestId);
            // Both ids are null on failure, matching what the result method reports for a non-zero
            // status.
            callback.onCountryCityId(null, null);
            throw new TaskException(re);
        }
    }

    @Override
    public void getUpdateRegionMetadata(final long countryId, final SpeechLocationInternals$SpeechLocationCallback callback) {
        int requestId = -1;
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    requestId = getNewIntRequestId();
                    callbacksByRequestId.put(requestId, callback);

                    if (Log.messageSequenceChartEnabled) {
                        new StringBuilder()
                        .append("RequestCountryMetadata")
                        .append("(")
                        .append(requestId)
                        .append(", ")
                        .append(countryId)
                        .append(")");
                    }

                    // The answer arrives through ResultCountryMetadata, which turns the country
                    // items into region metadata.
                    peer.RequestCountryMetadata(requestId, countryId);
                }
            }
        } catch (ReflectionException re) {
            callbacksByRequestId.remove(requestId);
            // On failure the callback gets a null URI and a null list.
            callback.onUpdateRegionMetadata(null, null);
            throw new TaskException(re);
        }
    }

    @Override
    public void getCountries(final SpeechLocationInternals$SpeechLocationCallback callback) {
        int requestId = -1;
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    requestId = getNewIntRequestId();
                    // This request carries no arguments besides the id.
                    callbacksByRequestId.put(requestId, callback);

                    if (Log.messageSequenceChartEnabled) {
                        new StringBuilder()
                        .append("RequestGetCountries")
                        .append("(")
                        .append(requestId)
                        .append(")");
                    }

                    // The answer arrives through ResultGetCountries.
                    peer.RequestGetCountries(requestId);
                }
            }
        } catch (ReflectionException re) {
            callbacksByRequestId.remove(requestId);
            // On failure the callback gets a null list, the same value ResultGetCountries reports
            // for a non-zero status.
            callback.onCountries(null);
            throw new TaskException(re);
        }
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void ResultLocationByIds(final int requestId, final short status, final long locationId) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder().append("ResultLocationByIds(").append(requestId).append(", ").append(locationId).append(")");
        }
        // remove looks up and detaches the callback in one step on the synchronized map. Each id
        // therefore reaches a callback at most once, and ids that are unknown or already answered
        // find nothing.
        SpeechLocationInternals$SpeechLocationCallback callback = callbacksByRequestId.remove(requestId);
        if (callback != null) {
            // The status is not checked here; the handle goes to the callback as received.
            callback.onSpeechLocation(locationId);
        } else {
            // no callback waits for the result, so release the handle
            long[] handles = {
                    locationId
            };
            // Release takes an array, so the single handle is wrapped above. The release goes out
            // under the inherited lock, and only while a peer is connected.
            synchronized (lock) {
                if (hasPeer()) {
                    peer.Release(handles);
                }
            }
        }
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void ResultAddressFromIds(final int requestId, final short status, final String addressPart1, final String addressPart2, final String addressPart3, final String addressPart4, final String addressPart5) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder()
            .append("ResultAddressFromIds(")
            .append(requestId)
            .append(", ")
            .append(status)
            .append(", ")
            .append(addressPart1)
            .append(", ")
            .append(addressPart2)
            .append(", ")
            .append(addressPart3)
            .append(", ")
            .append(addressPart4)
            .append(", ")
            .append(addressPart5)
            .append(")");
        }
        // Same one-shot lookup; a result for an id with no stored callback is dropped.
        SpeechLocationInternals$SpeechLocationCallback callback = callbacksByRequestId.remove(requestId);
        if (callback != null) {
            // The status is only traced, not checked; the five parts are passed on in order.
            callback.onAddressFromIds(addressPart1, addressPart2, addressPart3, addressPart4, addressPart5);
        }
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void ResultGetTTSString(final int requestId, final short status, final String ttsString) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder()
            .append("ResultGetTTSString(")
            .append(requestId)
            .append(", ")
            .append(status)
            .append(", ")
            .append(ttsString)
            .append(")");
        }
        // Same one-shot lookup; a result with no stored callback is dropped.
        SpeechLocationInternals$SpeechLocationCallback callback = callbacksByRequestId.remove(requestId);
        if (callback != null) {
            // The status is not checked; the string is passed on as received, including when it is
            // null.
            callback.onPhoneticAddressString(ttsString);
        }
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void ResultCrossingsHavePhonetics(final int requestId, final short status, final boolean haveCrossingPhonetics) {
        throw new RuntimeException("Not Implemented");
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void ResultPoiCategoryTTSString(final int requestId, final short status, final String ttsString) {
        // not supported
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void ResultPoiBrandTTSString(final int requestId, final short status, final String ttsString) {
        // not supported
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void ResultAddressPartTTSString(final int requestId, final short status, final String ttsString) {
        // not supported
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void ResultCountryCityIdFromCoordinates(final int requestId, final short status, final long countryId, final Long cityId) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder().append("ResultCountryCityIdFromCoordinates(").append(requestId).append(")");
        }
        // Same one-shot lookup; a result with no stored callback is dropped.
        SpeechLocationInternals$SpeechLocationCallback callback = callbacksByRequestId.remove(requestId);
        if (callback != null) {
            // Only status 0 counts as success. Any other value reports both ids as null, the same
            // values getCountryCityId uses when sending fails.
            if (status == 0) {
                // The primitive country id is boxed here, and the Long city id is passed on
                // unchanged.
                callback.onCountryCityId(countryId, cityId);
            } else {
                callback.onCountryCityId(null, null);
            }
        }
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void ResultCountryMetadata(final int requestId, final short status, final TiSpeechLocationMetadata update) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder()
            .append("ResultCountryMetadata(")
            .append(requestId)
            .append(", ")
            .append(status)
            .append(", ")
            .append(update.countryURI)
            .append(")");
        }
        // Same one-shot lookup; a result with no stored callback is dropped.
        SpeechLocationInternals$SpeechLocationCallback callback = callbacksByRequestId.remove(requestId);
        if (callback != null) {
            if (status == 0) {
                // Each country item becomes one SigUpdateRegionMetadata, in the peer's order, so
                // three items give a list of three regions.
                List<UpdateRegionMetadata> regionItems = new ArrayList<UpdateRegionMetadata>();
                for (TiSpeechLocationCountryMetadata country : update.countryItems) {
                    SigUpdateRegionMetadata region = new SigUpdateRegionMetadata(
                            country.countryHandle,
                            country.countryName,
                            country.languageCode,
                            country.countryISOCode,
                            country.languageISOCode,
                            country.scriptISOCode
                            );
                    regionItems.add(region);
                }

                // The country URI goes to the callback beside the list, not inside any region
                // entry.
                callback.onUpdateRegionMetadata(update.countryURI, regionItems);
            } else {
                // A non-zero status gives the same null pair as a send failure in
                // getUpdateRegionMetadata.
                callback.onUpdateRegionMetadata(null, null);
            }
        }
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void ResultGetCountries(final int requestId, final short status, final TiSpeechLocationCountryInfo[] countryInfo) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder().append("ResultGetCountries(").append(requestId).append(")");
        }
        // Same one-shot lookup; a result with no stored callback is dropped.
        SpeechLocationInternals$SpeechLocationCallback callback = callbacksByRequestId.remove(requestId);
        if (callback != null) {
            if (status == 0) {
                List<CountryInfo> countries = new ArrayList<CountryInfo>();
                // The ISO code and display name are trimmed, so a padded value such as " ES "
                // reaches the callback as "ES".
                for (TiSpeechLocationCountryInfo country : countryInfo) {
                    CountryInfo countryInfoEntry = new SigCountryInfo(
                            country.countryId,
                            country.ISOCode.trim(),
                            country.displayName.trim()
                            );
                    countries.add(countryInfoEntry);
                }

                // The list keeps the peer's order and may be empty when the array is empty.
                callback.onCountries(countries);
            } else {
                callback.onCountries(null);
            }
        }
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void ResultGetCrossingsInStreet(final int requestId, final short status, final long streetHandle, final TiSpeechLocationCrossingInfo[] crossingInfo) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder().append("ResultGetCrossingsInStreet(").append(requestId).append(")");
        }
        // Same one-shot lookup; a result with no stored callback is dropped.
        SpeechLocationInternals$SpeechLocationCallback callback = callbacksByRequestId.remove(requestId);
        if (callback != null) {
            if (status == 0) {
                List<CrossingInfo> crossings = new ArrayList<CrossingInfo>();
                // Each crossing keeps only its street id and name; the streetHandle argument is
                // not passed on.
                for (TiSpeechLocationCrossingInfo crossing : crossingInfo) {
                    CrossingInfo crossingInfoEntry = new SigCrossingInfo(
                            crossing.streetId,
                            crossing.streetName
                            );
                    crossings.add(crossingInfoEntry);
                }

                callback.onStreetCrossings(crossings);
            } else {
                callback.onStreetCrossings(null);
            }
        }
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void ResultIsHouseNumberInStreet(final int requestId, final short status, final Boolean functionResult) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder().append("ResultIsHouseNumberInStreet(").append(requestId).append(")");
        }
        // Same one-shot lookup; a result with no stored callback is dropped.
        SpeechLocationInternals$SpeechLocationCallback callback = callbacksByRequestId.remove(requestId);
        if (callback != null) {
            if (status == 0) {
                // On success the peer's Boolean is passed through unchanged; a non-zero status
                // gives null.
                callback.onHouseNumberOnStreet(functionResult);
            } else {
                callback.onHouseNumberOnStreet(null);
            }
        }
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void ResultIsStreetInCity(final int requestId, final short status, final boolean inCity) {
        throw new RuntimeException("Not Implemented");
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void ResultStreetHasHouseNumbers(final int requestId, final short status, final boolean functionResult) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder()
            .append("ResultStreetHasHouseNumbers(")
            .append(requestId)
            .append(", ")
            .append(status)
            .append(", ")
            .append(functionResult)
            .append(")");
        }
        // Same one-shot lookup; a result with no stored callback is dropped.
        SpeechLocationInternals$SpeechLocationCallback callback = callbacksByRequestId.remove(requestId);
        if (callback != null) {
            if (status == 0) {
                // The primitive boolean is boxed for the callback; a non-zero status sends null
                // instead.
                callback.onHouseNumbers(functionResult);
            } else {
                callback.onHouseNumbers(null);
            }
        }
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void ResultStreetsHavePhonetics(final int requestId, final short status, final boolean haveStreetPhonetics) {
        throw new RuntimeException("Not Implemented");
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void ResultIdsByLocation(final int requestId, final short status, final TiSpeechLocation locationIds) {
        throw new RuntimeException("Not Implemented");
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void ResultClosestHouseNumbersOnStreet(final int requestId, final short status, final long[] locations) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder().append("ResultClosestHouseNumbersOnStreet( ").append(requestId).append(")");
        }
        // Same one-shot lookup; the status is ignored on this path.
        SpeechLocationInternals$SpeechLocationCallback callback = callbacksByRequestId.remove(requestId);
        if (callback != null) {
            // The handle array goes to the callback as received.
            callback.onClosestHouseNumber(locations);
        } else {
            // no callback waits for the result, so release the handles
            synchronized (lock) {
                // With no callback waiting, the whole array goes back to the peer in one Release,
                // as ResultLocationByIds does for a single handle.
                if (hasPeer()) {
                    peer.Release(locations);
                }
            }
        }
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void BroadcastMapUpdateStarted(final int requestId, final long streetId) {
    }


    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void BroadcastMapUpdateEnded(final long streetId) {
    }

    /**
     * Builds a location from the given handles. A handle that is not positive is sent as 0 and its address part
     * flag is not set.
     *
     * @param countryHandle the countryHandle for this location to resolve.
     * @param cityHandle the cityHandle for this location to resolve.
     * @param streetHandle the streetHandle for this location to resolve.
     * @param crossingHandle the crossingHandle for this location to resolve.
     * @param houseNumberHandle the houseNumberHandle for this location to resolve.
     * @return the generated location object.
     */
    private static TiSpeechLocation buildLocation(final long countryHandle, final int cityHandle, final int streetHandle, final int crossingHandle, final int houseNumberHandle) {
        // Bit layout: 1 is the country, 2 the city, 4 the street, 8 the crossing and 16 the house
        // number.
        int addressPartsFlag = 0;
        long cleanCountryHandle = 0L;
        int cleanCityHandle = 0;
        int cleanStreetHandle = 0;
        int cleanHouseHandle = 0;
        int cleanCrossingHandle = 0;

        // Each handle follows the same three-way rule. A positive handle sets its bit and is kept.
        // A negative handle becomes 0 with no bit. A 0 handle stays 0 with no bit.
        if (countryHandle > 0) {
            addressPartsFlag = addressPartsFlag | 1;
            cleanCountryHandle = countryHandle;
        } else if (countryHandle < 0) {
            cleanCountryHandle = 0;
        } else {
            cleanCountryHandle = countryHandle;
        }

        if (cityHandle > 0) {
            addressPartsFlag = addressPartsFlag | (1 << 1);
            cleanCityHandle = cityHandle;
        } else if (cityHandle < 0) {
            cleanCityHandle = 0;
        } else {
            cleanCityHandle = cityHandle;
        }

        if (streetHandle > 0) {
            addressPartsFlag = addressPartsFlag | (1 << 2);
            cleanStreetHandle = streetHandle;
        } else if (streetHandle < 0) {
            cleanStreetHandle = 0;
        } else {
            cleanStreetHandle = streetHandle;
        }

        // The house number is checked before the crossing even though its bit (16) is higher than
        // the crossing's (8). The bits are ORed together, so the order does not change the result.
        if (houseNumberHandle > 0) {
            addressPartsFlag = addressPartsFlag | (1 << 4);
            cleanHouseHandle = houseNumberHandle;
        } else if (houseNumberHandle < 0) {
            cleanHouseHandle = 0;
        } else {
            cleanHouseHandle = houseNumberHandle;
        }

        if (crossingHandle > 0) {
            addressPartsFlag = addressPartsFlag | (1 << 3);
            cleanCrossingHandle = crossingHandle;
        } else if (crossingHandle < 0) {
            cleanCrossingHandle = 0;
        } else {
            cleanCrossingHandle = crossingHandle;
        }

        // Worked example: country 49, city 0, street 300, crossing -2 and house 12 give flags
        // 1|4|16 = 21. The location sent is (21, 49, 0, 300, 12, 0), with the house number ahead
        // of the crossing.
        return new TiSpeechLocation(addressPartsFlag, cleanCountryHandle, cleanCityHandle, cleanStreetHandle, cleanHouseHandle, cleanCrossingHandle);
    }
}
