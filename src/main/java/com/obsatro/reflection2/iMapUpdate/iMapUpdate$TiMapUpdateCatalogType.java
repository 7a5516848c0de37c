/*
 * Short constants 0, 1 and 2 name catalog kinds and match the short catalogType parameter of
 * GetUpdateCatalog.
 */
package com.obsatro.reflection2.iMapUpdate;

public final class iMapUpdate$TiMapUpdateCatalogType {
   public static final short EiMapUpdateAvailableUpdates = 0;
   public static final short EiMapUpdateFetchedUpdates = 1;
   public static final short EiMapUpdateAllUpdates = 2;
}
