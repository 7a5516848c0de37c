package com.obsatro.reflection2.iTrafficTest;

/**
 * Shared limits for both sides of the traffic test interface.
 */
public interface iTrafficTest
{
    /**
     * Maximum length of the OpenLR data in response to an OpenLR request.
     */
    public static final short KiTrafficTestOpenLRMaxLength = 1024;

    /**
     * Maximum length of short string parameter.
     */
    public static final short KiTrafficTestShortStringMaxSize = 1024;
}
