package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.taskkit.route.RouteElementsTask$RouteElementType;
import com.obsatro.navui.taskkit.route.RouteElementsTask;

/**
 * Implementation for RouteElement, to be included in the RouteElementsTask.
 */
public final class SigClientRouteElement implements RouteElementsTask.RouteElement {

    /**
     * Shared by all instances; ids count up from 1.
     */
    private static int eventIdCounter = 0;

    private final int eventId;

    private int offset;

    private int length;

    private int color;

    private String iconUri;

    /**
     * Long.MIN_VALUE means no delay has been set.
     */
    private long delay = Long.MIN_VALUE;

    /**
     * Constructs a Route element.
     * 
     * @param offset
     *        of the element.
     * @param length
     *        of the element.
     * @param color
     *        for presentation of the element.
     * @param iconUri
     *        the icon URI.
     */
    public SigClientRouteElement(int offset, int length, int color, String iconUri) {
        this.eventId = getNewEventId();
        this.offset = offset;
        this.length = length;
        this.color = color;
        this.iconUri = iconUri;
    }

    /**
     * Copy constructor.
     * 
     * @param other
     *        RouteElement SigClientRouteElement
     */
    public SigClientRouteElement(SigClientRouteElement other) {
        // The copy keeps the event id, so it equals the original; delay is not copied and stays
        // Long.MIN_VALUE.
        this.eventId = other.eventId;
        this.offset = other.offset;
        this.length = other.length;
        this.color = other.color;
        this.iconUri = other.iconUri;
    }

    /**
     * Returns a new unique event ID.
     * 
     * @return A new and unique client event ID.
     */
    public static int getNewEventId() {
        // Zero is skipped: after Integer.MAX_VALUE the ids run negative up to -1, then jump to 1.
        eventIdCounter++;
        if (eventIdCounter == 0) { // Counter wrapped
            eventIdCounter++;
        }
        return eventIdCounter;
    }

    @Override
    public String routeElementId() {
        return getType().getIdPrefix() + eventId;
    }

    @Override
    public int distanceTo() {
        return offset;
    }

    @Override
    public RouteElementsTask$RouteElementType getType() {
        return RouteElementsTask$RouteElementType.CLIENT_EVENT;
    }

    @Override
    public int length() {
        return length;
    }

    @Override
    public int hashCode() {
        // Hash and equality rest only on eventId, so the setters never change them.
        return 31 * 17 + eventId;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SigClientRouteElement && (((SigClientRouteElement) obj).eventId == this.eventId);
    }

    /**
     * @param delay
     *        The delay of this event.
     */
    public void setDelay(long delay) {
        this.delay = delay;
    }

    @Override
    public long parameter0() {
        return delay;
    }

    @Override
    public long parameter1() {
        // Widening keeps the sign, so color 0xFF000000 becomes -16777216.
        return color;
    }

    @Override
    public long parameter2() {
        // 0 when a delay is set and Long.MIN_VALUE otherwise, marking whether parameter0 holds a
        // delay.
        return ((delay != Long.MIN_VALUE) ? 0 : Long.MIN_VALUE);
    }

    /**
     * @return the eventId
     */
    public int getEventId() {
        return eventId;
    }

    /**
     * @return the offset
     */
    public int getOffset() {
        return offset;
    }

    /**
     * @param offset
     *        the offset to set
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * @param length
     *        the length to set
     */
    public void setLength(int length) {
        this.length = length;
    }

    /**
     * @param color
     *        the color to set
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * @return the iconUri
     */
    @Override
    public String getIconUri() {
        return iconUri;
    }

    /**
     * @param iconUri
     *        the iconUri to set
     */
    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    @Override
    public String parameter3(String key) {
        return null;
    }

}
