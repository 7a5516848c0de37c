package com.obsatro.reflection2.iSetting2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * iSetting2 is an interface that allows access to settings, addressed by
 * module and property.
 * @see iSetting2
 */
public interface iSetting2Female extends iSetting2 {
    public final static java.lang.String __INTERFACE_NAME = "iSetting2";
    /**
     * Every outgoing message starts with this id as a uint16. iSetting2Male uses the same id 106,
     * so both sides of one interface share it.
     */
    public final static int __INTERFACE_ID = 106;
    /**
     * Only these flags tell the two sides apart; name and id are identical on both.
     */
    public final static boolean __IS_FEMALE = true;
    public final static boolean __IS_MALE = false;

    /**
     * Get the setting Module:Property.
     */
    public void Get(
        short Module,
        long Property)
        throws
        ReflectionChannelFailureException,
        ReflectionMarshalFailureException;

    /**
     * The settings should be reset to factory defaults.
     */
    public void ResetToFactoryDefault()
        throws
        ReflectionChannelFailureException,
        ReflectionMarshalFailureException;

    /**
     * Set the given module and property.
     */
    public void Set(
        short Module,
        long Property,
        iSetting2$TiSetting2Value Value)
        throws
        ReflectionBadParameterException,
        ReflectionChannelFailureException,
        ReflectionMarshalFailureException;
}
