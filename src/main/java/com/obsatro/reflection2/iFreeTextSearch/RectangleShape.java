/*
 * Rectangle case of the shape union, created by EFTSShapeTypeRectangle with shapeType fixed to
 * rectangle.
 */
package com.obsatro.reflection2.iFreeTextSearch;

final class RectangleShape extends iFreeTextSearch$TFTSShape {
    private final iFreeTextSearch$TFTSRectangle rectangle;

    protected RectangleShape(iFreeTextSearch$TFTSRectangle rectangle) {
        super(iFreeTextSearch$TFTSShapeType.EFTSShapeTypeRectangle);
        this.rectangle = rectangle;
    }

    /**
     * The other two shape getters still throw.
     */
    @Override
    public final iFreeTextSearch$TFTSRectangle getEFTSShapeTypeRectangle() {
        return rectangle;
    }
}
