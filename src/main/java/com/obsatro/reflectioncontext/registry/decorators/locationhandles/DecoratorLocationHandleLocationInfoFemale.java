/*
 * Wraps an iLocationInfoFemale handler and passes every request to the target with the same
 * arguments. RemoveAndReleaseLocations and ReleaseLocationHandles first remove the given handles
 * from the tracked list and then forward. The query, paging, location, subscription, clone and
 * label calls leave the list alone. The target is reached through the typed field of the base
 * class, and the tracked list is the one handed to the constructor.
 */
package com.obsatro.reflectioncontext.registry.decorators.locationhandles;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttribute;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoReferencePoint;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoSearchArea;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;

import java.util.List;

public class DecoratorLocationHandleLocationInfoFemale extends
        BaseDecoratorLocationHandle<iLocationInfoFemale> implements iLocationInfoFemale {

    /**
     * Framework, target and list go straight to the base class. The list is stored by reference,
     * so removals made here change the caller's list.
     */
    public DecoratorLocationHandleLocationInfoFemale(final ReflectionFramework framework,
            final iLocationInfoFemale target, final List<Long> openLocationHandles) {
        super(framework, target, openLocationHandles);
    }

    /**
     * All ten arguments are forwarded in the same order. The parameter names are as declared here
     * and are passed through untouched.
     */
    @Override
    public void Query(long requestId, int size, String text, String outdatedParameterLocale, String outdatedParameterCountry, iLocationInfo$TiLocationInfoSearchArea filter, iLocationInfo$TiLocationInfoReferencePoint location, long disabledParameterProjection, short invocationFlags, boolean invocationContinuous)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        target.Query(requestId, size, text, outdatedParameterLocale, outdatedParameterCountry,
                filter, location, disabledParameterProjection, invocationFlags, invocationContinuous);
    }

    @Override
    public void NextPage(long requestId, long size, short addressRelative)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        target.NextPage(requestId, size, addressRelative);
    }

    /**
     * Closing a query removes nothing from the tracked list here.
     */
    @Override
    public void CloseQuery(long size, long addressRelative)
            throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        target.CloseQuery(size, addressRelative);
    }

    @Override
    public void Requery(long size, long addressRelative, short outdatedParameterLocale)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        target.Requery(size, addressRelative, outdatedParameterLocale);
    }

    /**
     * Adding or updating a location does not record a handle here. In
     * DecoratorLocationHandleLocationInfoMale, handles are recorded from AddLocationResult, Clone
     * and Result.
     */
    @Override
    public void AddLocation(long size, int addressRelative,
            iLocationInfo$TiLocationInfoAttribute[] disabledParameterProjection)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        target.AddLocation(size, addressRelative, disabledParameterProjection);
    }

    @Override
    public void UpdateLocation(long size, String max,
            iLocationInfo$TiLocationInfoAttribute[] disabledParameterProjection)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        target.UpdateLocation(size, max, disabledParameterProjection);
    }

    @Override
    public void Subscribe(long size, int owner)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        target.Subscribe(size, owner);
    }

    @Override
    public void Unsubscribe(int size)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        target.Unsubscribe(size);
    }

    @Override
    public void RemoveAndReleaseLocations(long[] addressRelative)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // Untracks before forwarding, so the handles leave the list even if the target throws.
        // Each array entry removes the first equal entry: with a list of [3, 8, 3] and an array of
        // [3, 8], the list becomes [3]. Entries not in the list are ignored, and a null array
        // removes nothing yet is still forwarded.
        untrackHandles(addressRelative);
        target.RemoveAndReleaseLocations(addressRelative);

    }

    @Override
    public void ReleaseLocationHandles(long[] addressRelative)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // Uses the same untrack-then-forward order as RemoveAndReleaseLocations; the two calls
        // differ only in which target method receives the array.
        untrackHandles(addressRelative);
        target.ReleaseLocationHandles(addressRelative);
    }

    /**
     * GetClone itself tracks nothing; DecoratorLocationHandleLocationInfoMale.Clone records the
     * handle it is given.
     */
    @Override
    public void GetClone(long size, long addressRelative)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        target.GetClone(size, addressRelative);
    }

    @Override
    public void GetLabels(long size, int addressRelative)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        target.GetLabels(size, addressRelative);
    }

    @Override
    public void AddLabel(long size, int addressRelative, String outdatedParameterProjection)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        target.AddLabel(size, addressRelative, outdatedParameterProjection);
    }

    @Override
    public void RenameLabel(long size, int addressRelative, String max, String invocationContinuous)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        target.RenameLabel(size, addressRelative, max, invocationContinuous);

    }

    @Override
    public void RemoveLabel(long size, int addressRelative, String outdatedParameterProjection)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        target.RemoveLabel(size, addressRelative, outdatedParameterProjection);
    }
}
