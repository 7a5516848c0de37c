/*
 * Models a tagged union of attribute values. Static factories build one subclass per kind; each
 * subclass sets the short type tag from the attribute type constants and overrides only its own
 * getter. Every getter in this base class throws ReflectionBadParameterException, so reading a
 * kind other than the stored one fails. Callers should therefore check the type before choosing a
 * getter. The nil value is a plain instance of this class, so all of its getters throw.
 */
package com.obsatro.reflection2.iDrivingContextInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo;

public class iDrivingContextInfo$TiDrivingContextInfoAttributeValue {
	/**
	 * Tag from the attribute type constants that tells which getter will succeed; for example, a
	 * value built by the Int32 factory has type 4.
	 */
	public final short type;

	/**
	 * It is private, so code outside this package cannot create a base instance with an arbitrary
	 * tag. Subclasses reach it through the package-private constructor, and the nil factory calls
	 * it directly.
	 */
	private iDrivingContextInfo$TiDrivingContextInfoAttributeValue(short t) {
		type = t;
	}

	// Used by the value subclasses; the second argument is ignored
	iDrivingContextInfo$TiDrivingContextInfoAttributeValue(short t, byte ignored) {
		this(t);
	}

	/**
	 * Returns a bare base instance tagged 1. It carries no payload, so every typed getter on it
	 * throws.
	 */
	public static final iDrivingContextInfo$TiDrivingContextInfoAttributeValue EiDrivingContextInfoAttributeTypeNil() {
		return new iDrivingContextInfo$TiDrivingContextInfoAttributeValue(iDrivingContextInfo$TiDrivingContextInfoAttributeType.EiDrivingContextInfoAttributeTypeNil);
	}
	
	/**
	 * Wraps the string as is. A null argument is stored and later returned as null, not rejected.
	 */
	public static final iDrivingContextInfo$TiDrivingContextInfoAttributeValue EiDrivingContextInfoAttributeTypeString(String stringValue) {
		return new StringValue(stringValue);
	}
	
	public static final iDrivingContextInfo$TiDrivingContextInfoAttributeValue EiDrivingContextInfoAttributeTypeRouteHandle(long routeHandle) {
		return new RouteHandleValue(routeHandle);
	}

	public static final iDrivingContextInfo$TiDrivingContextInfoAttributeValue EiDrivingContextInfoAttributeTypeInt32(int int32Value) {
		return new Int32Value(int32Value);
	}

	/**
	 * Takes a long so that the full unsigned 32-bit range fits; for example, 4294967295 stays
	 * positive. The value is not range-checked here.
	 */
	public static final iDrivingContextInfo$TiDrivingContextInfoAttributeValue EiDrivingContextInfoAttributeTypeUnsignedInt32(long unsignedInt32Value) {
		return new UnsignedInt32Value(unsignedInt32Value);
	}

	public static final iDrivingContextInfo$TiDrivingContextInfoAttributeValue EiDrivingContextInfoAttributeTypeHyper(long hyperValue) {
		return new HyperValue(hyperValue);
	}

	/**
	 * The array is kept by reference, not copied, so later changes by the caller show through the
	 * getter.
	 */
	public static final iDrivingContextInfo$TiDrivingContextInfoAttributeValue EiDrivingContextInfoAttributeTypeArrayInt32(int[] int32Array) {
		return new ArrayInt32Value(int32Array);
	}

	public static final iDrivingContextInfo$TiDrivingContextInfoAttributeValue EiDrivingContextInfoAttributeTypeArrayUnsignedInt32(long[] unsignedInt32Array) {
		return new ArrayUnsignedInt32Value(unsignedInt32Array);
	}

	public static final iDrivingContextInfo$TiDrivingContextInfoAttributeValue EiDrivingContextInfoAttributeTypeArrayHyper(long[] hyperArray) {
		return new ArrayHyperValue(hyperArray);
	}

	public static final iDrivingContextInfo$TiDrivingContextInfoAttributeValue EiDrivingContextInfoAttributeTypeBoolean(boolean booleanValue) {
		return new BooleanValue(booleanValue);
	}

	public static final iDrivingContextInfo$TiDrivingContextInfoAttributeValue EiDrivingContextInfoAttributeTypeCoordinatePair(iDrivingContextInfo$TiDrivingContextInfoWGS84CoordinatePair coordinatePair) {
		return new CoordinatePairValue(coordinatePair);
	}
	
	public static final iDrivingContextInfo$TiDrivingContextInfoAttributeValue EiDrivingContextInfoAttributeTypeRoadShieldInformation(iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo roadShieldInfo) {
		return new RoadShieldInformationValue(roadShieldInfo);
	}

	/**
	 * Default getter for the string kind: it throws unless a subclass overrides it, as StringValue
	 * does. For example, after EiDrivingContextInfoAttributeTypeInt32(5), calling this method
	 * throws, while getEiDrivingContextInfoAttributeTypeInt32 returns 5.
	 */
	public String getEiDrivingContextInfoAttributeTypeString()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException("This object does not contain this type");
	}

	public long getEiDrivingContextInfoAttributeTypeRouteHandle()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException("This object does not contain this type");
	}

	public int getEiDrivingContextInfoAttributeTypeInt32()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException("This object does not contain this type");
	}

	public long getEiDrivingContextInfoAttributeTypeUnsignedInt32()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException("This object does not contain this type");
	}

	public long getEiDrivingContextInfoAttributeTypeHyper()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException("This object does not contain this type");
	}

	public int[] getEiDrivingContextInfoAttributeTypeArrayInt32()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException("This object does not contain this type");
	}

	public long[] getEiDrivingContextInfoAttributeTypeArrayUnsignedInt32()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException("This object does not contain this type");
	}

	public long[] getEiDrivingContextInfoAttributeTypeArrayHyper()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException("This object does not contain this type");
	}

	public boolean getEiDrivingContextInfoAttributeTypeBoolean()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException("This object does not contain this type");
	}

	public iDrivingContextInfo$TiDrivingContextInfoWGS84CoordinatePair getEiDrivingContextInfoAttributeTypeCoordinatePair()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException("This object does not contain this type");
	}

	/**
	 * The same rule holds for the road shield kind: only RoadShieldInformationValue, tagged 13,
	 * returns a result instead of throwing.
	 */
	public iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo getEiDrivingContextInfoAttributeTypeRoadShieldInformation()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException("This object does not contain this type");
	}
}
