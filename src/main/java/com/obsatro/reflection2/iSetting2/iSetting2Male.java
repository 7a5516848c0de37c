package com.obsatro.reflection2.iSetting2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * iSetting2 is an interface that allows access to settings, addressed by
 * module and property.
 * @see iSetting2
 */
public interface iSetting2Male extends iSetting2 {
    public final static java.lang.String __INTERFACE_NAME = "iSetting2";
    /**
     * Same name and id as iSetting2Female; only __IS_FEMALE and __IS_MALE differ.
     */
    public final static int __INTERFACE_ID = 106;
    public final static boolean __IS_FEMALE = false;
    /**
     * Report answers a Get from the other side, and ReportResetToFactoryDefault answers
     * ResetToFactoryDefault.
     */
    public final static boolean __IS_MALE = true;

    /**
     * Report the value of the given module and property, as follow-up for
     * the ::Get command.
     */
    public void Report(
        short Module,
        long Property,
        iSetting2$TiSetting2Value Value)
        throws
        ReflectionBadParameterException,
        ReflectionChannelFailureException,
        ReflectionMarshalFailureException;

    /**
     * The ::ResetToFactoryDefault command was performed.
     */
    public void ReportResetToFactoryDefault()
        throws
        ReflectionChannelFailureException,
        ReflectionMarshalFailureException;
}
