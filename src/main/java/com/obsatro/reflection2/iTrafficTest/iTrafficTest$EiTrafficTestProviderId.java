package com.obsatro.reflection2.iTrafficTest;

/**
 * Enumeration of available traffic providers.
 */
public final class iTrafficTest$EiTrafficTestProviderId
{
    /**
     * Unknown provider: used to check status.
     */
    public static final short EiTrafficTestProviderIdUnknown = 0;

    /**
     * Active provider is none: used to check status.
     */
    public static final short EiTrafficTestProviderIdNone = 1;

    /**
     * Provider ids travel as a signed 16-bit field, except in ImportTraffic and ExportTraffic,
     * which send one byte.
     */
    public static final short EiTrafficTestProviderIdRdsTmc = 2;

    public static final short EiTrafficTestProviderIdHercules = 3;

    public static final short EiTrafficTestProviderIdConnector = 4;
}
