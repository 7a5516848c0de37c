/*
 * Shared limits: at most two providers per message, and a firmware string limit of 128 passed to
 * the string reader.
 */
package com.obsatro.reflection2.iGlobalLocation;

public interface iGlobalLocation
{
    static final byte KiGlobalLocationMaxProviders = 2;
    static final short KiGlobalLocationMaxProviderFirmwareString = 128;
}
