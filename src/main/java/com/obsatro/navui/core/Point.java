package com.obsatro.navui.core;

/**
 * A mutable point of two integer coordinates, such as a position on the screen.
 */
public class Point {

    /** The x coordinate. */
    public int x;

    /** The y coordinate. */
    public int y;

    public Point(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Point)) {
            return false;
        }
        final Point point = (Point) other;
        return x == point.x && y == point.y;
    }

    @Override
    public int hashCode() {
        return 31 * x + y;
    }

    @Override
    public String toString() {
        return "Point(" + x + ", " + y + ")";
    }
}
