/*
 * Callback object through which a LocationInfoQueryTaskHelper talks to the location-info service.
 * On activation it stores the service on the helper, gets a request id from the registry and sends
 * the helper's query. The query handle and result replies then update the helper's fields and go
 * to the helper's listener. Deactivation clears the service and reports failure, and the remaining
 * location callbacks are ignored.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;

class LocationInfoQueryTaskHelper$LocationInfoMale implements iLocationInfoMale,
 ReflectionListener {

	final LocationInfoQueryTaskHelper helper;

	private LocationInfoQueryTaskHelper$LocationInfoMale(LocationInfoQueryTaskHelper helper) {
		this.helper = helper;
	}

	/**
	 * The byte argument is unused; it only gives the helper a non-private constructor that
	 * delegates to the private one.
	 */
	LocationInfoQueryTaskHelper$LocationInfoMale(LocationInfoQueryTaskHelper helper, byte ignored) {
		this(helper);
	}

	@Override
	public void onInterfaceActivated(ReflectionHandler femaleService) {
		// Stored on the helper before querying so that close and releaseHandle use the same
		// service later.
		helper.locationInfoService = (iLocationInfoFemale) femaleService;
		try {
			// The registry's listener id for this callback object serves as the request id; close
			// reuses it when closing the query.
			helper.requestId = helper.registry.getListenerId(helper.locationInfoMale);
			// Zero and false are passed as the last two arguments; the handle needed for closing
			// arrives later through QueryHandle.
			helper.locationInfoService.Query(helper.requestId,
									helper.query.getType(), 
									helper.query.getColumns(),
									helper.query.getWhereClause(), 
									helper.query.getOrderBy(),
									helper.query.getSearchArea(), 
									helper.query.getReferencePoint(),
									helper.query.getLimit(), (short) 0, false);
		} 
		catch (ReflectionBadParameterException e) {
			Logger2.error(e,"ReflectionBadParameterException: ");
			helper.listener.onFail("ReflectionBadParameterException");
		} 
		catch (ReflectionMarshalFailureException e) {
			Logger2.error(e,"ReflectionMarshalFailureException: ");
			helper.listener.onFail("ReflectionMarshalFailureException");
		} 
		catch (ReflectionChannelFailureException e) {
			Logger2.error(e,"ReflectionChannelFailureException: ");
			helper.listener.onFail("ReflectionChannelFailureException");
		}

	}
	
	@Override
	public void onInterfaceDeactivated() {
		// With the service cleared, close skips the remote CloseQuery call.
		helper.locationInfoService = null; 
		helper.listener.onFail("Interface deactivated");
	}

	@Override
	public void AddLocationResult(long requestId, short status, Long locationId) {
	}

	@Override
	public void Changed(long locationId) {
	}

	@Override
	public void QueryHandle(long requestId, long queryHandle) {
		helper.queryHandle = queryHandle;
	}

	@Override
	public void Result(long requestId, long queryHandle, short status, iLocationInfo$TiLocationInfoAttributeValue[] results) {
		// Status 0 forwards a non-empty result array, status 1 calls onComplete and any other
		// status fails with its converted text; only the latter two reset the handle to -1, so
		// close then skips CloseQuery. Example: status 0 with an empty array reports "Invalid
		// result set" and leaves the handle open.
		switch (status) {
		case 0:
			if (results == null || results.length == 0) 
			{
				Logger2.warning("Invalid result set");
				helper.listener.onFail("Invalid result set");
			} 
			else 
			{
				helper.listener.onResult(results);
			}
			break;
		case 1:
			helper.queryHandle = -1;
			helper.listener.onComplete();
			break;
		default:
			helper.queryHandle = -1;
			helper.listener.onFail(LocationInfoConversion.replyStatusToString(status));
			break;
		}
	}

	@Override
	public void Labels(long requestId, short status, String[] labels) {
	}

	@Override
	public void LabelResult(long requestId, short status) {
	}

	@Override
	public void UpdateLocationResult(long requestId, short status) {
	}

	@Override
	public void SubscribeResult(long requestId, short status) {
	}

	@Override
	public void LocationAdded(String idGuidOrUuid, int idUriRoot) {
	}

	@Override
	public void LocationUpdated(String idGuidOrUuid, int idUriRoot) {
	}

	@Override
	public void LocationRemoved(String idGuidOrUuid, int idUriRoot) {
	}

	@Override
	public void Clone(long locationId, Long handle) {
	}
}
