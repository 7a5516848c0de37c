/*
 * Passes route requests unchanged to the wrapped iRouteFemale held in the base class's target,
 * with one exception: Release first hands the released handles to untrackHandles and only then
 * forwards them.
 */
package com.obsatro.reflectioncontext.registry.decorators.locationhandles;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRoute.iRouteFemale;

import java.util.List;

public class DecoratorLocationHandleRouteFemale extends
		BaseDecoratorLocationHandle<iRouteFemale> implements iRouteFemale {

	/**
	 * The handles list goes straight to the base constructor; the factory passes the same list it
	 * receives, so every decorator built from one list shares it.
	 */
	public DecoratorLocationHandleRouteFemale(final ReflectionFramework framework, final iRouteFemale decorated,
			final List<Long> handles) {
		super(framework, decorated, handles);
	}

	@Override
	public void GetLocationDistance(int aQueryId, long aLocation1, long aLocation2) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		target.GetLocationDistance(aQueryId, aLocation1, aLocation2);
	}

	@Override
	public void GetLocationHandle(int aQueryId, long aItineraryHandle, long aIndex) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		target.GetLocationHandle(aQueryId, aItineraryHandle, aIndex);
	}

	@Override
	public void GetRouteSummary(int aQueryId, long aRouteHandle, short aSumSelection) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		target.GetRouteSummary(aQueryId, aRouteHandle, aSumSelection);
	}

	@Override
	public void Release(long[] aHandles) throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		// untrackHandles runs before target.Release, so if it throws, the wrapped handler is never
		// asked to release those handles.
		untrackHandles(aHandles);
		target.Release(aHandles);
	}

	@Override
	public void RequestActiveRoute(int aQueryId, long aRouteHandle) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		target.RequestActiveRoute(aQueryId, aRouteHandle);
	}
}
