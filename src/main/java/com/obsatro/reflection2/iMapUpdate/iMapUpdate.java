/*
 * Shared constants, inherited by every interface that extends this one; the short values peak at
 * 8192, well inside short's 32767 limit.
 */
package com.obsatro.reflection2.iMapUpdate;

public interface iMapUpdate {
    short KiMapUpdateMaxCoverageCount = 4096;
    /**
     * 2147483647 is Integer.MAX_VALUE, the largest int.
     */
    int KiMapUpdateUndefinedPackageSize = 2147483647;
    short KiMapUpdateMaxUriLength = 4096;
    short KiMapUpdateMaxFetchDirectoryLength = 512;
    short KiMapUpdateMaxPackageCount = 2048;
    short KiMapUpdateMaxJobRequestCount = 8192;
    short KiMapUpdateMaxJobCount = 8192;
    short TiMapUpdateMaxConfigItemCount = 4096;
}
