/*
 * Tag values stored in the shape union's shapeType field, one per shape subclass.
 */
package com.obsatro.reflection2.iFreeTextSearch;

public final class iFreeTextSearch$TFTSShapeType {

    public static final short EFTSShapeTypeCircle = 0x0001;
    public static final short EFTSShapeTypeRectangle = 0x0002;
    public static final short EFTSShapeTypeRouteCorridor = 0x0003;
    
}
