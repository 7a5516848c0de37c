/*
 * Tagged union of the smaller set of payloads a key-value pair can carry, built like the attribute
 * class: a static factory per type code returns a subclass that overrides one getter, and the base
 * getters throw ReflectionBadParameterException. There is no Nil factory, so every instance made
 * through these factories carries one of the seven value type codes.
 */
package com.obsatro.reflection2.iRouteInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;

public class iRouteInfo$TiRouteInfoValue {
	/**
	 * Code from iRouteInfo$TiRouteInfoValueType, numbered separately from the attribute codes:
	 * String is 1 here but 2 for attributes, so the two sets must not be mixed.
	 */
	public final short type;

	private iRouteInfo$TiRouteInfoValue(short type_) {
		type = type_;
	}

	/**
	 * Throws by default; only Int32ArrayValue overrides it, so check that type equals 4 before
	 * calling.
	 */
	public int[] getEiRouteInfoValueTypeArrayInt32()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public static final iRouteInfo$TiRouteInfoValue EiRouteInfoValueTypeArrayInt32(
			int[] value_) {
		return (new Int32ArrayValue(value_));
	}

	public String[] getEiRouteInfoValueTypeArrayString()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public static final iRouteInfo$TiRouteInfoValue EiRouteInfoValueTypeArrayString(
			String[] value_) {
		return (new StringArrayValue(value_));
	}

	public long[] getEiRouteInfoValueTypeArrayUnsignedInt32()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public static final iRouteInfo$TiRouteInfoValue EiRouteInfoValueTypeArrayUnsignedInt32(
			long[] value_) {
		return (new UnsignedInt32ArrayValue(value_));
	}

	public boolean getEiRouteInfoValueTypeBoolean()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public static final iRouteInfo$TiRouteInfoValue EiRouteInfoValueTypeBoolean(
			boolean value_) {
		return (new BooleanValue(value_));
	}

	public int getEiRouteInfoValueTypeInt32()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public static final iRouteInfo$TiRouteInfoValue EiRouteInfoValueTypeInt32(
			int value_) {
		return (new Int32Value(value_));
	}

	public String getEiRouteInfoValueTypeString()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public static final iRouteInfo$TiRouteInfoValue EiRouteInfoValueTypeString(
			String value_) {
		return (new StringValue(value_));
	}

	public long getEiRouteInfoValueTypeUnsignedInt32()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public static final iRouteInfo$TiRouteInfoValue EiRouteInfoValueTypeUnsignedInt32(
			long value_) {
		return (new UnsignedInt32Value(value_));
	}

  /**
   * Reached by the super call in each subclass, since the one-argument constructor is private; the
   * byte value is ignored.
   */
  iRouteInfo$TiRouteInfoValue(short type_, byte _0) {
    this(type_);
  }
}
