/*
 * String variant of a property value: it fixes the string discriminator and overrides only the
 * string getter, so asking it for a number still throws.
 */
package com.obsatro.reflection2.iProperty;

final class iProperty$TiPropertyValue$StringValue extends iProperty$TiPropertyValue
{
	private final String string;

	protected iProperty$TiPropertyValue$StringValue(String string) {
		super(iProperty$TiPropertyDataType.EiPropertyDataTypeString, (byte) 0);
		this.string = string;
	}
	
	@Override
	public final String getEiPropertyDataTypeString() {
		return string;
	}
}
