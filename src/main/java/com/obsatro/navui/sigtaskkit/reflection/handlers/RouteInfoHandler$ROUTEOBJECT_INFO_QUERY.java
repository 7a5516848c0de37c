package com.obsatro.navui.sigtaskkit.reflection.handlers;

/**
 * Enumeration to define all single query attributes.
 * 
 */
public enum RouteInfoHandler$ROUTEOBJECT_INFO_QUERY {
    /** The instruction Id is a unique number for the instruction on the route. */
    INSTRUCTION_ID("instructionId"),
    /** The offset of the instruction on the route. */
    ROUTE_OFFSET("routeOffset"),
    /** The latitude coordinate of the location of the instruction. */
    COORDINATE_LATITUDE("wgs84CoordinateLat"),
    /** The longitude coordinate of the location of the instruction. */
    COORDINATE_LONGITUDE("wgs84CoordinateLon"),
    /** The type of instruction. */
    INSTRUCTION_TYPE("instructionType"),
    /** The travel time associated with this instruction, not the time at which the instruction happens. */
    TRAVEL_TIME("travelTime");

    /**
     * Constant order differs from InstructionsQueryAttributes, where TRAVEL_TIME comes before
     * INSTRUCTION_TYPE. Ordinals of the two enums are not interchangeable.
     */
    private final String name;

    /**
     * Constructor of {@link RouteInfoHandler$ROUTEOBJECT_INFO_QUERY}<BR>
     * 
     * @param pName
     *            input parameter
     */
    private RouteInfoHandler$ROUTEOBJECT_INFO_QUERY(final String pName) {
        this.name = pName;
    }

    /**
     * This method returns a String to query all attributes, based on the RouteObjectInfo object.
     * 
     * @return - A string to query the attributes
     * */
    public static String getQuery() {
        StringBuilder sb = new StringBuilder();
        RouteInfoHandler$ROUTEOBJECT_INFO_QUERY[] routeObjectsEnum = values();
        // All but the last name get a trailing comma, giving
        // "instructionId,routeOffset,wgs84CoordinateLat,wgs84CoordinateLon,instructionType,travelTime".
        // The last index assumes at least one constant.
        for (int i = 0; i < routeObjectsEnum.length - 1; i++) {
            RouteInfoHandler$ROUTEOBJECT_INFO_QUERY routeObject = routeObjectsEnum[i];
            sb.append(routeObject.getName()).append(",");
        }
        sb.append(routeObjectsEnum[routeObjectsEnum.length - 1].getName());
        return sb.toString();
    }

    public final static int getLength() {
        return values().length;
    }

    /**
     * This method returns the name of the {@link RouteInfoHandler$ROUTEOBJECT_INFO_QUERY}.
     * 
     * @return the name
     */
    public final String getName() {
        return name;
    }
}
