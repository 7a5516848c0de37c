/*
 * Pairs an integer property key with its typed value; the proxies send the key as an unsigned
 * 16-bit field.
 */
package com.obsatro.reflection2.iProperty;

public final class iProperty$TiPropertyKeyValuePair
{
	///
	/// The key
	///
	public final int key;

	///
	/// The associated value
	///
	public final iProperty$TiPropertyValue value;


	public iProperty$TiPropertyKeyValuePair(int key, iProperty$TiPropertyValue value) {
		this.key = key;
		this.value = value;
	}
}
