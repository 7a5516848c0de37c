/*
 * Immutable pair of a type code and a name that the proxies carry as one unsigned byte followed by
 * a UTF-8 string of at most 1024.
 */
package com.obsatro.reflection2.iMapErrorReportCollection;

public final class iMapErrorReportCollection$TiMapErrorReportCollectionInfo
{
    public iMapErrorReportCollection$TiMapErrorReportCollectionInfo(final short type, final String name)
    {
        this.type = type;
        this.name = name;
    }

    public final short type;
    public final String name;
}
