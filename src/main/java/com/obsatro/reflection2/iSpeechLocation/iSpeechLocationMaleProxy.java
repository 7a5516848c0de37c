/*
 * Turns calls on the iSpeechLocationMale interface into outgoing byte messages, and decodes
 * incoming messages into calls on a bound iSpeechLocationFemale peer. Each Result or Broadcast
 * method resets the shared outBuffer and writes a header. It then writes its fields in a fixed
 * order and posts the buffer with its current size. Arrays go out as a uint8 count followed by
 * their elements, and a null argument, a null element or more than 255 entries raises
 * ReflectionBadParameterException before anything is posted. Incoming traffic enters through
 * __handleMessage, which works only after __bindPeer has stored a peer. It reads a function id,
 * decodes the arguments with readLocation or readUint32Array where needed, calls the matching peer
 * method and returns the bytes consumed.
 */
package com.obsatro.reflection2.iSpeechLocation;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionBufferIn;
import com.obsatro.reflection2.ReflectionBufferOut;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionInactiveInterfaceException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.ReflectionOutOfDataException;
import com.obsatro.reflection2.ReflectionProxyHandler;
import com.obsatro.reflection2.ReflectionUnknownFunctionException;

public final class iSpeechLocationMaleProxy extends ReflectionProxyHandler
        implements iSpeechLocationMale {

    /*[ public constructor ]=================================================*/

    public iSpeechLocationMaleProxy(final ReflectionFramework framework) {
        // No peer is bound at this point, so __handleMessage refuses every message until
        // __bindPeer has been called.
        super(framework);
    }

    /*[ public __bindPeer method ]===========================================*/

    @Override
    public final void __bindPeer(final ReflectionHandler peer) {
        // The cast throws ClassCastException if the peer is not an iSpeechLocationFemale; once
        // set, every decoded request from __handleMessage is forwarded to this peer.
        this.femalePeer = (iSpeechLocationFemale) peer;
    }

    /*--[ struct and array writing methods ]--------------------------------*/

    private static void writeCountryMetadataArray(
            final ReflectionBufferOut out,
            final iSpeechLocation.TiSpeechLocationCountryMetadata[]
                    countryItems)
                        throws ReflectionBadParameterException,
                               ReflectionMarshalFailureException {
        // ResultCountryMetadata calls this after its header and countryURI are already in the
        // buffer, so throwing here leaves those bytes unposted; the next send's resetPosition
        // discards them.
        if (countryItems == null) {
            throw new ReflectionBadParameterException();
        }
        // The count is sent as a single uint8, so longer arrays are refused here rather than sent.
        if (countryItems.length > 255) {
            throw new ReflectionBadParameterException();
        }
        out.writeUint8(countryItems.length);
        for (int i = 0; i < countryItems.length; ++i) {
            iSpeechLocation.TiSpeechLocationCountryMetadata item;
            item = countryItems[i];
            // A null entry stops marshalling partway through the array, and the partly written
            // buffer is never posted.
            if (item == null) {
                throw new ReflectionBadParameterException();
            }
            // The order of these seven writes is the wire layout of one metadata entry, and the
            // receiver must read in the same order. Each string carries its own size argument: 255
            // for the name and 3, 3, 4 and 3 for the code fields.
            out.writeUint32(item.countryHandle);
            out.writeUtf8String(item.countryName, 255);
            out.writeUint32(item.languageCode);
            out.writeUtf8String(item.countryISOCode, 3);
            out.writeUtf8String(item.languageISOCode, 3);
            out.writeUtf8String(item.scriptISOCode, 4);
            out.writeUtf8String(item.countryNameISOCode, 3);
        }
    }

    /*--[ struct and array reading methods ]--------------------------------*/

    private static long[] readUint32Array(final ReflectionBufferIn in)
            throws ReflectionMarshalFailureException,
                   ReflectionOutOfDataException {
        // The element count comes from one unsigned byte, so an array holds 0 to 255 handles; a
        // count of 0 yields an empty array and reads nothing further.
        short size = in.readUint8();
        if (size > 255) {
            throw new ReflectionMarshalFailureException();
        }
        long[] result = new long[size];
        for (int i = 0; i < size; ++i) {
            // Each handle is an unsigned 32-bit value kept in a long, so values above
            // Integer.MAX_VALUE stay positive.
            result[i] = in.readUint32();
        }
        return result;
    }

    /**
     * Decodes the same six-field layout that ResultIdsByLocation writes: a uint16 addressParts,
     * then uint32 country, city, street, crossing and house number.
     */
    private static iSpeechLocation.TiSpeechLocation readLocation(
            final ReflectionBufferIn in)
            throws ReflectionOutOfDataException {
        // The reads consume the buffer in sequence, so the order of these statements is the field
        // order; reordering them would shift every later value.
        int addressParts = in.readUint16();
        long countryId;
        countryId = in.readUint32();
        long cityId;
        cityId = in.readUint32();
        long streetId;
        streetId = in.readUint32();
        long crossingId;
        crossingId = in.readUint32();
        long houseNumber;
        houseNumber = in.readUint32();
        return new iSpeechLocation.TiSpeechLocation(
                            addressParts,
                            countryId,
                            cityId,
                            streetId,
                            crossingId,
                            houseNumber);
    }

    /*[ iSpeechLocationMale interface implementation ]=======================*/

    // Every outgoing message starts with the interface id 114 followed by the function id.

    @Override
    public final void BroadcastMapUpdateEnded(final long updateTime)
            throws ReflectionChannelFailureException,
                   ReflectionMarshalFailureException {
        // Every send method reuses outBuffer, so resetting first drops whatever the previous call
        // left, including a message abandoned by an exception.
        outBuffer.resetPosition();
        outBuffer.writeUint16(114);
        outBuffer.writeUint8(116);
        outBuffer.writeUint32(updateTime);
        // The buffer's size after the writes is the message length; here it covers the header plus
        // updateTime.
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * estimatedDuration is an int but is written as a uint16, so only values from 0 to 65535 fit
     * the field; it precedes updateTime on the wire.
     */
    @Override
    public final void BroadcastMapUpdateStarted(final int estimatedDuration,
            final long updateTime)
            throws ReflectionChannelFailureException,
                   ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(114);
        outBuffer.writeUint8(115);
        outBuffer.writeUint16(estimatedDuration);
        outBuffer.writeUint32(updateTime);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Five strings follow the handle and reason in the order street, city, postalCode, houseNumber
     * and region; houseNumber gets a size argument of 32 and the rest get 255.
     */
    @Override
    public final void ResultAddressFromIds(final int requestHandle,
            final short reason,
            final String street,
            final String city,
            final String postalCode,
            final String houseNumber,
            final String region)
            throws ReflectionChannelFailureException,
                   ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(114);
        outBuffer.writeUint8(103);
        outBuffer.writeUint16(requestHandle);
        outBuffer.writeUint8(reason);
        outBuffer.writeUtf8String(street, 255);
        outBuffer.writeUtf8String(city, 255);
        outBuffer.writeUtf8String(postalCode, 255);
        outBuffer.writeUtf8String(houseNumber, 32);
        outBuffer.writeUtf8String(region, 255);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Apart from function id 118, the layout is the same as ResultGetTTSString and the two POI TTS
     * replies: handle, reason, then one string with size argument 1024.
     */
    @Override
    public final void ResultAddressPartTTSString(final int requestHandle,
            final short reason,
            final String TTSString)
            throws ReflectionChannelFailureException,
                   ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(114);
        outBuffer.writeUint8(118);
        outBuffer.writeUint16(requestHandle);
        outBuffer.writeUint8(reason);
        outBuffer.writeUtf8String(TTSString, 1024);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * The house-number array is encoded inline: a uint8 count, then one uint32 per entry. For
     * example, {12, 14} is written as count 2, then 12, then 14.
     */
    @Override
    public final void ResultClosestHouseNumbersOnStreet(
            final int requestHandle,
            final short reason,
            final long[] houseNumbers)
            throws ReflectionBadParameterException,
                   ReflectionChannelFailureException,
                   ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(114);
        outBuffer.writeUint8(114);
        outBuffer.writeUint16(requestHandle);
        outBuffer.writeUint8(reason);
        ReflectionBufferOut out;
        out = this.outBuffer;
        // These checks run after the header is written. If they throw, __postMessage is skipped
        // and the next send's resetPosition clears the header.
        if (houseNumbers == null) {
            throw new ReflectionBadParameterException();
        }
        if (houseNumbers.length > 255) {
            throw new ReflectionBadParameterException();
        }
        out.writeUint8(houseNumbers.length);
        for (int i = 0; i < houseNumbers.length; ++i) {
            out.writeUint32(houseNumbers[i]);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * cityId is optional and is encoded as a presence flag plus a value.
     */
    @Override
    public final void ResultCountryCityIdFromCoordinates(
            final int requestHandle,
            final short reason,
            final long countryId,
            final Long cityId)
            throws ReflectionChannelFailureException,
                   ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(114);
        outBuffer.writeUint8(104);
        outBuffer.writeUint16(requestHandle);
        outBuffer.writeUint8(reason);
        outBuffer.writeUint32(countryId);
        // null sends only a false flag. A value such as 42 sends a true flag followed by uint32
        // 42, so the receiver must read the flag before deciding whether to read the id.
        if (cityId == null) {
            outBuffer.writeBool(false);
        }
        else {
            outBuffer.writeBool(true);
            outBuffer.writeUint32(cityId);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * The country URI is written first, and the item array is handed to writeCountryMetadataArray,
     * which appends to the same outBuffer through the out alias.
     */
    @Override
    public final void ResultCountryMetadata(final int requestHandle,
            final short reason,
            final iSpeechLocation.TiSpeechLocationMetadata metaData)
            throws ReflectionBadParameterException,
                   ReflectionChannelFailureException,
                   ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(114);
        outBuffer.writeUint8(117);
        outBuffer.writeUint16(requestHandle);
        outBuffer.writeUint8(reason);
        ReflectionBufferOut out;
        out = this.outBuffer;
        // Only metaData itself is checked here; its countryItems array is checked inside
        // writeCountryMetadataArray.
        if (metaData == null) {
            throw new ReflectionBadParameterException();
        }
        out.writeUtf8String(metaData.countryURI, 1024);
        writeCountryMetadataArray(out, metaData.countryItems);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * The boolean is always present in this reply, unlike ResultIsHouseNumberInStreet, where the
     * value is optional.
     */
    @Override
    public final void ResultCrossingsHavePhonetics(final int requestHandle,
            final short reason,
            final boolean result)
            throws ReflectionChannelFailureException,
                   ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(114);
        outBuffer.writeUint8(106);
        outBuffer.writeUint16(requestHandle);
        outBuffer.writeUint8(reason);
        outBuffer.writeBool(result);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Each entry is written as country id, ISOCode with size argument 3, and displayName with size
     * argument 255. A null array, more than 255 entries or a null entry throws before anything is
     * posted.
     */
    @Override
    public final void ResultGetCountries(final int requestHandle,
            final short reason,
            final iSpeechLocation.TiSpeechLocationCountryInfo[] countries)
            throws ReflectionBadParameterException,
                   ReflectionChannelFailureException,
                   ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(114);
        outBuffer.writeUint8(110);
        outBuffer.writeUint16(requestHandle);
        outBuffer.writeUint8(reason);
        ReflectionBufferOut out;
        out = this.outBuffer;
        if (countries == null) {
            throw new ReflectionBadParameterException();
        }
        if (countries.length > 255) {
            throw new ReflectionBadParameterException();
        }
        out.writeUint8(countries.length);
        for (int i = 0; i < countries.length; ++i) {
            iSpeechLocation.TiSpeechLocationCountryInfo item;
            item = countries[i];
            if (item == null) {
                throw new ReflectionBadParameterException();
            }
            out.writeUint32(item.countryId);
            out.writeUtf8String(item.ISOCode, 3);
            out.writeUtf8String(item.displayName, 255);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * The top-level streetId is written before the count, and each crossing entry then repeats the
     * pair of streetId and streetName.
     */
    @Override
    public final void ResultGetCrossingsInStreet(final int requestHandle,
            final short reason,
            final long streetId,
            final iSpeechLocation.TiSpeechLocationCrossingInfo[] crossings)
            throws ReflectionBadParameterException,
                   ReflectionChannelFailureException,
                   ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(114);
        outBuffer.writeUint8(111);
        outBuffer.writeUint16(requestHandle);
        outBuffer.writeUint8(reason);
        outBuffer.writeUint32(streetId);
        ReflectionBufferOut out;
        out = this.outBuffer;
        if (crossings == null) {
            throw new ReflectionBadParameterException();
        }
        if (crossings.length > 255) {
            throw new ReflectionBadParameterException();
        }
        out.writeUint8(crossings.length);
        for (int i = 0; i < crossings.length; ++i) {
            iSpeechLocation.TiSpeechLocationCrossingInfo item;
            item = crossings[i];
            if (item == null) {
                throw new ReflectionBadParameterException();
            }
            out.writeUint32(item.streetId);
            out.writeUtf8String(item.streetName, 255);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Same handle, reason and size-1024 string layout as the other TTS replies; only function id
     * 112 differs.
     */
    @Override
    public final void ResultGetTTSString(final int requestHandle,
            final short reason,
            final String TTSString)
            throws ReflectionChannelFailureException,
                   ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(114);
        outBuffer.writeUint8(112);
        outBuffer.writeUint16(requestHandle);
        outBuffer.writeUint8(reason);
        outBuffer.writeUtf8String(TTSString, 1024);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * The six location fields are written in the order readLocation decodes them, so one
     * TiSpeechLocation layout serves both directions.
     */
    @Override
    public final void ResultIdsByLocation(final int requestHandle,
            final short reason,
            final iSpeechLocation.TiSpeechLocation location)
            throws ReflectionBadParameterException,
                   ReflectionChannelFailureException,
                   ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(114);
        outBuffer.writeUint8(113);
        outBuffer.writeUint16(requestHandle);
        outBuffer.writeUint8(reason);
        ReflectionBufferOut out;
        out = this.outBuffer;
        if (location == null) {
            throw new ReflectionBadParameterException();
        }
        out.writeUint16(location.addressParts);
        out.writeUint32(location.countryId);
        out.writeUint32(location.cityId);
        out.writeUint32(location.streetId);
        out.writeUint32(location.crossingId);
        out.writeUint32(location.houseNumber);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * The result has three states. null sends only a false flag, TRUE sends true then true, and
     * FALSE sends true then false, so an absent result can be told apart from false.
     */
    @Override
    public final void ResultIsHouseNumberInStreet(final int requestHandle,
            final short reason,
            final Boolean result)
            throws ReflectionChannelFailureException,
                   ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(114);
        outBuffer.writeUint8(109);
        outBuffer.writeUint16(requestHandle);
        outBuffer.writeUint8(reason);
        if (result == null) {
            outBuffer.writeBool(false);
        }
        else {
            outBuffer.writeBool(true);
            outBuffer.writeBool(result);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void ResultIsStreetInCity(final int requestHandle,
            final short reason,
            final boolean result)
            throws ReflectionChannelFailureException,
                   ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(114);
        outBuffer.writeUint8(108);
        outBuffer.writeUint16(requestHandle);
        outBuffer.writeUint8(reason);
        outBuffer.writeBool(result);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * locationId is a single uint32 after the handle and reason.
     */
    @Override
    public final void ResultLocationByIds(final int requestHandle,
            final short reason,
            final long locationId)
            throws ReflectionChannelFailureException,
                   ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(114);
        outBuffer.writeUint8(102);
        outBuffer.writeUint16(requestHandle);
        outBuffer.writeUint8(reason);
        outBuffer.writeUint32(locationId);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Except for function id 120, this is identical to ResultPoiCategoryTTSString; the id alone
     * tells the two replies apart.
     */
    @Override
    public final void ResultPoiBrandTTSString(final int requestHandle,
            final short reason,
            final String TTSString)
            throws ReflectionChannelFailureException,
                   ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(114);
        outBuffer.writeUint8(120);
        outBuffer.writeUint16(requestHandle);
        outBuffer.writeUint8(reason);
        outBuffer.writeUtf8String(TTSString, 1024);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void ResultPoiCategoryTTSString(final int requestHandle,
            final short reason,
            final String TTSString)
            throws ReflectionChannelFailureException,
                   ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(114);
        outBuffer.writeUint8(119);
        outBuffer.writeUint16(requestHandle);
        outBuffer.writeUint8(reason);
        outBuffer.writeUtf8String(TTSString, 1024);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * The layout is the same as ResultIsStreetInCity and ResultStreetsHavePhonetics, so only
     * function id 107 separates these boolean replies.
     */
    @Override
    public final void ResultStreetHasHouseNumbers(
            final int requestHandle,
            final short reason,
            final boolean result)
            throws ReflectionChannelFailureException,
                   ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(114);
        outBuffer.writeUint8(107);
        outBuffer.writeUint16(requestHandle);
        outBuffer.writeUint8(reason);
        outBuffer.writeBool(result);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Function id 105 with one boolean; see ResultStreetHasHouseNumbers for the shared layout.
     */
    @Override
    public final void ResultStreetsHavePhonetics(
            final int requestHandle,
            final short reason,
            final boolean result)
            throws ReflectionChannelFailureException,
                   ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(114);
        outBuffer.writeUint8(105);
        outBuffer.writeUint16(requestHandle);
        outBuffer.writeUint8(reason);
        outBuffer.writeBool(result);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /*[ reflection protocol message handler ]================================*/

    @Override
    public final int __handleMessage(final ReflectionBufferIn in,
            @SuppressWarnings("unused") final long userPointer)
            throws ReflectionBadParameterException,
                   ReflectionChannelFailureException,
                   ReflectionInactiveInterfaceException,
                   ReflectionMarshalFailureException,
                   ReflectionOutOfDataException,
                   ReflectionUnknownFunctionException {
        // __bindPeer must run before messages arrive. Without a peer, the message is refused
        // before its function id is read.
        if (this.femalePeer == null) {
            throw new ReflectionInactiveInterfaceException(
                                        "iSpeechLocation is inactive");
        }
        // The first byte selects the requested function.
        switch (in.readUint8()) {
            // Release carries a uint8-counted list of uint32 handles, decoded by readUint32Array;
            // an empty list still reaches the peer.
            case 1:
                long[] handles;
                handles = readUint32Array(in);
                this.femalePeer.Release(handles
);
                break;
            // requestHandle is declared in this arm but used by every later arm. A switch body is
            // one scope, and each arm must assign it again because the declaring arm may not have
            // run.
            case 2:
                int requestHandle;
                requestHandle = in.readUint16();
                iSpeechLocation.TiSpeechLocation
                        ids;
                ids = readLocation(in);
                this.femalePeer.RequestLocationByIds(
                        requestHandle,
                        ids);
                break;
            case 3:
                requestHandle = in.readUint16();
                iSpeechLocation.TiSpeechLocation
                        location;
                location = readLocation(in);
                this.femalePeer.RequestAddressFromIds(
                        requestHandle,
                        location);
                break;
            // Coordinates are signed 32-bit values read with readInt32, unlike the ids, which are
            // unsigned and widened into long.
            case 4:
                requestHandle = in.readUint16();
                int latitude;
                latitude = in.readInt32();
                int longitude;
                longitude = in.readInt32();
                this.femalePeer.RequestCountryCityIdFromCoordinates(
                        requestHandle,
                        latitude,
                        longitude);
                break;
            // countryId and cityId are declared here and reassigned by cases 6 to 9, 11, 14 and
            // 16.
            case 5:
                requestHandle = in.readUint16();
                long countryId;
                countryId = in.readUint32();
                long cityId;
                cityId = in.readUint32();
                this.femalePeer.RequestStreetsHavePhonetics(
                        requestHandle,
                        countryId,
                        cityId);
                break;
            // streetId is declared in this arm and reused by cases 7, 8, 9, 11 and 14; each of
            // those reads it after countryId and cityId.
            case 6:
                requestHandle = in.readUint16();
                countryId = in.readUint32();
                cityId = in.readUint32();
                long streetId;
                streetId = in.readUint32();
                this.femalePeer.RequestCrossingsHavePhonetics(
                        requestHandle,
                        countryId,
                        cityId,
                        streetId);
                break;
            case 7:
                requestHandle = in.readUint16();
                countryId = in.readUint32();
                cityId = in.readUint32();
                streetId = in.readUint32();
                this.femalePeer.RequestStreetHasHouseNumbers(
                        requestHandle,
                        countryId,
                        cityId,
                        streetId);
                break;
            case 8:
                requestHandle = in.readUint16();
                countryId = in.readUint32();
                cityId = in.readUint32();
                streetId = in.readUint32();
                this.femalePeer.RequestIsStreetInCity(
                        requestHandle,
                        countryId,
                        cityId,
                        streetId);
                break;
            // houseNumber comes after the three ids, giving the order country, city, street, house
            // number.
            case 9:
                requestHandle = in.readUint16();
                countryId = in.readUint32();
                cityId = in.readUint32();
                streetId = in.readUint32();
                long houseNumber;
                houseNumber = in.readUint32();
                this.femalePeer.RequestIsHouseNumberInStreet(
                        requestHandle,
                        countryId,
                        cityId,
                        streetId,
                        houseNumber);
                break;
            // Only a request handle follows the function id.
            case 10:
                requestHandle = in.readUint16();
                this.femalePeer.RequestGetCountries(
                        requestHandle);
                break;
            // Two extra uint32 values, firstHouseNumber then lastHouseNumber, follow the street
            // id; reading them the other way round would swap the range passed to the peer.
            case 11:
                requestHandle = in.readUint16();
                countryId = in.readUint32();
                cityId = in.readUint32();
                streetId = in.readUint32();
                long firstHouseNumber;
                firstHouseNumber = in.readUint32();
                long lastHouseNumber;
                lastHouseNumber = in.readUint32();
                this.femalePeer.RequestGetCrossingsInStreet(
                        requestHandle,
                        countryId,
                        cityId,
                        streetId,
                        firstHouseNumber,
                        lastHouseNumber);
                break;
            // A full location struct follows the handle and is decoded by readLocation, as in
            // cases 2, 3 and 17.
            case 12:
                requestHandle = in.readUint16();
                iSpeechLocation.TiSpeechLocation
                        name;
                name = readLocation(in);
                this.femalePeer.RequestGetTTSString(
                        requestHandle,
                        name);
                break;
            case 13:
                requestHandle = in.readUint16();
                long locationId;
                locationId = in.readUint32();
                this.femalePeer.RequestIdsByLocation(
                        requestHandle,
                        locationId);
                break;
            // houseNumberTower is the fifth field after the handle and three ids, matching the
            // layout of case 9.
            case 14:
                requestHandle = in.readUint16();
                countryId = in.readUint32();
                cityId = in.readUint32();
                streetId = in.readUint32();
                long houseNumberTower;
                houseNumberTower = in.readUint32();
                this.femalePeer.RequestClosestHouseNumbersOnStreet(
                        requestHandle,
                        countryId,
                        cityId,
                        streetId,
                        houseNumberTower);
                break;
            // The acknowledgement carries only the request handle.
            case 15:
                requestHandle = in.readUint16();
                this.femalePeer.AcknowledgementMapUpdate(
                        requestHandle);
                break;
            case 16:
                requestHandle = in.readUint16();
                countryId = in.readUint32();
                this.femalePeer.RequestCountryMetadata(
                        requestHandle,
                        countryId);
                break;
            // location2 gets a new name because location is already declared in case 3 within the
            // same switch scope.
            case 17:
                requestHandle = in.readUint16();
                iSpeechLocation.TiSpeechLocation location2;
                location2 = readLocation(in);
                this.femalePeer.RequestAddressPartTTSString(
                        requestHandle,
                        location2);
                break;
            // categoryId is declared here and reused by case 19.
            case 18:
                requestHandle = in.readUint16();
                long categoryId;
                categoryId = in.readUint32();
                this.femalePeer.RequestPoiCategoryTTSString(
                        requestHandle,
                        categoryId);
                break;
            // Three signed int32 values, streetNumber, geoCodeQuality and maxStringLength, precede
            // the uint32 categoryId.
            case 19:
                requestHandle = in.readUint16();
                int streetNumber;
                streetNumber = in.readInt32();
                int geoCodeQuality;
                geoCodeQuality = in.readInt32();
                int maxStringLength;
                maxStringLength = in.readInt32();
                categoryId = in.readUint32();
                this.femalePeer.RequestPoiBrandTTSString(
                        requestHandle,
                        streetNumber,
                        geoCodeQuality,
                        maxStringLength,
                        categoryId);
                break;
            // Any id outside 1 to 19 raises ReflectionUnknownFunctionException, and nothing is
            // passed to the peer.
            default:
                throw new ReflectionUnknownFunctionException();
        }
        // The result is the number of bytes this message took from in, counting the function id
        // and all arguments read by the arm that ran.
        return in.bytesConsumed();
    }

    /*[ private members ]=====================================================*/

    private iSpeechLocationFemale femalePeer = null;
    /**
     * A single buffer serves every outgoing call; each send method resets and refills it, so its
     * contents are meaningful only until the next send.
     */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();
}
