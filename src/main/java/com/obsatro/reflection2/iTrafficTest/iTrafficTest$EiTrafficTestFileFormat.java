/*
 * Short codes naming traffic file formats; ImportTrafficFrom carries such a format code as one
 * unsigned byte.
 */
package com.obsatro.reflection2.iTrafficTest;

/**
 * Formats of traffic files.
 */
public final class iTrafficTest$EiTrafficTestFileFormat
{
    public static final short EiTrafficTestFileFormatArcBased = 0;

    public static final short EiTrafficTestFileFormatLocationEncoded = 1;

    public static final short EiTrafficTestFileFormatGeographic = 2;
}
