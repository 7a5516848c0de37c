package com.obsatro.navui.taskkit.mapcorrection;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Task;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.ISO3166Map.CountryId;

import java.util.EnumSet;
import java.util.List;

/**
 * This task handles map correction updates.
 */
public interface MapCorrectionTask extends Task {

    /**
     * Selects one or more intersections for turn restriction correction.
     * 
     * Note that onIntersectionSelected is called for each intersection.
     * 
     * @param centerPoint
     *            the location to select entry roads near.
     * @param listener
     *            the listener for the results.
     */
    public void selectForTurnRestrictionCorrection(Location2 centerPoint,
            MapCorrectionTurnRestrictionSelectionListener listener);

    /**
     * Selects an entry road at the given location.
     * 
     * @param centerPoint
     *            the location of the entry road to select.
     * @param internalPosition
     *            the internal position on the entry road, along with the entry road location this allows the task to
     *            find the correct road, it's parent intersection.
     * @param listener
     *            the listener for the results.
     */
    public void selectEntryRoadAt(Location2 centerPoint, Wgs84Coordinate internalPosition,
            MapCorrectionTurnRestrictionSelectionListener listener);

    /**
     * Reports a turn restriction correction.
     * 
     * To remove a turn restriction means to allow the turn.
     * 
     * Turn restrictions can only be removed for turns with turn restrictions. Turn restrictions can only be backed up
     * for turns that are allowed.
     * 
     * @param centerPoint
     *            the center point at which the entry road was selected.
     * @param entryRoad
     *            the road to be reported as modified.
     * @param listener
     *            the listener for the results.
     */
    public void reportTurnRestrictionCorrection(final Location2 centerPoint,
            final Intersection.EntryRoad entryRoad,
            final MapCorrectionReportListener listener);

    /**
     * Selects a street at the given location, the streets will be selected in descending priority.
     * 
     * @param centerPoint
     *            the center point to search for a street.
     * @param listener
     *            the listener for the results.
     */
    public void selectStreetForCorrection(final Location2 centerPoint,
            final MapCorrectionStreetSelectionListener listener);

    /**
     * Reports a street name change correction.
     * 
     * @param centerPoint
     *            the center point at with which the street was selected.
     * @param newName
     *            the new name, must not be null.
     * @param listener
     *            the listener for the results.
     */
    public void reportStreetNameCorrection(final Location2 centerPoint, final String newName,
            final MapCorrectionReportListener listener);

    /**
     * Selects a segment to update the speed limit.
     * 
     * @param centerPoint
     *            the center point to search for a street and speed limit.
     * @param listener
     *            the listener for the results.
     */
    public void selectSpeedLimitForCorrection(final Location2 centerPoint,
            final MapCorrectionSpeedLimitSelectionListener listener);

    /**
     * Reports a speed limit changed correction.
     * 
     * @param centerPoint
     *            the center point at which the speed limit correction was reported
     * @param newSpeedLimit
     *            the new speed limit.
     * @param listener
     *            the listener for the results.
     */
    public void reportSpeedLimitCorrection(final Location2 centerPoint, final int newSpeedLimit,
            final MapCorrectionReportListener listener);

    /**
     * Selects a street at the given location to update the driving direction.
     * 
     * @param centerPoint
     *            the center point to search for a road.
     * @param listener
     *            the listener for the results.
     */
    public void selectDrivingDirectionForCorrection(final Location2 centerPoint,
            final MapCorrectionDrivingDirectionSelectionListener listener);

    /**
     * Reports a driving direction changed correction.
     * 
     * @param centerPoint
     *            the center point at which the driving direction correction was reported
     * @param drivingDirection
     *            the new driving direction, must not be null.
     * @param listener
     *            the listener for the results.
     */
    public void reportDrivingDirectionCorrection(final Location2 centerPoint,
            final DrivingDirection drivingDirection, final MapCorrectionReportListener listener);

    /**
     * Determines which map corrections are available for the given location.
     * 
     * @param centerPoint
     *            the center point to search for corrections
     * @param listener
     *            the listener for the results.
     */
    public void determineAvailableCorrections(final Location2 centerPoint,
            final MapCorrectionAvailabilityListener listener);

    /**
     * The driving direction for a given street. Note that the driving direction is the driving direction in relation to
     * the segment geometry reference.
     */
    public enum DrivingDirection {
        /**
         * The driving direction is blocked.
         */
        BLOCKED,

        /**
         * The driving direction is two way.
         */
        TWO_WAY,

        /**
         * The driving direction is ONE_WAY_TO.
         */
        ONE_WAY_TO,

        /**
         * The driving direction is ONE_WAY_BACK.
         */
        ONE_WAY_BACK,
    };

    /**
     * An intersection.
     */
    public interface Intersection {

        /**
         * Returns the unique identifier for an intersection.
         * 
         * @return the identifier.
         */
        public int getId();

        /**
         * Returns whether the intersection is modified.
         * 
         * @return <code>true</code> if the intersection is modified.
         */
        public boolean isModified();

        /**
         * Returns the bounding box covering the intersection.
         * 
         * @return the bounding box (never null).
         */
        public BoundingBox getBoundingBox();

        /**
         * Returns the entry roads that are part of the intersection. An entry road could have multiple other roads
         * joining the entry road resulting in multiple turns.
         * 
         * @return the entry roads (never null).
         */
        public List<Intersection.EntryRoad> getEntryRoads();

        /**
         * Resets the intersection, it also resets all child's of this intersection.
         */
        public void reset();

        /**
         * Releases any allocated resources related to this intersection.
         */
        public void release();

        /**
         * Represents one road that is part of an intersection. An entry road could have multiple other roads joining the
         * entry road resulting in multiple turns.
         */
        public interface EntryRoad {
            /**
             * Returns the identifier for the entry road.
             * 
             * @return the identifier.
             */
            public short getId();

            /**
             * Returns whether the entry road is modified.
             * 
             * @return <code>true</code> if the element is modified.
             */
            public boolean isModified();

            /**
             * Returns the entry angle as defined by the geometry reference of the road that this entry road represents.
             * 
             * @return the angle in degrees.
             */
            public int getIntersectionEntryAngle();

            /**
             * Returns the coordinate and angle for displaying the entry road.
             * 
             * The heading uses the following axis:
             * <ul>
             * <li>0 degrees = UP</li>
             * <li>90 degrees = RIGHT</li>
             * <li>180 degrees = DOWN</li>
             * <li>270 degrees = LEFT</li>
             * </ul>
             * 
             * @return the Wgs84CoordinateWithHeading for displaying the entry road.
             */
            public Wgs84CoordinateWithHeading getDisplayPoint();

            /**
             * Returns the location to display the entry road.
             * 
             * @return location to display the intersection at.
             */
            public Location2 getDisplayPointLocation();

            /**
             * Returns the turns for this entry road.
             * 
             * @return a list containing all turns that move from the given entry road, this list can be empty.
             */
            public List<Turn> getTurns();

            /**
             * Reloads information about this entry road from the map.
             */
            public void reset();

            /**
             * Returns the intersection that this entry road is part of.
             * 
             * @return the intersection.
             */
            public Intersection getParentIntersection();

            /**
             * An turn is a transition from one entry road to a new entry road.
             * 
             */
            public interface Turn {

                /**
                 * Returns the identifier for the turn.
                 * 
                 * @return the id.
                 */
                public short getId();

                /**
                 * Returns the turn restriction.
                 * 
                 * @return the turn restriction.
                 */
                public Turn.TurnRestriction getRestriction();

                /**
                 * Returns whether the turn is modified.
                 * 
                 * @return <code>true</code> if the element is modified.
                 */
                public boolean isModified();

                /**
                 * Sets the turn restriction.
                 * 
                 * @param turnRestriction
                 *            the turn restriction
                 */
                public void setRestriction(Turn.TurnRestriction turnRestriction);

                /**
                 * The type of the turn.
                 */
                public enum TurnType {
                    /**
                     * Represents going straight on from the entry road.
                     */
                    STRAIGHT,

                    /**
                     * Represents a turn to the left of approximately 45 degrees.
                     */
                    LEFT45,

                    /**
                     * Represents a turn to the left of approximately 90 degrees.
                     */
                    LEFT90,

                    /**
                     * Represents a turn to the left of approximately 135 degrees.
                     */
                    LEFT135,

                    /**
                     * Represents a turn to the left of approximately 180 degrees.
                     */
                    LEFT180,

                    /**
                     * Represents a turn to the right of approximately 45 degrees.
                     */
                    RIGHT45,

                    /**
                     * Represents a turn to the right of approximately 90 degrees.
                     */
                    RIGHT90,

                    /**
                     * Represents a turn to the right of approximately 135 degrees.
                     */
                    RIGHT135,

                    /**
                     * Represents a turn to the right of approximately 180 degrees.
                     */
                    RIGHT180,
                };

                /**
                 * The different restrictions for driving a turn.
                 */
                public enum TurnRestriction {
                    /**
                     * The turn can never be made.
                     */
                    NEVER,

                    /**
                     * The turn is allowed.
                     */
                    ALLOWED,

                    /**
                     * The turn is not allowed.
                     */
                    NOT_ALLOWED,
                }

                /**
                 * Reloads information about this turn from the map.
                 */
                public void reset();

                /**
                 * Returns the type of the turn.
                 * 
                 * @return the type of the turn.
                 */
                public TurnType getTurnType();

                /**
                 * Returns the coordinate and angle for displaying the turn.
                 * 
                 * The heading uses the following axis:
                 * <ul>
                 * <li>0 degrees = UP</li>
                 * <li>90 degrees = RIGHT</li>
                 * <li>180 degrees = DOWN</li>
                 * <li>270 degrees = LEFT</li>
                 * </ul>
                 * 
                 * @return the coordinate for displaying the turn.
                 */
                public Wgs84CoordinateWithHeading getDisplayPoint();

                /**
                 * Returns the location to display the turn.
                 * 
                 * @return location to display the turn at.
                 */
                public Location2 getDisplayPointLocation();

                /**
                 * Returns the parent entry road that this turn belongs to.
                 * 
                 * @return the entry road.
                 */
                public EntryRoad getParentEntryRoad();
            }
        }
    }

    /**
     * Listener for selecting an entry road.
     */
    public interface MapCorrectionTurnRestrictionSelectionListener {

        /**
         * Called when the entry road has been selected for the turn restriction.
         * 
         * @param entryRoad
         *            the selected entry road.
         */
        public void onEntryRoadSelected(final Intersection.EntryRoad entryRoad);

        /**
         * Called for each selected intersection.
         * 
         * @param allIntersectionsSelected
         *            when true the current intersection is the last intersection.
         * @param intersection
         *            the intersection.
         */
        public void onIntersectionSelected(final boolean allIntersectionsSelected,
                final Intersection intersection);
    }

    /**
     * Listener for selecting a street.
     */
    public interface MapCorrectionStreetSelectionListener {

        /**
         * Called for each selected street. When there are no more streets to select the last item should also be
         * returned with allStreetsSelected equal to true and streetName equal to null, for example:
         * 
         * onStreetSelected(false, "Street A"); onStreetSelected(false, "Street B"); onStreetSelected(true, null);
         * 
         * @param allStreetsSelected
         *            the last call of this method will have this parameter set to true
         * @param streetName
         *            the name of the street. Can be null when an empty string is returned.
         */
        public void onStreetSelected(final boolean allStreetsSelected, final String streetName);
    }

    /**
     * Listener for selecting a segment for speed limit.
     */
    public interface MapCorrectionSpeedLimitSelectionListener {

        /**
         * Called for each selected street. The last call has allStreetsSelected set to true.
         * 
         * @param allStreetsSelected
         *            the last call of this method will have this parameter set to true
         * @param segmentId
         *            the unique identifier for the segment.
         * @param boundingBox
         *            the bounding box covering the segment.
         * @param segmentLocation
         *            the location inside the segment that was required during the selection process.
         * @param speedLimit
         *            the speed limit on the selected street.
         * @param countryId
         *            The {@link CountryId} of the country to which the segment belongs.
         */
        public void onSpeedLimitSelected(final boolean allStreetsSelected, final int segmentId,
                final BoundingBox boundingBox,
                final Wgs84Coordinate segmentLocation, final int speedLimit,
                final CountryId countryId);
    }

    /**
     * Listener for selecting a street with editable driving direction.
     */
    public interface MapCorrectionDrivingDirectionSelectionListener {

        /**
         * Called for each selected street. The last call has allStreetsSelected set to true.
         * 
         * @param allStreetsSelected
         *            the last call of this method will have this parameter set to true
         * @param segmentId
         *            the identifier for the segment.
         * @param fromPoint
         *            the from node coordinate and heading of the geometry reference of the road.
         * @param toPoint
         *            the to node coordinate and heading of the geometry reference of the road.
         * @param drivingDirection
         *            the driving direction of the street.
         */
        public void onDrivingDirectionSelected(final boolean allStreetsSelected,
                final int segmentId, final Wgs84CoordinateWithHeading fromPoint,
                final Wgs84CoordinateWithHeading toPoint, final DrivingDirection drivingDirection);
    }

    /**
     * Listener the result for updating a correction.
     */
    public interface MapCorrectionReportListener {

        /**
         * Called when the correction has been reported.
         * 
         * @param location
         *            the center point at which the correction was reported.
         * @param correctionType
         *            the type of correction that has been reported.
         */
        public void onMapCorrectionReported(final Location2 location,
                final CorrectionType correctionType);

        /**
         * Called when the correction could not be reported.
         * 
         * Possible errors:
         * <ul>
         * <li>No Location</li>
         * </ul>
         * 
         * @param location
         *            the center point at which the correction failed to be reported.
         * @param correctionType
         *            the type of correction that failed to be reported.
         */
        public void onMapCorrectionReportFailure(final Location2 location,
                final CorrectionType correctionType);
    }

    /**
     * The different types of map corrections.
     */
    public enum CorrectionType {
        /**
         * A correction to the name of a street.
         */
        STREET,

        /**
         * A correction to the speed limit of a street.
         */
        SPEED_LIMIT,

        /**
         * A correction to the driving direction of a street.
         */
        DRIVING_DIRECTION,

        /**
         * A correction to the turn restriction of an entry road at an intersection.
         */
        TURN_RESTRICTION,
    };

    /**
     * Listener for determining which map corrections are supported for a given location.
     */
    public interface MapCorrectionAvailabilityListener {

        /**
         * Called when it is determined which map corrections are supported.
         * 
         * @param correctionTypes
         *            the map corrections that are supported.
         * @param countryId
         *            The {@link CountryId} of the country where the center point is located.
         * @param internalId
         *            the internal id which needs to be passed to all tasks executed during the session.
         */
        public void onMapCorrectionSession(final EnumSet<CorrectionType> correctionTypes,
                final CountryId countryId, final int internalId);
    }

}
