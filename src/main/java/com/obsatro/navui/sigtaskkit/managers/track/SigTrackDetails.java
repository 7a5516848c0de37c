package com.obsatro.navui.sigtaskkit.managers.track;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.taskkit.route.TrackTask;

/**
 * Encapsulates possible track metadata and statistics.
 */
public class SigTrackDetails implements TrackTask.TrackDetails {
    /**
     * The name is never null. It starts empty and setTrackName turns null into "", so getName and
     * getDisplayName never return null.
     */
    private String name = "";
    private String displayName;
    private String departureName;
    private String destinationName;
    private int length;
    private int samplingInterval;
    private final int trackId;
    private BoundingBox boundingBox;
    private Wgs84Coordinate departure;
    private Wgs84Coordinate destination;
    private long startTime;
    private long endTime;
    /**
     * This stays 0 unless the source is IMPORTED when setImportTime is called.
     */
    private long importTime = 0L;
    private boolean trackWithinActiveMapBounds;
    private TrackTask.TrackSource trackSource;
    private boolean invalid = false;
    private SigTrackDetails$ImportType importType = SigTrackDetails$ImportType.TRACK;
    private boolean containsGaps = false;
    private boolean transientTrack = false;
    private boolean complete = true;

    /**
     * Constructor.
     * 
     * @param trackId
     *            the unique identifier for the track
     */
    public SigTrackDetails(final int trackId) {
        this.trackId = trackId;
        // The sampling interval starts at -1 rather than 0 when built from an id alone.
        this.samplingInterval = -1;
    }

    /**
     * Creates a shallow copy of the specified details object.
     * 
     * @param other
     *            The details object to copy. Cannot be {@code null}.
     * @throws NullPointerException
     */
    public SigTrackDetails(final SigTrackDetails other) {
        // Shallow copy: the coordinates, bounding box and source are shared with the other object,
        // not duplicated.
        this.name = other.name;
        this.trackId = other.trackId;
        this.departure = other.departure;
        this.departureName = other.departureName;
        this.destination = other.destination;
        this.destinationName = other.destinationName;
        this.boundingBox = other.boundingBox;
        this.length = other.length;
        this.samplingInterval = other.samplingInterval;
        this.startTime = other.startTime;
        this.endTime = other.endTime;
        this.importTime = other.importTime;
        this.trackWithinActiveMapBounds = other.trackWithinActiveMapBounds;
        this.importType = other.importType;
        this.trackSource = other.trackSource;
        this.transientTrack = other.transientTrack;
        this.displayName = other.displayName;
        this.invalid = other.invalid;
        this.containsGaps = other.containsGaps;
        this.complete = other.complete;
    }

    /**
     * @return the track id
     */
    public int getTrackId() {
        return this.trackId;
    }

    /**
     * Sets the name of the track.
     * 
     * @param name
     *            The name of the Track. Can be {@code null}. If so, it will be converted to the empty string.
     */
    public void setTrackName(final String name) {
        this.name = name != null ? name : "";
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getDefaultName() {
        // The default name is the end time in decimal. For example, an end time of 1500 gives
        // "1500", and a track whose end time was never set gives "0".
        return Long.toString(getEndTime());
    }

    @Override
    public String getDisplayName() {
        // A null display name falls back to the track name. Setting the display name back to null
        // restores that fallback.
        return this.displayName == null ? this.name : this.displayName;
    }

    @Override
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getTrackName() {
        return this.name;
    }

    public void setDeparture(final Wgs84Coordinate position) {
        this.departure = position;
    }

    @Override
    public Wgs84Coordinate getDeparture() {
        return this.departure;
    }

    public void setDestination(final Wgs84Coordinate position) {
        this.destination = position;
    }

    @Override
    public Wgs84Coordinate getDestination() {
        return this.destination;
    }

    public void setBoundingBox(final BoundingBox bb) {
        this.boundingBox = bb;
    }

    @Override
    public BoundingBox getBoundingBox() {
        return this.boundingBox;
    }

    public void setLength(final int len) {
        this.length = len;
    }

    @Override
    public int getLength() {
        return this.length;
    }

    public void setSamplingInterval(final int samplingInterval) {
        this.samplingInterval = samplingInterval;
    }

    @Override
    public int getSamplingInterval() {
        return this.samplingInterval;
    }

    @Override
    public boolean equals(final Object obj) {
        // Equality and hash use only the track id. Two details with the same id but different
        // names or times are equal, so change equals and hashCode together.
        return obj != null && obj instanceof SigTrackDetails && ((SigTrackDetails) obj).trackId == this.trackId;
    }

    @Override
    public int hashCode() {
        return this.trackId;
    }

    @Override
    public String toString() {
        return new StringBuffer("SigTrackDetails(id=").append(this.trackId).append(",name=").append(this.name)
                .append(",startTime=").append(this.startTime).append(",endTime=").append(this.endTime)
                .append(",importTime=").append(this.importTime).append(",depName=").append(this.departureName).append(",dep=")
                .append(this.departure).append(",destName=").append(this.destinationName).append(",dest=").append(this.destination)
                .append(",displayName=").append(this.displayName).append(",bb=").append(this.boundingBox).append(",len=")
                .append(this.length).append(",source=").append(this.trackSource).append(",import_type=")
                .append(this.importType).append(",isTransient=").append(this.transientTrack).append(")").toString();
    }

    @Override
    public long getStartTime() {
        return this.startTime;
    }

    /**
     * Sets the start time.
     * 
     * @param time
     *            Time in milliseconds since the epoch (1 January, 1970).
     */
    public void setStartTime(final long time) {
        this.startTime = time;
    }

    @Override
    public long getEndTime() {
        return this.endTime;
    }

    /**
     * Sets the end time.
     * 
     * @param endTime
     *            Time in milliseconds since the epoch (1 January, 1970).
     */
    public void setEndTime(final long endTime) {
        this.endTime = endTime;
    }

    /**
     * Sets the name of the departure location.
     * 
     * @param name
     *            The departure location name.
     */
    public void setDepartureName(final String name) {
        this.departureName = name;
    }

    @Override
    public String getDepartureName() {
        return this.departureName;
    }

    /**
     * Sets the name of the destination location.
     * 
     * @param name
     *            The destination location name.
     */
    public void setDestinationName(final String name) {
        this.destinationName = name;
    }

    @Override
    public String getDestinationName() {
        return this.destinationName;
    }

    /**
     * Sets the track source.
     * 
     * @param source
     *            The track source.
     */
    public void setSource(final TrackTask.TrackSource source) {
        this.trackSource = source;
    }

    @Override
    public TrackTask.TrackSource getTrackSource() {
        return this.trackSource;
    }

    @Override
    public long getTimestamp() {
        // Imported tracks are dated by their import time and all other sources by their end time.
        // This follows whatever source is set at the time of the call.
        return (this.trackSource == TrackTask.TrackSource.IMPORTED) ? this.importTime : this.endTime;
    }

    @Override
    public long getImportTime() {
        return this.importTime;
    }

    /**
     * Sets this track as invalid. The track may exist, but cannot be used.
     */
    public void setInvalid() {
        // This is one-way. No method clears the flag once set.
        this.invalid = true;
    }

    /**
     * @return Whether this track is invalid.
     */
    public boolean isInvalid() {
        return this.invalid;
    }

    /**
     * Sets that this track falls within the bounds of the map file available on the device.
     */
    public void setTrackIsWithinActiveMapBounds() {
        // This is one-way. No method clears the flag once set.
        this.trackWithinActiveMapBounds = true;
    }

    @Override
    public boolean isTrackWithinActiveMapBounds() {
        return this.trackWithinActiveMapBounds;
    }

    /**
     * Sets the type.
     * 
     * @param type
     *            The type as a string: "Track" or "Learned"; any other value is taken as a route.
     */
    public void setImportType(final String type) {
        // Matching is case-sensitive, so "track" becomes ROUTE, and a null type throws
        // NullPointerException.
        if (type.equals("Track")) {
            this.importType = SigTrackDetails$ImportType.TRACK;
        } else if (type.equals("Learned")) {
            this.importType = SigTrackDetails$ImportType.LEARNED;
        } else {
            this.importType = SigTrackDetails$ImportType.ROUTE;
        }
    }

    /**
     * Sets the import type.
     * 
     * @param type
     *            The type.
     */
    public void setImportType(final SigTrackDetails$ImportType type) {
        this.importType = type;
    }

    /**
     * Returns the type.
     * 
     * @return The type.
     */
    public SigTrackDetails$ImportType getImportType() {
        return this.importType;
    }

    /**
     * Returns if this track is a learned trajectory.
     * 
     * @return Whether the track is a learned trajectory.
     */
    public boolean isLearned() {
        return (this.importType == SigTrackDetails$ImportType.LEARNED);
    }

    /**
     * Sets the import time; for a track that is not imported the import time is reset to 0L.
     * 
     * @param time
     *            the import time in milliseconds since the epoch (1 January, 1970), or 0L if no import time recorded.
     */
    public void setImportTime(final long time) {
        // The outcome depends on the source at the time of the call, so call setSource before
        // this; otherwise the time is replaced by 0. Changing the source later does not alter a
        // stored import time.
        if (this.trackSource == TrackTask.TrackSource.IMPORTED) {
            this.importTime = time;
        } else {
            this.importTime = 0L;
        }
    }

    /**
     * Sets that the track contains gaps.
     * 
     * @param containsGaps
     *            Whether the track contains gaps.
     */
    public void setContainsGaps(final boolean containsGaps) {
        this.containsGaps = containsGaps;
    }

    /**
     * Returns whether the track contains gaps.
     * 
     * @return true if the track contain gaps.
     */
    public boolean getContainsGaps() {
        return this.containsGaps;
    }

    /**
     * Set the track as transient or not.
     * 
     * @param isTransient
     *            whether the track is transient.
     */
    public void setTransient(final boolean isTransient) {
        this.transientTrack = isTransient;
    }

    @Override
    public boolean isTransient() {
        return this.transientTrack;
    }

    /**
     * Set the track as complete or not.
     * 
     * @param isComplete
     *            whether the track is complete.
     */
    public void setComplete(final boolean isComplete) {
        this.complete = isComplete;
    }

    /**
     * Returns whether the track is complete.
     * 
     * @return whether the track is complete.
     */
    public boolean isComplete() {
        return this.complete;
    }

}
