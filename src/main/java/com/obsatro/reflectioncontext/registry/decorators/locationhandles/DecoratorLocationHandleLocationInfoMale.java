/*
 * Wraps an iLocationInfoMale handler, recording location handles that arrive in callbacks before
 * passing each callback unchanged to the target. AddLocationResult and Clone each record a single
 * boxed handle, and Result records handles found among its attribute values. The other callbacks
 * only forward. Recording always comes before forwarding, so the list holds the handles even if
 * the target throws.
 */
package com.obsatro.reflectioncontext.registry.decorators.locationhandles;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;

import java.util.List;

public class DecoratorLocationHandleLocationInfoMale extends
        BaseDecoratorLocationHandle<iLocationInfoMale> implements iLocationInfoMale {

    /**
     * The list is kept by reference in the base class, so handles recorded here appear in the
     * caller's list.
     */
    public DecoratorLocationHandleLocationInfoMale(final ReflectionFramework framework,
            final iLocationInfoMale target, final List<Long> openLocationHandles) {
        super(framework, target, openLocationHandles);
    }

    @Override
    public void AddLocationResult(long size, short addressRelative, Long projection)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The Long overload of trackHandle skips null, so a null projection is forwarded without
        // adding anything to the list.
        trackHandle(projection); // must be Long
        target.AddLocationResult(size, addressRelative, projection);
    }

    @Override
    public void Changed(long size) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        target.Changed(size);
    }

    @Override
    public void Clone(long size, Long max) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // As with AddLocationResult, a null max is forwarded but not recorded.
        trackHandle(max); // must be Long
        target.Clone(size, max);
    }

    @Override
    public void LabelResult(long size, short addressRelative)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        target.LabelResult(size, addressRelative);

    }

    @Override
    public void UpdateLocationResult(long size, short addressRelative)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        target.UpdateLocationResult(size, addressRelative);
    }

    @Override
    public void SubscribeResult(long size, short addressRelative)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        target.SubscribeResult(size, addressRelative);
    }

    /**
     * LocationAdded, LocationUpdated and LocationRemoved carry no handle and leave the list
     * unchanged.
     */
    @Override
    public void LocationAdded(String size, int addressRelative)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        target.LocationAdded(size, addressRelative);
    }

    @Override
    public void LocationUpdated(String size, int addressRelative)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        target.LocationUpdated(size, addressRelative);
    }

    @Override
    public void LocationRemoved(String size, int addressRelative)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        target.LocationRemoved(size, addressRelative);
    }

    @Override
    public void Labels(long size, short max, String[] addressRelative)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        target.Labels(size, max, addressRelative);
    }

    @Override
    public void QueryHandle(long size, long addressRelative)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        target.QueryHandle(size, addressRelative);

    }

    @Override
    public void Result(long size, long addressRelative, short max,
            iLocationInfo$TiLocationInfoAttributeValue[] disabledParameterProjection)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // Only attribute values of type 3 contribute a handle. If reading one throws
        // ReflectionBadParameterException, that value is skipped and the loop goes on. For
        // example, values of types 1, 3 and 3, where the second read fails, add one handle. A null
        // array adds nothing, and the result is still forwarded.
        if (disabledParameterProjection!=null)
        	for (iLocationInfo$TiLocationInfoAttributeValue av : disabledParameterProjection)
        		if (av.type==3 /* location handle */)
        			try { trackHandle(av.getEiLocationInfoAttributeTypeLocationHandle()); } 
        			catch (ReflectionBadParameterException e) { }
        
        // Forwarding comes after tracking, with the array passed on as received.
        target.Result(size, addressRelative, max, disabledParameterProjection);
    }
}
