package com.obsatro.reflection2.iMapErrorReport;

/***
 * This type describes a turn by identifying the entry road and exit road. The turn can be described
 * by any combination of entry and exit road. If the ID is zero the turn is U-turn/reverse on the
 * entry road.
 */
public final class iMapErrorReport$TiMapErrorReportTurn {

    /**
     * The entry or exit road ID
     */
    public final short id;

    /**
     * Defines the turn restriction of this turn
     */
    public final short restriction;

    /**
     * Create a turn for a given exit road with a certain restriction
     * 
     * @param id
     *            the entry or exit road ID
     * @param restriction
     *            the turn restriction of this turn
     */
    public iMapErrorReport$TiMapErrorReportTurn(short id, short restriction) {
        // An id of zero means a U-turn on the entry road. restriction is a raw short that holds a
        // TiMapErrorReportTurnRestriction code from 0 to 2.
        this.id = id;
        this.restriction = restriction;
    }

}
