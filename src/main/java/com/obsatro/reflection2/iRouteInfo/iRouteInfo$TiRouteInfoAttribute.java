/*
 * Models a tagged union of route-info attribute payloads. Each type code has a static factory that
 * builds a subclass, which stores the payload and overrides the matching getter. Every getter in
 * the base throws ReflectionBadParameterException, so asking for the wrong kind fails at once. The
 * public type field carries the code, which lets callers choose the right getter before calling
 * it. The Nil factory builds a base instance whose getters all throw.
 */
package com.obsatro.reflection2.iRouteInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo;

public class iRouteInfo$TiRouteInfoAttribute {
	/**
	 * Type code taken from iRouteInfo$TiRouteInfoAttributeType and set once at construction; it is
	 * the only way to tell which getter will succeed without catching the exception. Example:
	 * EiRouteInfoAttributeTypeInt32(5) gives type 4, so getEiRouteInfoAttributeTypeInt32 returns 5
	 * while getEiRouteInfoAttributeTypeString throws.
	 */
	public final short type;

	/**
	 * Private, so only code inside this class, such as the Nil factory, can call it directly;
	 * subclasses in other files reach it through the two-argument constructor at the end.
	 */
	private iRouteInfo$TiRouteInfoAttribute(short type_) {
		type = type_;
	}

	/**
	 * The only factory that builds the base class itself: no getter is overridden, so every typed
	 * getter on the result throws, and callers must test type for Nil first.
	 */
	public static final iRouteInfo$TiRouteInfoAttribute EiRouteInfoAttributeTypeNil() {
		return (new iRouteInfo$TiRouteInfoAttribute(
				iRouteInfo$TiRouteInfoAttributeType.EiRouteInfoAttributeTypeNil));
	}

	/**
	 * Default for every typed getter: it throws unless the instance came from the matching
	 * factory, and each subclass overrides exactly one of these.
	 */
	public long[] getEiRouteInfoAttributeTypeArrayHyper()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	/**
	 * Factories store their argument as given; arrays and objects are not copied, and null is
	 * accepted without a check.
	 */
	public static final iRouteInfo$TiRouteInfoAttribute EiRouteInfoAttributeTypeArrayHyper(
			long[] value_) {
		return (new HyperArrayAttribute(value_));
	}

	public int[] getEiRouteInfoAttributeTypeArrayInt32()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public static final iRouteInfo$TiRouteInfoAttribute EiRouteInfoAttributeTypeArrayInt32(
			int[] value_) {
		return (new Int32ArrayAttribute(value_));
	}

	public String[] getEiRouteInfoAttributeTypeArrayString()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public static final iRouteInfo$TiRouteInfoAttribute EiRouteInfoAttributeTypeArrayString(
			String[] value_) {
		return (new StringArrayAttribute(value_));
	}

	public long[] getEiRouteInfoAttributeTypeArrayUnsignedInt32()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public static final iRouteInfo$TiRouteInfoAttribute EiRouteInfoAttributeTypeArrayUnsignedInt32(
			long[] value_) {
		return (new UnsignedInt32ArrayAttribute(value_));
	}

	public boolean getEiRouteInfoAttributeTypeBoolean()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public static final iRouteInfo$TiRouteInfoAttribute EiRouteInfoAttributeTypeBoolean(
			boolean value_) {
		return (new BooleanAttribute(value_));
	}

	public iRouteInfo$TiRouteInfoBoundingBox getEiRouteInfoAttributeTypeBoundingBox()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public static final iRouteInfo$TiRouteInfoAttribute EiRouteInfoAttributeTypeBoundingBox(
			iRouteInfo$TiRouteInfoBoundingBox value_) {
		return (new BoundingBoxAttribute(value_));
	}

	public long getEiRouteInfoAttributeTypeHyper()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public static final iRouteInfo$TiRouteInfoAttribute EiRouteInfoAttributeTypeHyper(
			long value_) {
		return (new HyperAttribute(value_));
	}

	public int getEiRouteInfoAttributeTypeInt32()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public static final iRouteInfo$TiRouteInfoAttribute EiRouteInfoAttributeTypeInt32(
			int value_) {
		return (new Int32Attribute(value_));
	}

	public iRouteInfo$TiRouteInfoKeyValuePair[] getEiRouteInfoAttributeTypeKeyValuePairs()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public static final iRouteInfo$TiRouteInfoAttribute EiRouteInfoAttributeTypeKeyValuePairs(
			iRouteInfo$TiRouteInfoKeyValuePair[] value_) {
		return (new KeyValuePairsAttribute(value_));
	}

	public long getEiRouteInfoAttributeTypeLocationHandle()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public static final iRouteInfo$TiRouteInfoAttribute EiRouteInfoAttributeTypeLocationHandle(
			long value_) {
		return (new LocationHandleAttribute(value_));
	}

	public iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo getEiRouteInfoAttributeTypeRoadShieldInfo()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public static final iRouteInfo$TiRouteInfoAttribute EiRouteInfoAttributeTypeRoadShieldInfo(
			iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo value_) {
		return (new RoadShieldInfoAttribute(value_));
	}

	public String getEiRouteInfoAttributeTypeString()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public static final iRouteInfo$TiRouteInfoAttribute EiRouteInfoAttributeTypeString(
			String value_) {
		return (new StringAttribute(value_));
	}

	/**
	 * Returns a long, not an int, so values above 2147483647 survive; the override in
	 * UnsignedInt32Attribute is the only one that returns normally.
	 */
	public long getEiRouteInfoAttributeTypeUnsignedInt32()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public static final iRouteInfo$TiRouteInfoAttribute EiRouteInfoAttributeTypeUnsignedInt32(
			long value_) {
		return (new UnsignedInt32Attribute(value_));
	}

  /**
   * Package-private entry used by the super call in every subclass; the byte argument only selects
   * this overload, and its value is ignored before delegating to the private constructor.
   */
  iRouteInfo$TiRouteInfoAttribute(short type_, byte _0) {
    this(type_);
  }
}
