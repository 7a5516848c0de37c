/*
 * Forwards route-info callbacks to the wrapped iRouteInfoMale. Result is the one method that
 * inspects its data: it scans the attributes, passes each type 3 attribute's location handle to
 * trackHandle, and only then forwards the call.
 */
package com.obsatro.reflectioncontext.registry.decorators.locationhandles;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoMale;

import java.util.List;

public class DecoratorLocationHandleRouteInfoMale extends
		BaseDecoratorLocationHandle<iRouteInfoMale> implements iRouteInfoMale {

	public DecoratorLocationHandleRouteInfoMale(final ReflectionFramework framework, final iRouteInfoMale decorated,
			final List<Long> handles) {
		super(framework, decorated, handles);
	}

	@Override
	public void Changed(long aFromID) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		target.Changed(aFromID);
	}

	@Override
	public void QueryHandle(long aQueryId, long aFromId) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		target.QueryHandle(aQueryId, aFromId);
	}

	@Override
	public void RealTimeTrigger(int aQueryId, long aTriggerId, long aProgress, long aLocationId)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		target.RealTimeTrigger(aQueryId, aTriggerId, aProgress, aLocationId);
	}

	@Override
	public void RealTimeTriggerStatus(int aSqlQueryId, short aSqlStatus) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		target.RealTimeTriggerStatus(aSqlQueryId, aSqlStatus);
	}

	@Override
	public void Result(long aQueryId, long aFromId, short aReplyStatus, iRouteInfo$TiRouteInfoAttribute[] aAttributes)
			throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		// A null attribute array skips tracking but is still forwarded to the target.
		if(aAttributes != null) {
			// Each matching entry is tracked, so attributes of types 1, 3, 3 lead to two
			// trackHandle calls. A null element would throw NullPointerException on reading its
			// type, before the target is called.
			for(int i = 0; i < aAttributes.length; ++i) {
				final iRouteInfo$TiRouteInfoAttribute tmraInfo = aAttributes[i];
				// type 3 carries a location handle
				if(tmraInfo.type == 3) {
					try {
						trackHandle(tmraInfo.getEiRouteInfoAttributeTypeLocationHandle());
					} catch(ReflectionBadParameterException e) {
						// as we just checked its type, no need to check for this exception
					}
				}
			}
		}
		// Tracking happens before forwarding, so the handles are already recorded when the
		// receiver sees the result.
		target.Result(aQueryId, aFromId, aReplyStatus, aAttributes);
	}
}
