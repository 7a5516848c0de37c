/*
 * Number variant of a property value: it fixes the number discriminator and overrides only the
 * number getter, so asking it for a string still throws.
 */
package com.obsatro.reflection2.iProperty;

final class iProperty$TiPropertyValue$NumberValue extends iProperty$TiPropertyValue
{
	private final int number;

	protected iProperty$TiPropertyValue$NumberValue(int number) {
		super(iProperty$TiPropertyDataType.EiPropertyDataTypeNumber, (byte) 0);
		this.number = number;
	}

	@Override
	public final int getEiPropertyDataTypeNumber() {
		return number;
	}

}
