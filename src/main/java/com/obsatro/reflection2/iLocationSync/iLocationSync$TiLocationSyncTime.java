package com.obsatro.reflection2.iLocationSync;

/**
 * A time value with a reliability flag.
 */
public final class iLocationSync$TiLocationSyncTime {

    /**
     * Constructor.
     *
     * @param _timeStamp
     * @param _reliable
     */
    public iLocationSync$TiLocationSyncTime( final long _timeStamp, final boolean _reliable ) {

        super();
        this.timeStamp = _timeStamp;
        // The reliable flag is separate from the value, so a timestamp can be present and still be
        // flagged as not reliable.
        this.reliable = _reliable;
    }

    /** The timeStamp the time value. */
    public final long timeStamp;
    /** Boolean to indicate if the time value can be trusted. */
    public final boolean reliable;

}
