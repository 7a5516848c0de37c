/*
 * Logs each incoming iDrivingContextInfo result and then passes it unchanged to the wrapped
 * handler. Since the direction is FROM_NAVKIT, each call writes only the debug line, beginning
 * "<-- iDrivingContextInfo.". Reply status codes and the nested attribute arrays are rendered by
 * DrivingContextInfoConversion.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo$TiDrivingContextInfoAttributeValue;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.DrivingContextInfoConversion;

/**
 * Logging Decorator for iDrivingContextInfoMale.
 */

public class DrivingContextInfoMaleLogDecorator extends BaseLogDecoratorReflectionHandler implements
		iDrivingContextInfoMale {

	/**
	 * Typed reference to the decorated handler, used to forward the two result methods.
	 */
	private final iDrivingContextInfoMale target;

	public DrivingContextInfoMaleLogDecorator(final ReflectionFramework framework, final String caller, final iDrivingContextInfoMale decoratedReflectionHandler) {
		// FROM_NAVKIT means the caller name is stored but never written by log.
		super(framework, (ReflectionHandler) decoratedReflectionHandler, BaseLogDecoratorReflectionHandler.Direction.FROM_NAVKIT, "iDrivingContextInfo", caller);

		target = decoratedReflectionHandler;
	}

	// Non static processing of all methods with input direction

	@Override
	public void Result(int aQueryId,
			short aReplyStatus,
			iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][] aAttributeValueSet)
			throws ReflectionBadParameterException,
			ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		// The two-dimensional attribute array is logged under the label aResultSet, matching the
		// label ResultSet uses for its three-dimensional array.
		log("Result"
				, "(aQueryId=", aQueryId
				, ", aReplyStatus=", DrivingContextInfoConversion.replyStatusName(aReplyStatus)
				, ", aResultSet=", DrivingContextInfoConversion.attributeValuesToString(aAttributeValueSet)
				, ")");
		target.Result(aQueryId
				, aReplyStatus
				, aAttributeValueSet);
	}

	@Override
	public void ResultSet(int aQueryId,
			short aReplyStatus,
			iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][][] aAttributeValueSet)
			throws ReflectionBadParameterException,
			ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		// attributeValues3DToString handles the extra array level of a result set, while Result
		// uses the two-dimensional conversion.
		log("ResultSet"
				, "(aQueryId=", aQueryId
				, ", aReplyStatus=", DrivingContextInfoConversion.replyStatusName(aReplyStatus)
				, ", aResultSet=", DrivingContextInfoConversion.attributeValues3DToString(aAttributeValueSet)
				, ")");
		// Forwarding happens only after the log line is written; if a conversion throws, the
		// target is not reached.
		target.ResultSet(aQueryId
				, aReplyStatus
				, aAttributeValueSet);
	}

}
