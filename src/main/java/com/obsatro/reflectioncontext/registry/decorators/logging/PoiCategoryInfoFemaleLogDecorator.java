/*
 * Wraps an iPoiCategoryInfoFemale implementation, logging each query and subscription call and
 * then forwarding it unchanged to the wrapped object. Every method logs label fragments with the
 * raw values first and then makes the same call on the delegate. No conversion helpers are
 * involved, and the superclass is given TO_NAVKIT with the interface name "iPoiCategoryInfo".
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoFemale;

/**
 * Log decorator for iPoiCategoryInfoFemale reflection interface.
 */
public class PoiCategoryInfoFemaleLogDecorator extends BaseLogDecoratorReflectionHandler
		implements iPoiCategoryInfoFemale {
	private final iPoiCategoryInfoFemale delegate;

	/**
	 * Constructor.
	 *
	 * @param aReflection    Reflection framework
	 * @param aContextName   Name of reflection context
	 * @param aWrappedObject Wrapped object to delegate to
	 */
	public PoiCategoryInfoFemaleLogDecorator(ReflectionFramework aReflection, String aContextName,
			iPoiCategoryInfoFemale aWrappedObject) {
		super(aReflection, (ReflectionHandler) aWrappedObject, Direction.TO_NAVKIT, "iPoiCategoryInfo",
				aContextName);
		delegate = aWrappedObject;
	}

	@Override
	public void Query(int aRequestId, String aSelect, String aWhere, int aOffset, int aMaxResults)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// aSelect and aWhere are logged without the escaped quotes used in the LocationInfo Query.
		// Leading and trailing spaces are therefore not marked, and a null value is passed to log
		// unchanged.
		log("Query(" +
				"aRequestId=", aRequestId, ", " +
				"aSelect=", aSelect, ", " +
				"aWhere=", aWhere, ", " +
				"aOffset=", aOffset, ", " +
				"aMaxResults=", aMaxResults, ")");
		delegate.Query(aRequestId, aSelect, aWhere, aOffset, aMaxResults);
	}

	@Override
	public void Subscribe(int aRequestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		log("Subscribe(" +
				"aRequestId=", aRequestId, ")");
		delegate.Subscribe(aRequestId);
	}

	@Override
	public void Unsubscribe() throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// The fragments join to "Unsubscribe()", since the call takes no arguments.
		log("Unsubscribe(" +
				")");
		delegate.Unsubscribe();
	}
}
