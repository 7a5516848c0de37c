package com.obsatro.reflection2.iRouteCommonTypes;

/**
 * Route update type.
 */
public final class iRouteCommonTypes$TiRouteUpdateType {
    /**
     * The route update is a proposal.
     */
    public static final short EiRouteUpdateTypeProposal = 1;

    /**
     * The route update is forced.
     */
    public static final short EiRouteUpdateTypeForced = 2;
}
