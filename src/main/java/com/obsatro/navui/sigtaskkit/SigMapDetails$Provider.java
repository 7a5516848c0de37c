/*
 * Maps numeric map-data provider ids onto enum constants. getProvider scans values() in order for
 * the first constant whose id matches and otherwise falls back to UNKNOWN, so it never returns
 * null.
 */
package com.obsatro.navui.sigtaskkit;

public enum SigMapDetails$Provider {
    UNKNOWN(0L),
    TELEATLAS(1L),
    SENSIS(2L),
    AND(3L),
    NAVTEQ(4L),
    NAVINFO(5L),
    ZENRIN(6L),
    GEOSMART(7L),
    MAPA(8L),
    NAVIONICS(9L),
    CENTROGPS(10L),
    MAPEAR(11L);
    private long providerId;
    private SigMapDetails$Provider(final long aProviderId)
    {
        providerId = aProviderId;
    }

    public final long getProviderId()
    {
        return providerId;
    }

    public static SigMapDetails$Provider getProvider(final long aId)
    {
        // Any unmatched id, such as 12 or -1, ends as UNKNOWN.
        SigMapDetails$Provider p = UNKNOWN;
        for (SigMapDetails$Provider p2 : SigMapDetails$Provider.values())
        {
            if(p2.getProviderId() == aId)
            {
                p = p2;
                break;
            }
        }
        return p;
    }
}
