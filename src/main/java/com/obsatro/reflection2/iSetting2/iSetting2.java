package com.obsatro.reflection2.iSetting2;

/**
 * Constants used in the iSetting2 interface.
 */
public interface iSetting2
{
    /** maximum number of elements in Set/Get data values */
    static final short KiSetting2MaxArray = 255;
    /** maximum length of a string in Set/Get data values */
    static final short KiSetting2MaxStringLength = 255;
}
