/*
 * Type codes for interest areas: 0 tags a single point and 1 a rectangle.
 */
package com.obsatro.reflection2.iTrafficFeed;

public final class iTrafficFeed$EiTrafficFeedInterestAreaType {
    public static final short EiTrafficFeedInterestAreaSinglePoint=0;
    public static final short EiTrafficFeedInterestAreaRectangle=1;
}
