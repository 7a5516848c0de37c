/*
 * Route-corridor case of the shape union, created by EFTSShapeTypeRouteCorridor with the matching
 * shapeType.
 */
package com.obsatro.reflection2.iFreeTextSearch;

final class RouteCorridorShape extends iFreeTextSearch$TFTSShape {
    private final iFreeTextSearch$TFTSRouteCorridor routeCorridor;
    
    protected RouteCorridorShape(iFreeTextSearch$TFTSRouteCorridor routeCorridor) {
        super(iFreeTextSearch$TFTSShapeType.EFTSShapeTypeRouteCorridor);
        this.routeCorridor = routeCorridor;
    }
    
    /**
     * Succeeds only on this subclass; on the other shapes the base version throws.
     */
    @Override
    public final iFreeTextSearch$TFTSRouteCorridor getEFTSShapeTypeRouteCorridor() {
        return routeCorridor;
    }
}
