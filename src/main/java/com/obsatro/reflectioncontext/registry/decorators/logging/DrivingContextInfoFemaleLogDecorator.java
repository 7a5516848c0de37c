/*
 * Logs each outgoing iDrivingContextInfo request and then passes it unchanged to the wrapped
 * handler. Since the direction is TO_NAVKIT, every call produces a verbose line naming the caller
 * followed by a debug line with the method and its arguments. Table ids and query parameter sets
 * are turned into readable text by DrivingContextInfoConversion before logging.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo$TiDrivingContextInfoQueryParameters;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoFemale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.DrivingContextInfoConversion;

/**
 * Logging Decorator for iDrivingContextInfoFemale.
 */

public class DrivingContextInfoFemaleLogDecorator extends BaseLogDecoratorReflectionHandler implements
		iDrivingContextInfoFemale {

	/**
	 * Typed reference to the same object given to the base class, so interface methods can be
	 * called without a cast.
	 */
	private final iDrivingContextInfoFemale target;

	/**
	 * @param caller The name of the application in which the decorator is used. Only used to improve clarity while logging.
	 */
	public DrivingContextInfoFemaleLogDecorator(final ReflectionFramework framework, final String caller, final iDrivingContextInfoFemale decoratedReflectionHandler) {
		// The interface name set here becomes part of the prefix of every log line this decorator
		// writes.
		super(framework, (ReflectionHandler) decoratedReflectionHandler, BaseLogDecoratorReflectionHandler.Direction.TO_NAVKIT, "iDrivingContextInfo", caller);

		target = decoratedReflectionHandler;
	}

	// Non static processing of all methods with output direction

	@Override
	public void CloseQuery(int aQueryId)
			throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		// Logging comes first, so the call is logged even if the target then throws.
		log("CloseQuery", "(aQueryId=", aQueryId, ")");
		target.CloseQuery(aQueryId);
	}

	@Override
	public void Query(int aQueryId,
			short aTable,
			String aSelect,
			String aWhere,
			String aOrderBy,
			short aMaxResults,
			boolean aSubscribe,
			Long aMaxUpdateDelay)
			throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		// The table id is shown through tableIdName, and the three query strings are wrapped in
		// quotes, so an empty aWhere shows as aWhere="" and is not lost. A null string is printed
		// as the text null between quotes.
		log("Query",
				"(aQueryId=", aQueryId, ", aTable=", DrivingContextInfoConversion.tableIdName(aTable), ", aSelect=\"", aSelect, "\", aWhere=\"", aWhere,
				"\", aOrderBy=\"", aOrderBy,
				"\", aMaxResults=", aMaxResults,
				", aSubscribe=", aSubscribe,
				", aMaxUpdateDelay=", aMaxUpdateDelay, ")");
		// Arguments are forwarded exactly as received; the converted text is used only in the log
		// line.
		target.Query(aQueryId,
				aTable, aSelect,
				aWhere,
				aOrderBy,
				aMaxResults,
				aSubscribe,
				aMaxUpdateDelay);
	}

	@Override
	public void QuerySet(int aQueryId,
			iDrivingContextInfo$TiDrivingContextInfoQueryParameters[] aQuerySet,
			boolean aSubscribe,
			Long aMaxUpdateDelay) throws ReflectionBadParameterException,
			ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		// The whole query set array is rendered by queryParametersToString before the call is
		// forwarded.
		log("QuerySet", "(aQueryId=", aQueryId,
				", aQuerySet=", DrivingContextInfoConversion.queryParametersToString(aQuerySet),
				", aSubscribe=", aSubscribe,
				", aMaxUpdateDelay=", aMaxUpdateDelay, ")");
		target.QuerySet(aQueryId,
				aQuerySet,
				aSubscribe,
				aMaxUpdateDelay);
	}

}
