/*
 * Short constants 0 to 5 select which versions a catalog request covers. They match the short
 * versionType parameter of GetUpdateCatalog.
 */
package com.obsatro.reflection2.iMapUpdate;

public final class iMapUpdate$TiMapUpdateVersionType {
   public static final short EiMapUpdateHighestVersion = 0;
   public static final short EiMapUpdateHigherThanCurrentVersion = 1;
   public static final short EiMapUpdateLowerThanCurrentVersion = 2;
   public static final short EiMapUpdateUninstallVersion = 3;
   public static final short EiMapUpdateAnyVersion = 4;
   public static final short EiMapUpdateAllUninstallVersions = 5;
}
