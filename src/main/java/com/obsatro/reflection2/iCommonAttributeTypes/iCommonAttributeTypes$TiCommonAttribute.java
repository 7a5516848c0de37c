/*
 * Attribute value as a tagged union: the public type field holds a code from
 * TiCommonAttributeType, and a static factory for each code builds the matching subclass. The base
 * class defines every typed getter to throw ReflectionBadParameterException, and each subclass
 * overrides only the getter for its own type. Callers should check type before calling a getter,
 * because calling the wrong getter throws. Nil is the only factory that builds the base class
 * itself, so on a Nil value every getter throws.
 */
package com.obsatro.reflection2.iCommonAttributeTypes;

import com.obsatro.reflection2.ReflectionBadParameterException;

public class iCommonAttributeTypes$TiCommonAttribute {
	/**
	 * Set once at construction and taken from TiCommonAttributeType; it is what tells callers
	 * which getter is safe to call.
	 */
	public final short type;

	/**
	 * Private so that only the factories here can build a bare instance, which only Nil does,
	 * while subclasses must use the package constructor.
	 */
	private iCommonAttributeTypes$TiCommonAttribute(final short type) {
		this.type = type;
	}

	// Package-level entry for the typed attribute subclasses; the second argument is unused.
	iCommonAttributeTypes$TiCommonAttribute(final short type, byte unused) {
		this(type);
	}

	/**
	 * Each factory passes its argument through unchecked, so a null array or string is stored as
	 * is.
	 */
	public static final iCommonAttributeTypes$TiCommonAttribute EiCommonAttributeTypeArrayHyper(
			long[] arg) {
		return new ArrayHyperAttribute(arg);
	}

	public static final iCommonAttributeTypes$TiCommonAttribute EiCommonAttributeTypeArrayInt32(
			int[] arg) {
		return new ArrayInt32Attribute(arg);
	}

	public static final iCommonAttributeTypes$TiCommonAttribute EiCommonAttributeTypeArrayString(
			String[] arg) {
		return new ArrayStringAttribute(arg);
	}

	public static final iCommonAttributeTypes$TiCommonAttribute EiCommonAttributeTypeArrayUnsignedInt32(
			long[] arg) {
		return new ArrayUnsignedInt32Attribute(arg);
	}

	public static final iCommonAttributeTypes$TiCommonAttribute EiCommonAttributeTypeBoolean(
			boolean arg) {
		return new BooleanAttribute(arg);
	}

	public static final iCommonAttributeTypes$TiCommonAttribute EiCommonAttributeTypeHyper(
			long arg) {
		return new HyperAttribute(arg);
	}

	public static final iCommonAttributeTypes$TiCommonAttribute EiCommonAttributeTypeInt32(
			int arg) {
		return new Int32Attribute(arg);
	}

	public static final iCommonAttributeTypes$TiCommonAttribute EiCommonAttributeTypeLocationHandle(
			long arg) {
		return new LocationHandleAttribute(arg);
	}

	/**
	 * Nil carries no value, so none of the getters are overridden for it.
	 */
	public static final iCommonAttributeTypes$TiCommonAttribute EiCommonAttributeTypeNil() {
		return new iCommonAttributeTypes$TiCommonAttribute(
				iCommonAttributeTypes$TiCommonAttributeType.EiCommonAttributeTypeNil);
	}

	public static final iCommonAttributeTypes$TiCommonAttribute EiCommonAttributeTypeString(
			String arg) {
		return new StringAttribute(arg);
	}

	public static final iCommonAttributeTypes$TiCommonAttribute EiCommonAttributeTypeUnsignedInt32(
			long arg) {
		return new UnsignedInt32Attribute(arg);
	}

	/**
	 * Default for every typed getter; for example, getEiCommonAttributeTypeInt32 on a
	 * StringAttribute reaches this kind of method and throws.
	 */
	public long[] getEiCommonAttributeTypeArrayHyper()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public int[] getEiCommonAttributeTypeArrayInt32()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public String[] getEiCommonAttributeTypeArrayString()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public long[] getEiCommonAttributeTypeArrayUnsignedInt32()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public boolean getEiCommonAttributeTypeBoolean()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public long getEiCommonAttributeTypeHyper()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public int getEiCommonAttributeTypeInt32()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public long getEiCommonAttributeTypeLocationHandle()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public String getEiCommonAttributeTypeString()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}

	public long getEiCommonAttributeTypeUnsignedInt32()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException(
				"This object does not contain this type");
	}
}
