package com.obsatro.navcloud.client;

/**
 * A result for a removal of a POI
 */
public class POIRemovalResult {
   
    /**
     * The status of a POI removal.
     */
    public enum Status {
        /**
         * The POI was found and removed
         */
        OK,

        /**
         * The POI could not be found and could consequently not be removed.
         */
        NOT_FOUND
    }

    private final String id;

    private final Status status;

    /**
     * Neither argument is checked, so id and status may be null.
     */
    public POIRemovalResult(String id, Status status) {
        this.id = id;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public Status getStatus() {
        return status;
    }

}
