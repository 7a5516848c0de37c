/*
 * Status codes: zero is OK, and every other code is a distinct negative byte value.
 */
package com.obsatro.reflection2.iFreeTextSearch;

public final class iFreeTextSearch$TFTSStatus {
    
    public static final byte EFTSStatusOK                            = 0;
    public static final byte EFTSStatusAborted                       = -1;
    public static final byte EFTSStatusPrefixTooShort                = -2;
    public static final byte EFTSStatusNoSearchToContinue            = -3;
    public static final byte EFTSStatusInternalError                 = -4;
    public static final byte EFTSStatusIndexMissing                  = -5;
    public static final byte EFTSStatusBadVersion                    = -6;
    /**
     * The InvalidParameter codes each name the rejected argument, from query through fuzzy level.
     */
    public static final byte EFTSStatusInvalidParameterQuery         = -7;
    public static final byte EFTSStatusInvalidParameterSearchLocation= -8;
    /**
     * Value -9 is skipped, so the codes are not contiguous and can't be derived by counting from
     * another.
     */
    public static final byte EFTSStatusInvalidParameterPageSize      = -10;
    public static final byte EFTSStatusInvalidParameterSearchOptions = -11;
    public static final byte EFTSStatusInvalidParameterSearchConditions = -12;
    public static final byte EFTSStatusInvalidParameterSearchShapes  = -13;
    public static final byte EFTSStatusInvalidParameterFuzzyLevel    = -14;
    /**
     * Lowest code is -15; a byte reaches down to -128, so new codes still fit.
     */
    public static final byte EFTSStatusInvalidCoordinatesInput       = -15;

}
