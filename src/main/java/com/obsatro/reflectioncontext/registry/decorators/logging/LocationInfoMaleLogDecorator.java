/*
 * Wraps an iLocationInfoMale implementation to log each incoming notification or result before
 * handing it unchanged to the wrapped object. Each method builds a log() call from label fragments
 * and values and then calls the same method on the delegate. Reply-status shorts and table ids are
 * turned into text by LocationInfoConversion, row results go through rowResultToString, and label
 * arrays go through Arrays.toString. The superclass is given the FROM_NAVKIT direction, which
 * pairs this class with the TO_NAVKIT Female decorator.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;

import java.util.Arrays;

/**
 * Log decorator for iLocationInfoMale reflection interface.
 */
public class LocationInfoMaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iLocationInfoMale {
	/**
	 * Typed reference to the wrapped object. The superclass keeps the same instance as a
	 * ReflectionHandler.
	 */
	private final iLocationInfoMale delegate;

	/**
	 * Constructor.
	 *
	 * @param aReflection    Reflection framework
	 * @param aContextName   Name of reflection context
	 * @param aWrappedObject Wrapped object to delegate to
	 */
	public LocationInfoMaleLogDecorator(ReflectionFramework aReflection, String aContextName,
			iLocationInfoMale aWrappedObject) {
		// FROM_NAVKIT marks these calls as the opposite direction to
		// LocationInfoFemaleLogDecorator, which shares the interface name "iLocationInfo". The
		// cast fails with a ClassCastException if the wrapped object is not also a
		// ReflectionHandler.
		super(aReflection, (ReflectionHandler) aWrappedObject, Direction.FROM_NAVKIT, "iLocationInfo", aContextName);
		delegate = aWrappedObject;
	}

	@Override
	public void AddLocationResult(long aRequestId, short aReplyStatus,
			Long aLocationHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// aLocationHandle is a boxed Long, so it may be null. It is passed to log as an object and
		// not converted, and the same reference is then forwarded.
		log("AddLocationResult(" +
				"aRequestId=", aRequestId, ", " +
				"aReplyStatus=", LocationInfoConversion.replyStatusToString(aReplyStatus), ", " +
				"aLocationHandle=", aLocationHandle, ")");
		delegate.AddLocationResult(aRequestId, aReplyStatus, aLocationHandle);
	}

	@Override
	public void Changed(long aQueryHandle) throws ReflectionChannelFailureException,
	ReflectionMarshalFailureException {
		log("Changed(" +
				"aQueryHandle=", aQueryHandle, ")");
		delegate.Changed(aQueryHandle);
	}

	@Override
	public void Clone(long aRequestId, Long aLocationHandle) throws ReflectionChannelFailureException,
	ReflectionMarshalFailureException {
		log("Clone(" +
				"aRequestId=", aRequestId, ", " +
				"aLocationHandle=", aLocationHandle, ")");
		delegate.Clone(aRequestId, aLocationHandle);
	}

	@Override
	public void LabelResult(long aRequestId, short aResult) throws ReflectionChannelFailureException,
	ReflectionMarshalFailureException {
		// The status shorts of LabelResult, UpdateLocationResult and SubscribeResult go through
		// replyStatusToString, the same converter used for aReplyStatus, so they read alike in the
		// log.
		log("LabelResult(" +
				"aRequestId=", aRequestId, ", " +
				"aResult=", LocationInfoConversion.replyStatusToString(aResult), ")");
		delegate.LabelResult(aRequestId, aResult);
	}

	@Override
	public void UpdateLocationResult(long aRequestId, short aResult) throws ReflectionChannelFailureException,
	ReflectionMarshalFailureException {
		log("UpdateLocationResult(" +
				"aRequestId=", aRequestId, ", " +
				"aResult=", LocationInfoConversion.replyStatusToString(aResult), ")");
		delegate.UpdateLocationResult(aRequestId, aResult);
	}

	@Override
	public void SubscribeResult(long aRequestId, short aResult) throws ReflectionChannelFailureException,
	ReflectionMarshalFailureException {
		log("SubscribeResult(" +
				"aRequestId=", aRequestId, ", " +
				"aResult=", LocationInfoConversion.replyStatusToString(aResult), ")");
		delegate.SubscribeResult(aRequestId, aResult);
	}

	@Override
	public void LocationAdded(String aUuid, int aTable) throws ReflectionChannelFailureException,
	ReflectionMarshalFailureException {
		// Change notifications carry a UUID and a table rather than a request id. The UUID is
		// logged without quotes, and the table id is converted.
		log("LocationAdded(" +
				"aUuid=", aUuid, ", " +
				"aTable=", LocationInfoConversion.tableToString(aTable), ")");
		delegate.LocationAdded(aUuid, aTable);
	}

	@Override
	public void LocationUpdated(String aUuid, int aTable) throws ReflectionChannelFailureException,
	ReflectionMarshalFailureException {
		log("LocationUpdated(" +
				"aUuid=", aUuid, ", " +
				"aTable=", LocationInfoConversion.tableToString(aTable), ")");
		delegate.LocationUpdated(aUuid, aTable);
	}

	@Override
	public void LocationRemoved(String aUuid, int aTable) throws ReflectionChannelFailureException,
	ReflectionMarshalFailureException {
		log("LocationRemoved(" +
				"aUuid=", aUuid, ", " +
				"aTable=", LocationInfoConversion.tableToString(aTable), ")");
		delegate.LocationRemoved(aUuid, aTable);
	}

	@Override
	public void Labels(long aRequestId, short aReplyStatus,
			String[] aLabels) throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		// The label array is logged through Arrays.toString, so {"Home", "Work"} appears as [Home,
		// Work] and a null array appears as null.
		log("Labels(" +
				"aRequestId=", aRequestId, ", " +
				"aReplyStatus=", LocationInfoConversion.replyStatusToString(aReplyStatus), ", " +
				"aLabels=", Arrays.toString(aLabels), ")");
		delegate.Labels(aRequestId, aReplyStatus, aLabels);
	}

	@Override
	public void QueryHandle(long aRequestId, long aQueryHandle) throws ReflectionChannelFailureException,
	ReflectionMarshalFailureException {
		log("QueryHandle(" +
				"aRequestId=", aRequestId, ", " +
				"aQueryHandle=", aQueryHandle, ")");
		delegate.QueryHandle(aRequestId, aQueryHandle);
	}

	@Override
	public void Result(long aRequestId, long aQueryHandle, short aReplyStatus,
			iLocationInfo$TiLocationInfoAttributeValue[] aRowResult) throws ReflectionBadParameterException,
			ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// Each row is logged in full through rowResultToString before it is forwarded, so a large
		// page of results produces long log lines.
		log("Result(" +
				"aRequestId=", aRequestId, ", " +
				"aQueryHandle=", aQueryHandle, ", " +
				"aReplyStatus=", LocationInfoConversion.replyStatusToString(aReplyStatus), ", " +
				"aRowResult=", LocationInfoConversion.rowResultToString(aRowResult), ")");
		delegate.Result(aRequestId, aQueryHandle, aReplyStatus, aRowResult);
	}
}
