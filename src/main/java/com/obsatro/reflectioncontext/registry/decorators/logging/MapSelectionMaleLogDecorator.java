/*
 * Wraps an iMapSelectionMale implementation so that each callback is logged and then passed
 * unchanged to the wrapped object. Each method gives log() alternating label fragments and values
 * and then makes the identical delegate call. Map records are rendered through
 * MapSelectionConversion, handle lists through Arrays.toString, and result codes, error codes and
 * percentages are logged as raw shorts. The superclass receives the FROM_NAVKIT direction, which
 * pairs this class with the TO_NAVKIT MapSelection Female decorator.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iMapSelection.iMapSelection.TiMapSelectionMap;
import com.obsatro.reflection2.iMapSelection.iMapSelectionMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.MapSelectionConversion;

import java.util.Arrays;

/**
 * Log decorator for iMapSelectionMale reflection interface.
 */
public class MapSelectionMaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iMapSelectionMale {
	private final iMapSelectionMale delegate;

	/**
	 * Constructor.
	 *
	 * @param aReflection    Reflection framework
	 * @param aContextName   Name of reflection context
	 * @param aWrappedObject Wrapped object to delegate to
	 */
	public MapSelectionMaleLogDecorator(ReflectionFramework aReflection, String aContextName,
			iMapSelectionMale aWrappedObject) {
		// Same interface name as the Female decorator, with FROM_NAVKIT as the only difference.
		// The cast requires a ReflectionHandler implementation.
		super(aReflection, (ReflectionHandler) aWrappedObject, Direction.FROM_NAVKIT, "iMapSelection", aContextName);
		delegate = aWrappedObject;
	}

	@Override
	public void ActiveMap(int aRequestId,
			TiMapSelectionMap aMap) throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		// A single map goes through mapToString, and the array in Maps goes through mapsToString.
		// Both are formatted by MapSelectionConversion and not by their own toString.
		log("ActiveMap(" +
				"aRequestId=", aRequestId, ", " +
				"aMap=", MapSelectionConversion.mapToString(aMap), ")");
		delegate.ActiveMap(aRequestId, aMap);
	}

	@Override
	public void MapShareInventory(int aRequestId,
			int[] aMapHandlesList) throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		// The handle list {10, 11} is logged as [10, 11].
		log("MapShareInventory(" +
				"aRequestId=", aRequestId, ", " +
				"aMapHandlesList=", Arrays.toString(aMapHandlesList), ")");
		delegate.MapShareInventory(aRequestId, aMapHandlesList);
	}

	@Override
	public void MapSharePatchesApplied(int aRequestId,
			short aResult) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// aResult is logged as its numeric value with no status conversion, unlike the reply
		// statuses in the LocationInfo decorators. The same applies to aErrorCode and aPercentage
		// below.
		log("MapSharePatchesApplied(" +
				"aRequestId=", aRequestId, ", " +
				"aResult=", aResult, ")");
		delegate.MapSharePatchesApplied(aRequestId, aResult);
	}

	@Override
	public void MapSharePatchesAvailable(
			int aMapHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		log("MapSharePatchesAvailable(" +
				"aMapHandle=", aMapHandle, ")");
		delegate.MapSharePatchesAvailable(aMapHandle);
	}

	@Override
	public void MapShareInvalidServerPatchFile(
			short aErrorCode) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		log("MapShareInvalidServerPatchFile(" +
				"aErrorCode=", aErrorCode, ")");
		delegate.MapShareInvalidServerPatchFile(aErrorCode);
	}

	@Override
	public void MapShareProgressIndication(int aRequestId, int aMapHandle,
			short aPercentage) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		log("MapShareProgressIndication(" +
				"aRequestId=", aRequestId, ", " +
				"aMapHandle=", aMapHandle, ", " +
				"aPercentage=", aPercentage, ")");
		delegate.MapShareProgressIndication(aRequestId, aMapHandle, aPercentage);
	}

	@Override
	public void Maps(
			TiMapSelectionMap[] aMaps) throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		log("Maps(" +
				"aMaps=", MapSelectionConversion.mapsToString(aMaps), ")");
		delegate.Maps(aMaps);
	}

	@Override
	public void MapsUpdated() throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// The fragments join to "MapsUpdated()", so the log line for this argument-free callback
		// consists only of the method name.
		log("MapsUpdated(" +
				")");
		delegate.MapsUpdated();
	}
}
