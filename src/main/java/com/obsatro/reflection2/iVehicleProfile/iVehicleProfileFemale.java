/*
 * Declares the requests that one side of the iVehicleProfile link sends. Each method returns
 * nothing, because answers come back separately as calls on iVehicleProfileMale, whose methods
 * also take a dialog handle first.
 */
package com.obsatro.reflection2.iVehicleProfile;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iVehicleProfileFemale extends iVehicleProfile {

    final static boolean __IS_MALE = false;

    final static boolean __IS_FEMALE = true;

    /**
     * Same value as in iVehicleProfileMale. The proxy writes it as the two-byte header of every
     * outgoing request.
     */
    final static int __INTERFACE_ID = 202;

    final static String __INTERFACE_NAME = "iVehicleProfile";

    void ActivateProfile(long DialogHandle, long ProfileID)
            throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * KeyValues may hold at most KiVehicleProfileMaxKeys pairs. The proxy throws
     * ReflectionBadParameterException for a null array, a null element, a null value or too many
     * pairs, and in that case it posts nothing.
     */
    void CreateProfile(long DialogHandle,
            iVehicleProfile$TiVehicleProfileKeyValuePair[] KeyValues)
            throws ReflectionBadParameterException,
            ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    void DeleteProfile(long DialogHandle, long ProfileID)
            throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    void GetActiveProfile(long DialogHandle)
            throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    void GetProfileData(long DialogHandle, long ProfileID)
            throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    void GetProfileList(long DialogHandle)
            throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * Follows the same KeyValues rules as CreateProfile, and also names the profile to change by
     * ProfileID.
     */
    void UpdateProfile(long DialogHandle, long ProfileID,
            iVehicleProfile$TiVehicleProfileKeyValuePair[] KeyValues)
            throws ReflectionBadParameterException,
            ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

}
