package com.obsatro.reflection2.iFreeTextSearch;

import com.obsatro.reflection2.ReflectionBadParameterException;

/**
\brief A discriminated union of shapes depending on the shape type.
\detail shapeType A type of the shape: one of iFreeTextSearch$TFTSShapeType values.
Only the getter matching the shape type returns the shape; the others throw.
*/
public class iFreeTextSearch$TFTSShape {

	/**
	 * Set once from the subclass constructor. Read it before calling a getter, since only the
	 * matching getter returns.
	 */
	public final short shapeType;
    
    /**
     * 
     * @param circle
     */
    static final public iFreeTextSearch$TFTSShape EFTSShapeTypeCircle( iFreeTextSearch$TFTSCircle circle ) {
        // Outside this package the factories are the only way to create a shape. The argument is
        // stored unchecked, so null is allowed.
        return new CircleShape(circle);
    }
    
    /**
     * 
     * @param rectangle
     */
    static final public iFreeTextSearch$TFTSShape EFTSShapeTypeRectangle( iFreeTextSearch$TFTSRectangle rectangle ) {
        return new RectangleShape(rectangle);
    }
    
    /**
     * Route-based shape, ie. corridor
     * @param rc
     */
    static final public iFreeTextSearch$TFTSShape EFTSShapeTypeRouteCorridor( iFreeTextSearch$TFTSRouteCorridor rc ) {
        return new RouteCorridorShape(rc);
    }

    
	iFreeTextSearch$TFTSShape(short shapeType) {
		this.shapeType = shapeType;
	}
	
	/**
	 * Base default: it throws ReflectionBadParameterException unless the matching subclass
	 * overrides it.
	 */
	public iFreeTextSearch$TFTSCircle getEFTSShapeTypeCircle() throws ReflectionBadParameterException {
	    throw new ReflectionBadParameterException("This object does not contain this type");
	}
	
    public iFreeTextSearch$TFTSRectangle getEFTSShapeTypeRectangle() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
    
    public iFreeTextSearch$TFTSRouteCorridor getEFTSShapeTypeRouteCorridor() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
	
}
