/*
 * Declares the replies and notifications delivered to the receiving side.
 * iVehicleProfileFemaleProxy decodes each incoming message and calls one of these methods on its
 * bound peer, in the order the fields were read. Each method takes the dialog handle first, then a
 * TiVehicleProfileResult, and then profile ids or key/value pairs depending on the message.
 */
package com.obsatro.reflection2.iVehicleProfile;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iVehicleProfileMale extends iVehicleProfile {

    final static boolean __IS_MALE = true;

    final static boolean __IS_FEMALE = false;

    final static int __INTERFACE_ID = 202;

    final static String __INTERFACE_NAME = "iVehicleProfile";

    /**
     * Called for message code 20, with the profile id read after the result.
     */
    void ActiveProfile(long DialogHandle, iVehicleProfile$TiVehicleProfileResult Result,
            long ProfileID) throws ReflectionBadParameterException,
            ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * Called for message code 19, with the same field order as ActiveProfile.
     */
    void ProfileActivated(long DialogHandle, iVehicleProfile$TiVehicleProfileResult Result,
            long ProfileID) throws ReflectionBadParameterException,
            ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * Called for message code 16. KeyValues may be empty but holds no null entries, because
     * readPairs throws on an unknown type byte.
     */
    void ProfileData(long DialogHandle, iVehicleProfile$TiVehicleProfileResult Result,
            long ProfileID, iVehicleProfile$TiVehicleProfileKeyValuePair[] KeyValues)
            throws ReflectionBadParameterException,
            ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * Called for message code 17: the handle, the result, and the id of the deleted profile.
     */
    void ProfileDeleted(long DialogHandle, iVehicleProfile$TiVehicleProfileResult Result,
            long ProfileID) throws ReflectionBadParameterException,
            ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * Called for message code 15. ProfileIDs holds at most KiVehicleProfileMaxNumberInListingBlock
     * entries, because readList rejects longer lists.
     */
    void ProfileList(long DialogHandle, iVehicleProfile$TiVehicleProfileResult Result,
            long[] ProfileIDs) throws ReflectionBadParameterException,
            ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * Called for message code 18. ProfileID precedes Result here, matching the order in which the
     * proxy reads this message.
     */
    void ProfileUpdated(long DialogHandle, long ProfileID,
            iVehicleProfile$TiVehicleProfileResult Result, iVehicleProfile$TiVehicleProfileKeyValuePair[] Keys)
            throws ReflectionBadParameterException,
            ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * Called for message code 14. The third field is read as an unsigned 32-bit number and passed
     * as Version.
     */
    void VehicleProfile(long DialogHandle, iVehicleProfile$TiVehicleProfileResult Result,
            long Version) throws ReflectionBadParameterException,
            ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

}
