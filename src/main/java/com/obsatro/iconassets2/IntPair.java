package com.obsatro.iconassets2;

/**
 * Two ints, e.g. a width and a height in pixels.
 */
final class IntPair {
    final int first;
    final int second;

    IntPair(final int first, final int second) {
        this.first = first;
        this.second = second;
    }
}
