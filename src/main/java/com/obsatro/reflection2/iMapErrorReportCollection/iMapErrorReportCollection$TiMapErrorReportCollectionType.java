/*
 * Named short codes for a type: 0 stands for other and 1 for MIT.
 */
package com.obsatro.reflection2.iMapErrorReportCollection;

public final class iMapErrorReportCollection$TiMapErrorReportCollectionType
{
    public static final short EiMapErrorReportCollectionTypeOther = 0;
    public static final short EiMapErrorReportCollectionTypeMIT = 1;
}
