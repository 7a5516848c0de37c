package com.obsatro.reflection2.iProperty;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Reply side of iProperty. The proxy sends these methods as functions 4, 5 and 6 under interface
 * id 148.
 */
public interface iPropertyMale
	extends iProperty
{

	public static final boolean __IS_FEMALE = false;
	public static final boolean __IS_MALE = true;
	/**
	 * Both proxies write this id into every header, requests included.
	 */
	public static final int __INTERFACE_ID = 148;
	public static final String __INTERFACE_NAME = "iProperty";
	

	///
	///	 The components values have changed in response to GetComponents
	///
	public void Components(final short[] iPropertyComponents)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	///
	///	 The property values have changed in response to GetProperties
	///
	public void Properties(final short componentKey, final iProperty$TiPropertyKeyValuePair[] iPropertyKeyValuePair)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	///
	///	 The property value has changed in response to GetProperty
	///
	public void Property(final short componentKey, final iProperty$TiPropertyKeyValuePair iPropertyKeyValuePair)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
