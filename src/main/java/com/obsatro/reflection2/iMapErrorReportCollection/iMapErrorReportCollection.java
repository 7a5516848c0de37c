/*
 * String size limits; the proxies repeat these numbers as literals, so changing one here alters
 * nothing they send.
 */
package com.obsatro.reflection2.iMapErrorReportCollection;

public interface iMapErrorReportCollection
{
    public final static short KiMapErrorReportCollectionShortStringLength = 1024;
    public final static int KiMapErrorReportCollectionPayloadMaxSize = 32768;
}
