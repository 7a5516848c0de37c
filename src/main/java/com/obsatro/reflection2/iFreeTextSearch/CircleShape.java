/*
 * Circle case of the shape union, created by the EFTSShapeTypeCircle factory and tagged with the
 * circle shape type.
 */
package com.obsatro.reflection2.iFreeTextSearch;

final class CircleShape extends iFreeTextSearch$TFTSShape {
    private final iFreeTextSearch$TFTSCircle circle;

    protected CircleShape(iFreeTextSearch$TFTSCircle circle) {
        super(iFreeTextSearch$TFTSShapeType.EFTSShapeTypeCircle);
        this.circle = circle;
    }

    /**
     * Overrides the base getter, which throws; the other two shape getters still throw.
     */
    @Override
    public final iFreeTextSearch$TFTSCircle getEFTSShapeTypeCircle() {
        return circle;
    }
}
