package com.obsatro.reflection2.iProperty;

import com.obsatro.reflection2.ReflectionBadParameterException;

/**
 * Tagged union. The discriminator names the held type, and only the matching getter returns; the
 * other getter throws.
 */
public class iProperty$TiPropertyValue
{
	public final short discriminator;

	private iProperty$TiPropertyValue(short disc) {
		this.discriminator = disc;
	}

	// Package-level constructor used by the typed value subclasses
	iProperty$TiPropertyValue(short disc, byte unused) {
		// The byte only gives this constructor a signature distinct from the private one; its
		// value is ignored.
		this(disc);
	}

	/**
	 * Nil carries no payload, so the base class itself holds it, and both of its getters throw.
	 */
	public static final iProperty$TiPropertyValue EiPropertyDataTypeNil() {
		return new iProperty$TiPropertyValue(iProperty$TiPropertyDataType.EiPropertyDataTypeNil);
	}

	public static final iProperty$TiPropertyValue EiPropertyDataTypeNumber(int data) {
		return new iProperty$TiPropertyValue$NumberValue(data);
	}

	public static final iProperty$TiPropertyValue EiPropertyDataTypeString(String data) {
		return new iProperty$TiPropertyValue$StringValue(data);
	}

	///
	/// Obtain the associated value
	/// - throws ReflectionBadParameterException if this object holds another type
	///
	public int getEiPropertyDataTypeNumber() throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException("This object does not contain this type");
	}

	///
	/// Obtain the associated value
	/// - throws ReflectionBadParameterException if this object holds another type
	///
	public String getEiPropertyDataTypeString() throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException("This object does not contain this type");
	}

}
