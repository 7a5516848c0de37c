/*
 * Short constants naming the result codes of map update operations, with zero meaning no error.
 */
package com.obsatro.reflection2.iMapUpdate;

public final class iMapUpdate$TiMapUpdateError {
   /**
    * Zero is the only success value; every other constant names a distinct failure.
    */
   public static final short EiMapUpdateErrorNone = 0;
   public static final short EiMapUpdateErrorUnexpected = 1;
   public static final short EiMapUpdateErrorMapAccess = 2;
   public static final short EiMapUpdateErrorNoProductsInstalled = 3;
   public static final short EiMapUpdateErrorNoSourcesConfigured = 4;
   /**
    * The values jump from 4 to 6 here and from 27 to 100 at the end. A code therefore cannot be
    * turned into a name by array index; use a switch or a map, and expect a value with no
    * constant, such as 5, to match nothing.
    */
   public static final short EiMapUpdateErrorUnknownProduct = 6;
   public static final short EiMapUpdateErrorUnknownRegion = 7;
   public static final short EiMapUpdateErrorRequestInProgress = 8;
   public static final short EiMapUpdateErrorUpdatePackageNotFound = 9;
   public static final short EiMapUpdateErrorResourceNotFound = 10;
   public static final short EiMapUpdateErrorNoStorageSpace = 11;
   public static final short EiMapUpdateErrorConnectionFailed = 12;
   public static final short EiMapUpdateErrorNoWriteAccess = 13;
   public static final short EiMapUpdateErrorUnsupportedUpdate = 14;
   public static final short EiMapUpdateErrorUnsupportedParameter = 15;
   public static final short EiMapUpdateErrorCatalogNotAvailable = 16;
   public static final short EiMapUpdateErrorJobNotFound = 17;
   public static final short EiMapUpdateErrorDiskQuotaExceeded = 18;
   public static final short EiMapUpdateErrorAccessDenied = 19;
   public static final short EiMapUpdateErrorCommunicationError = 20;
   public static final short EiMapUpdateErrorNoNetworkConnection = 21;
   public static final short EiMapUpdateErrorInsufficientFetchSpace = 22;
   public static final short EiMapUpdateErrorInsufficientFetchQuota = 23;
   public static final short EiMapUpdateErrorInsufficientInstallSpace = 24;
   public static final short EiMapUpdateErrorUpdateRegionLeftDirty = 25;
   public static final short EiMapUpdateErrorDisabledUpdateRegionDirty = 26;
   public static final short EiMapUpdateErrorFetchDirectoryDoesNotExist = 27;
   /**
    * At 100 this is the largest value, so an array indexed by code up to here would need 101
    * slots, most of them empty.
    */
   public static final short EiMapUpdateErrorServiceUnavailable = 100;
}
