/*
 * Forwards every route-info request unchanged to the wrapped iRouteInfoFemale, and none of its
 * methods touches handles; the handles list is only passed to the base constructor.
 */
package com.obsatro.reflectioncontext.registry.decorators.locationhandles;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale;

import java.util.List;

public class DecoratorLocationHandleRouteInfoFemale extends
		BaseDecoratorLocationHandle<iRouteInfoFemale> implements iRouteInfoFemale {

	/**
	 * The container is shared with the base class; this class neither reads nor changes it.
	 */
	public DecoratorLocationHandleRouteInfoFemale(final ReflectionFramework framework, final iRouteInfoFemale decorated,
			final List<Long> handlesContainer) {
		super(framework, decorated, handlesContainer);
	}

	@Override
	public void CloseQuery(long aQueryId, long aFromId) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		target.CloseQuery(aQueryId, aFromId);
	}

	/**
	 * Query results arrive on the male side, where DecoratorLocationHandleRouteInfoMale.Result
	 * tracks any location handles they carry, so the request itself needs no tracking here.
	 */
	@Override
	public void Query(long aQueryId, long aFromId, short aTable, String aSelect, String aWhere, String aOrderBy,
			long aMaxResults, long aMaxUpdatePeriod, boolean aSubscribe) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		target.Query(aQueryId, aFromId, aTable, aSelect, aWhere, aOrderBy, aMaxResults, aMaxUpdatePeriod, aSubscribe);
	}

	@Override
	public void Requery(long aQueryId, long aFromId, long aFirstRowIndex, long aRowCount)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		target.Requery(aQueryId, aFromId, aFirstRowIndex, aRowCount);
	}

	@Override
	public void StartRealTimeTriggers(int aQueryId, short aTriggerType, String aDefinition)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		target.StartRealTimeTriggers(aQueryId, aTriggerType, aDefinition);
	}

	@Override
	public void StopRealTimeTriggers(int aQueryId) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		target.StopRealTimeTriggers(aQueryId);
	}
}
