package com.obsatro.navui.util;

/**
 * 32 bit floating point 2D vector
 */
public class Vector2f {
    
    /**
     * Horizontal (x) component
     */
    public float horizontal;
    
    /**
     * Vertical (y) component
     */
    public float vertical;

    /**
     * 
     * Initialized (0,0)
     */
    public Vector2f() {
       // components default to zero
    }

    /**
     * 
     * @param x
     *            Horizontal (x) component
     * 
     * @param y
     *            Vertical (y) component
     */
    public Vector2f(float x, float y) {
        set(x, y);
    }

    /**
     * 
     * @param v
     *            Vector to copy values from
     */
    public Vector2f(Vector2f v) {
        set(v);
    }

    /**
     * Compares bit patterns rather than using ==, so NaN equals NaN but 0.0f and -0.0f differ.
     * This keeps equals consistent with hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof Vector2f)) {
            return false;
        }
        Vector2f v = (Vector2f) obj;
        return Float.floatToIntBits(horizontal) == Float.floatToIntBits(v.horizontal) && Float.floatToIntBits(vertical) == Float.floatToIntBits(v.vertical);
    }

    @Override
    public int hashCode() {
        // Uses the same bit patterns as equals, so equal vectors hash alike.
        int hash = 17;
        hash = 31 * hash + Float.floatToIntBits(horizontal);
        hash = 31 * hash + Float.floatToIntBits(vertical);
        return hash;
    }

    @Override
    public String toString() {
        return "(" + horizontal + ", " + vertical + ")";
    }

    /**
     * Set the vector values
     * 
     * @param x
     *            Horizontal (x) component
     * 
     * @param y
     *            Vertical (y) component
     */
    public void set(float x, float y) {
        this.horizontal = x;
        this.vertical = y;
    }

    /**
     * 
     * @param v
     *            Vector to copy values from
     */
    public void set(Vector2f v) {
        // Passing null throws NullPointerException. Passing this leaves the vector unchanged.
        this.horizontal = v.horizontal;
        this.vertical = v.vertical;
    }

    /**
     * Reset vector to (0,0)
     */
    public void zero() {
        this.set(0.0f, 0.0f);
    }

    /**
     * 
     * @return true if vector is zero
     */
    public boolean isZero() {
        // Uses ==, so (-0.0f, 0.0f) counts as zero even though equals says it differs from (0, 0).
        return this.horizontal == 0.0f && this.vertical == 0.0f;
    }

    /**
     * Normalize the vector (if possible)
     */
    public void normalize() {
        // Example: (3, 4) has length 5 and becomes (0.6, 0.8).
        float l = this.length();
        // Only an exact zero length is skipped, leaving the vector unchanged. If the squared
        // length overflows float, the length is infinite and both components become 0 or NaN.
        if (l != 0.0f) {
            this.horizontal = this.horizontal / l;
            this.vertical = this.vertical / l;
        }
    }

    /**
     * Adds the given values to the components of the vector
     * 
     * @param x
     *            Horizontal (x) component
     * 
     * @param y
     *            Vertical (y) component
     */
    public void add(float x, float y) {
        this.horizontal = this.horizontal + x;
        this.vertical = this.vertical + y;
    }

    /**
     * Adds the given vector to this vector
     * 
     * @param v
     *            Vector to add
     */
    public void add(Vector2f v) {
        this.horizontal = this.horizontal + v.horizontal;
        this.vertical = this.vertical + v.vertical;
    }

    /**
     * Subtracts the given values to the components of the vector
     * 
     * @param x
     *            Horizontal (x) component
     * 
     * @param y
     *            Vertical (y) component
     */
    public void subtract(float x, float y) {
        this.horizontal = this.horizontal - x;
        this.vertical = this.vertical - y;
    }

    /**
     * Subtracts the given vector from this vector
     * 
     * @param v
     *            Vector to subtract
     */
    public void subtract(Vector2f v) {
        this.horizontal = this.horizontal - v.horizontal;
        this.vertical = this.vertical - v.vertical;
    }

    /**
     * Multiplies the components of this vector
     * 
     * @param x
     *            Horizontal (x) component
     * 
     * @param y
     *            Vertical (y) component
     */
    public void multiply(float x, float y) {
        // Scales each component separately; this is not a dot product.
        this.horizontal = this.horizontal * x;
        this.vertical = this.vertical * y;
    }

    /**
     * Multiplies components of this vector
     * 
     * @param v
     *            Vector
     */
    public void multiply(Vector2f v) {
        this.horizontal = this.horizontal * v.horizontal;
        this.vertical = this.vertical * v.vertical;
    }

    /**
     * 
     * @param s
     *            Scaling value
     */
    public void scale(float s) {
        this.horizontal = this.horizontal * s;
        this.vertical = this.vertical * s;
    }

    /**
     * 
     * @return the geometric length of the vector (the square root of the sum of the components squared).
     */
    public float length() {
        // The squares are summed in float before widening to double, so components beyond about
        // 1.8e19 already overflow to infinity.
        return (float) Math.sqrt(this.horizontal * this.horizontal + this.vertical * this.vertical);
    }

    /**
     * 
     * @return the length of the vector squared (the sum of the components squared).
     */
    public float length2() {
        // Avoids the square root, so magnitudes can be compared cheaply.
        return this.horizontal * this.horizontal + this.vertical * this.vertical;
    }

    /**
     * 
     * @param x
     *            Horizontal (x) component of the other vector
     * 
     * @param y
     *            Vertical (y) component of the other vector
     * 
     * @return the dot product result
     */
    public float dot(float x, float y) {
        return this.horizontal * x + this.vertical * y;
    }

    /**
     * 
     * @param v
     *            the vector to perform the dot product calculation with
     * 
     * @return the dot product result
     */
    public float dot(Vector2f v) {
        return this.horizontal * v.horizontal + this.vertical * v.vertical;
    }

    /**
     * 
     * @param x
     *            Horizontal (x) component of the other vector
     * 
     * @param y
     *            Vertical (y) component of the other vector
     * 
     * @return the z component of the 3D cross product result
     */
    public float cross(float x, float y) {
        // Example: (1, 0) cross (0, 1) gives 1 and the reverse order gives -1. A zero result means
        // the vectors are parallel or one is zero.
        return this.horizontal * y - this.vertical * x;
    }

    /**
     * 
     * @param v
     *            vector to perform the cross product calculation with
     * 
     * @return the z component of the 3D cross product result
     */
    public float cross(Vector2f v) {
        return this.horizontal * v.vertical - this.vertical * v.horizontal;
    }

}
