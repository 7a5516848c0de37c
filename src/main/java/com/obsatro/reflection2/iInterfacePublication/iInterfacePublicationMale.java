package com.obsatro.reflection2.iInterfacePublication;

/**
 * The male side of iInterfacePublication: the calls that iInterfacePublicationMaleProxy sends to
 * the peer and that the female proxy hands to the local male handler.
 */
public interface iInterfacePublicationMale
{
    public static final int __INTERFACE_ID = 1;
    public static final String __INTERFACE_NAME = "iInterfacePublication";
    public static final boolean __IS_MALE = true;
    public static final boolean __IS_FEMALE = false;
}
