/*
 * Wraps an iMapSelectionFemale implementation, logging each outgoing request and then forwarding
 * it unchanged to the wrapped object. Each method passes log() label fragments with the raw
 * argument values and then makes the same call on the delegate. No string-conversion helper is
 * used here: short arrays are formatted with Arrays.toString and the integer ids are logged as
 * numbers.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iMapSelection.iMapSelectionFemale;

import java.util.Arrays;

/**
 * Log decorator for iMapSelectionFemale reflection interface.
 */
public class MapSelectionFemaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iMapSelectionFemale {
	private final iMapSelectionFemale delegate;

	/**
	 * Constructor.
	 *
	 * @param aReflection    Reflection framework
	 * @param aContextName   Name of reflection context
	 * @param aWrappedObject Wrapped object to delegate to
	 */
	public MapSelectionFemaleLogDecorator(ReflectionFramework aReflection, String aContextName,
			iMapSelectionFemale aWrappedObject) {
		// TO_NAVKIT with the interface name "iMapSelection", the same name
		// MapSelectionMaleLogDecorator passes with FROM_NAVKIT. The cast requires the wrapped
		// object to be a ReflectionHandler.
		super(aReflection, (ReflectionHandler) aWrappedObject, Direction.TO_NAVKIT, "iMapSelection", aContextName);
		delegate = aWrappedObject;
	}

	@Override
	public void GetMaps(short[] aAttributeKeys) throws ReflectionBadParameterException,
			ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// Attribute keys such as {1, 4} are logged as [1, 4].
		log("GetMaps(" +
				"aAttributeKeys=", Arrays.toString(aAttributeKeys), ")");
		delegate.GetMaps(aAttributeKeys);
	}

	@Override
	public void RequestApplyMapSharePatches(int aRequestId,
			int aMapHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		log("RequestApplyMapSharePatches(" +
				"aRequestId=", aRequestId, ", " +
				"aMapHandle=", aMapHandle, ")");
		delegate.RequestApplyMapSharePatches(aRequestId, aMapHandle);
	}

	@Override
	public void RequestMapActivation(int aRequestId,
			Integer aMapHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// aMapHandle is a boxed Integer, unlike the int handle in RequestApplyMapSharePatches, so
		// it may be null. It is logged and forwarded as that same reference.
		log("RequestMapActivation(" +
				"aRequestId=", aRequestId, ", " +
				"aMapHandle=", aMapHandle, ")");
		delegate.RequestMapActivation(aRequestId, aMapHandle);
	}

	@Override
	public void RequestMapShareInventory(int aRequestId) throws ReflectionChannelFailureException,
	ReflectionMarshalFailureException {
		log("RequestMapShareInventory(" +
				"aRequestId=", aRequestId, ")");
		delegate.RequestMapShareInventory(aRequestId);
	}
}
