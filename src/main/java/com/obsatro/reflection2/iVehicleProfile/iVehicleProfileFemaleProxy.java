/*
 * Turns iVehicleProfile requests into outgoing messages and turns incoming replies into calls on a
 * bound iVehicleProfileMale. Every request method resets the single shared outBuffer, writes the
 * interface id as two bytes, a one-byte function code from 7 to 13 and its arguments, then posts
 * the buffer, so one request must be posted before another starts writing. __bindPeer must run
 * before messages arrive. __handleMessage then reads a function code from 14 to 20, decodes the
 * fields with the static read helpers and calls the matching peer method. The helpers enforce the
 * limits declared in iVehicleProfile.
 */
package com.obsatro.reflection2.iVehicleProfile;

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

public final class iVehicleProfileFemaleProxy extends ReflectionProxyHandler
        implements
            iVehicleProfileFemale {

    // The female binding peer object is of male type
    private iVehicleProfileMale peer = null;

    // Buffer for all outgoing messages
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

    /**
     * Hands the framework to ReflectionProxyHandler, from which the __postMessage used by every
     * request method is inherited.
     */
    public iVehicleProfileFemaleProxy(ReflectionFramework fw) {
        super(fw);
    }

    /**
     * Internal routine for reading items of type TiVehicleProfileResult.
     * 
     * @param buf
     *            receiving buffer
     * @return the deserialized returned value
     * @throws ReflectionMarshalFailureException
     *             if the data cannot be unmarshalled
     */
    private static iVehicleProfile$TiVehicleProfileResult readResult(ReflectionBufferIn buf)
            throws ReflectionMarshalFailureException,
            ReflectionOutOfDataException {
        // Fields are read in wire order: the code byte first, then the reason string bounded by
        // KiVehicleProfileReasonMaxStringLength. The code is not compared with
        // TiVehicleProfileResultCode, so any byte value reaches the peer.
        final short val0 = buf.readUint8();
        final String val1 = buf
                .readUtf8String(KiVehicleProfileReasonMaxStringLength);
        return new iVehicleProfile$TiVehicleProfileResult(val0, val1);
    }

    /**
     * Internal routine for writing an array of TiVehicleProfileKeyValuePair to
     * a writing buffer.
     * 
     * @param buf
     *            outgoing buffer
     * @param pairs
     *            array of elements to write
     * @throws ReflectionBadParameterException
     *             if the array or any of its elements is null, or the array
     *             holds too many elements
     * @throws ReflectionMarshalFailureException
     *             if the data cannot be marshalled
     */
    private static void writePairs(ReflectionBufferOut buf,
            iVehicleProfile$TiVehicleProfileKeyValuePair pairs[])
            throws ReflectionBadParameterException,
            ReflectionMarshalFailureException {
        // Both array checks run before the count byte is written. A failure at any point leaves a
        // partly filled outBuffer, which the next request's resetPosition discards, and
        // __postMessage is never reached.
        if (pairs == null)
            throw new ReflectionBadParameterException();
        // The count has to fit the one-byte length field, so up to 255 pairs are accepted and 256
        // pairs throw.
        if (pairs.length > KiVehicleProfileMaxKeys)
            throw new ReflectionBadParameterException();
        // After this count, each pair is encoded as its key string, its type byte and then its
        // value. For example, key "x" holding Int32 5 is written as the string "x", then 0x02,
        // then writeInt32(5).
        buf.writeUint8((short) pairs.length);
        for (int i = 0; i < pairs.length; i++) {
            final iVehicleProfile$TiVehicleProfileKeyValuePair pair = pairs[i];
            if (pair == null)
                throw new ReflectionBadParameterException();
            buf.writeUtf8String(
                    pair.key,
                    KiVehicleProfileMaxStringLength);
            final iVehicleProfile$TiVehicleProfileAttributeValue value = pair.value;
            if (value == null)
                throw new ReflectionBadParameterException();
            buf.writeUint8(value.type);
            // Each case calls the getter that matches the type byte just written, so the subclass
            // override supplies the value. A code matching no case leaves only the type byte, but
            // the four factories create only the four listed codes.
            switch (value.type) {

            case iVehicleProfile$TiVehicleProfileAttributeType.EiVehicleProfileAttributeTypeString:
                buf.writeUtf8String(
                        value.getEiVehicleProfileAttributeTypeString(),
                        KiVehicleProfileMaxStringLength);
                break;

            case iVehicleProfile$TiVehicleProfileAttributeType.EiVehicleProfileAttributeTypeInt32:
                buf.writeInt32(value.getEiVehicleProfileAttributeTypeInt32());
                break;

            case iVehicleProfile$TiVehicleProfileAttributeType.EiVehicleProfileAttributeTypeUnsignedInt32:
                buf.writeUint32(value
                        .getEiVehicleProfileAttributeTypeUnsignedInt32());
                break;

            case iVehicleProfile$TiVehicleProfileAttributeType.EiVehicleProfileAttributeTypeBoolean:
                buf.writeBool(value.getEiVehicleProfileAttributeTypeBoolean());
                break;

            }
        }
    }

    /**
     * Internal routine for reading items of type uint32[].
     * 
     * @param buf
     *            receiving buffer
     * @return the deserialized returned value
     * @throws ReflectionMarshalFailureException
     *             if too many items are used
     */
    private static long[] readList(ReflectionBufferIn buf)
            throws ReflectionMarshalFailureException,
            ReflectionOutOfDataException {
        // The length is one unsigned byte but is accepted only up to
        // KiVehicleProfileMaxNumberInListingBlock. A count of 33 therefore throws before any id is
        // read, while 0 yields an empty array.
        final short length0 = buf.readUint8();
        if (length0 > KiVehicleProfileMaxNumberInListingBlock)
            throw new ReflectionMarshalFailureException();
        long[] val0 = new long[length0];
        for (int i = 0; i < length0; i++) {
            // Each profile id is read as an unsigned 32-bit value and stored in a long.
            val0[i] = buf.readUint32();
        }
        return val0;
    }

    /**
     * Internal routine for reading an array of TiVehicleProfileKeyValuePair.
     * 
     * @param buf
     *            receiving buffer
     * @return the deserialized returned value
     * @throws ReflectionMarshalFailureException
     *             if too many items are used or an attribute type is unknown
     */
    private static iVehicleProfile$TiVehicleProfileKeyValuePair[] readPairs(
            ReflectionBufferIn buf) throws ReflectionMarshalFailureException,
            ReflectionOutOfDataException {
        // The count is checked against KiVehicleProfileMaxKeys before the array is sized, and a
        // count of 0 returns an empty array.
        final short count = buf.readUint8();
        if (count > KiVehicleProfileMaxKeys)
            throw new ReflectionMarshalFailureException();
        iVehicleProfile$TiVehicleProfileKeyValuePair[] pairs = new iVehicleProfile$TiVehicleProfileKeyValuePair[count];
        for (int i = 0; i < count; i++) {
            final String val0 = buf
                    .readUtf8String(KiVehicleProfileMaxStringLength);
            // val1 stays null when the type byte matches no case. The check below turns that into
            // ReflectionMarshalFailureException after the key has already been consumed.
            iVehicleProfile$TiVehicleProfileAttributeValue val1 = null;
            switch (buf.readUint8()) {

            case iVehicleProfile$TiVehicleProfileAttributeType.EiVehicleProfileAttributeTypeString:
                val1 = iVehicleProfile$TiVehicleProfileAttributeValue
                        .EiVehicleProfileAttributeTypeString(buf
                                .readUtf8String(KiVehicleProfileMaxStringLength));
                break;

            case iVehicleProfile$TiVehicleProfileAttributeType.EiVehicleProfileAttributeTypeInt32:
                val1 = iVehicleProfile$TiVehicleProfileAttributeValue
                        .EiVehicleProfileAttributeTypeInt32(buf.readInt32());
                break;

            case iVehicleProfile$TiVehicleProfileAttributeType.EiVehicleProfileAttributeTypeUnsignedInt32:
                val1 = iVehicleProfile$TiVehicleProfileAttributeValue
                        .EiVehicleProfileAttributeTypeUnsignedInt32(buf
                                .readUint32());
                break;

            case iVehicleProfile$TiVehicleProfileAttributeType.EiVehicleProfileAttributeTypeBoolean:
                val1 = iVehicleProfile$TiVehicleProfileAttributeValue
                        .EiVehicleProfileAttributeTypeBoolean(buf.readBool());
                break;

            }
            if (val1 == null)
                throw new ReflectionMarshalFailureException();
            // Values come from the factories, so each pair's type field matches the type byte read
            // from the wire, and no array slot is left null.
            pairs[i] = new iVehicleProfile$TiVehicleProfileKeyValuePair(val0, val1);
        }
        return pairs;
    }

    /**
     * Function code 12. The dialog handle and the profile id follow as unsigned 32-bit fields, and
     * getSize gives the length written since the reset.
     */
    @Override
    public final void ActivateProfile(long DialogHandle, long ProfileID)
            throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // Resetting first discards bytes left behind by a previous request, including one that
        // threw partway through.
        outBuffer.resetPosition();
        outBuffer.writeUint16((short) __INTERFACE_ID);
        outBuffer.writeUint8((short) 12);
        outBuffer.writeUint32(DialogHandle);
        outBuffer.writeUint32(ProfileID);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Function code 7. The pair list follows the dialog handle and is validated while it is
     * written, so a ReflectionBadParameterException means nothing is posted.
     */
    @Override
    public final void CreateProfile(long DialogHandle,
            iVehicleProfile$TiVehicleProfileKeyValuePair[] KeyValues)
            throws ReflectionBadParameterException,
            ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short) __INTERFACE_ID);
        outBuffer.writeUint8((short) 7);
        outBuffer.writeUint32(DialogHandle);
        writePairs(outBuffer, KeyValues);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Function code 10, with the same layout as ActivateProfile.
     */
    @Override
    public final void DeleteProfile(long DialogHandle, long ProfileID)
            throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short) __INTERFACE_ID);
        outBuffer.writeUint8((short) 10);
        outBuffer.writeUint32(DialogHandle);
        outBuffer.writeUint32(ProfileID);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Function code 13, which carries only the dialog handle.
     */
    @Override
    public final void GetActiveProfile(long DialogHandle)
            throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short) __INTERFACE_ID);
        outBuffer.writeUint8((short) 13);
        outBuffer.writeUint32(DialogHandle);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Function code 9: the dialog handle followed by the profile id to read.
     */
    @Override
    public final void GetProfileData(long DialogHandle, long ProfileID)
            throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short) __INTERFACE_ID);
        outBuffer.writeUint8((short) 9);
        outBuffer.writeUint32(DialogHandle);
        outBuffer.writeUint32(ProfileID);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Function code 8, which carries only the dialog handle.
     */
    @Override
    public final void GetProfileList(long DialogHandle)
            throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short) __INTERFACE_ID);
        outBuffer.writeUint8((short) 8);
        outBuffer.writeUint32(DialogHandle);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Function code 11. The profile id comes before the pair list, which gets the same validation
     * as in CreateProfile.
     */
    @Override
    public final void UpdateProfile(long DialogHandle, long ProfileID,
            iVehicleProfile$TiVehicleProfileKeyValuePair[] KeyValues)
            throws ReflectionBadParameterException,
            ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16((short) __INTERFACE_ID);
        outBuffer.writeUint8((short) 11);
        outBuffer.writeUint32(DialogHandle);
        outBuffer.writeUint32(ProfileID);
        writePairs(outBuffer, KeyValues);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * The cast throws ClassCastException if the handler is not an iVehicleProfileMale. Until a
     * successful bind, __handleMessage rejects every message.
     */
    @Override
    public final void __bindPeer(ReflectionHandler p) {
        peer = (iVehicleProfileMale) p;
    }

    /**
     * Reads a one-byte function code and decodes that message's fields in wire order. Each peer
     * call happens only after all of its fields are read, so a decoding exception means the peer
     * sees nothing. The return value is buf.bytesConsumed() after decoding.
     */
    @Override
    public final int __handleMessage(ReflectionBufferIn buf, long contextId)
            throws ReflectionBadParameterException,
            ReflectionChannelFailureException,
            ReflectionInactiveInterfaceException,
            ReflectionMarshalFailureException, ReflectionOutOfDataException,
            ReflectionUnknownFunctionException {
        // With no bound peer, the message is rejected before any byte is read from buf.
        if (peer == null)
            throw new ReflectionInactiveInterfaceException(
                    "iVehicleProfile is inactive");
        switch (buf.readUint8()) {

        // Code 14 goes to VehicleProfile: the dialog handle, the result, and a uint32 passed as
        // Version.
        case 14: {
            long val0;
            iVehicleProfile$TiVehicleProfileResult val1;
            long val2;
            val0 = buf.readUint32();
            val1 = readResult(buf);
            val2 = buf.readUint32();
            peer.VehicleProfile(val0, val1, val2);
            break;
        }

        // Code 15 goes to ProfileList, and readList caps the ids at the listing-block limit of 32.
        case 15: {
            long val0;
            iVehicleProfile$TiVehicleProfileResult val1;
            long[] val2;
            val0 = buf.readUint32();
            val1 = readResult(buf);
            val2 = readList(buf);
            peer.ProfileList(val0, val1, val2);
            break;
        }

        // Code 16 goes to ProfileData: the handle, the result, the profile id, then the pairs.
        case 16: {
            long val0;
            iVehicleProfile$TiVehicleProfileResult val1;
            long val2;
            iVehicleProfile$TiVehicleProfileKeyValuePair[] val3;
            val0 = buf.readUint32();
            val1 = readResult(buf);
            val2 = buf.readUint32();
            val3 = readPairs(buf);
            peer.ProfileData(val0, val1, val2, val3);
            break;
        }

        // Code 17 goes to ProfileDeleted, with the same field layout as code 14.
        case 17: {
            long val0;
            iVehicleProfile$TiVehicleProfileResult val1;
            long val2;
            val0 = buf.readUint32();
            val1 = readResult(buf);
            val2 = buf.readUint32();
            peer.ProfileDeleted(val0, val1, val2);
            break;
        }

        // Code 18 goes to ProfileUpdated, which reads the profile id before the result, unlike the
        // other replies.
        case 18: {
            long val0;
            long val1;
            iVehicleProfile$TiVehicleProfileResult val2;
            iVehicleProfile$TiVehicleProfileKeyValuePair[] val3;
            val0 = buf.readUint32();
            val1 = buf.readUint32();
            val2 = readResult(buf);
            val3 = readPairs(buf);
            peer.ProfileUpdated(val0, val1, val2, val3);
            break;
        }

        // Code 19 goes to ProfileActivated: the handle, the result, and the profile id.
        case 19: {
            long val0;
            iVehicleProfile$TiVehicleProfileResult val1;
            long val2;
            val0 = buf.readUint32();
            val1 = readResult(buf);
            val2 = buf.readUint32();
            peer.ProfileActivated(val0, val1, val2);
            break;
        }

        // Code 20 goes to ActiveProfile: the handle, the result, and the profile id.
        case 20: {
            long val0;
            iVehicleProfile$TiVehicleProfileResult val1;
            long val2;
            val0 = buf.readUint32();
            val1 = readResult(buf);
            val2 = buf.readUint32();
            peer.ActiveProfile(val0, val1, val2);
            break;
        }

        // Any code outside 14 to 20 throws ReflectionUnknownFunctionException, including the
        // request codes 7 to 13.
        default:
            throw new ReflectionUnknownFunctionException();
        }
        return buf.bytesConsumed();
    }

}
