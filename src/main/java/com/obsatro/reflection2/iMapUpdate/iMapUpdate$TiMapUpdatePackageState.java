/*
 * Short constants 0, 1 and 2 give a package's state field its values: available, fetched or
 * unknown.
 */
package com.obsatro.reflection2.iMapUpdate;

public final class iMapUpdate$TiMapUpdatePackageState {
   public static final short EiMapUpdatePackageStateAvailable = 0;
   public static final short EiMapUpdatePackageStateFetched = 1;
   public static final short EiMapUpdatePackageStateUnknown = 2;
}
