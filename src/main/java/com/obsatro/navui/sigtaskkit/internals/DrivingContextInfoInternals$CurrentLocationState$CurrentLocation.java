package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.route.LocationBase;

/**
 * Class for location status.
 */
public class DrivingContextInfoInternals$CurrentLocationState$CurrentLocation {

        /**
         * Immutable location status snapshot; every field is public and final.
         */
        public final LocationBase.PositionType positionType;

        public final LocationBase.Accuracy accuracy;

        public final int primaryRange;

        public final int secondaryRange;

        public final LocationBase.AbleToNavigate ableToNavigate;

        /**
         * Creation of a non-valid type of CurrentLocation.
         */
        private DrivingContextInfoInternals$CurrentLocationState$CurrentLocation() {
            // No-position instance, only creatable inside this class: every enum field is
            // NO_POSITION and both ranges are Integer.MAX_VALUE.
            this.positionType = LocationBase.PositionType.NO_POSITION;
            this.accuracy = LocationBase.Accuracy.NO_POSITION;
            this.primaryRange = Integer.MAX_VALUE;
            this.secondaryRange = Integer.MAX_VALUE;
            this.ableToNavigate = LocationBase.AbleToNavigate.NO_POSITION;
        }

        /**
         * Creation of an instance of CurrentLocation.
         *
         * @param positionType  position type
         * @param accuracy      accuracy type
         * @param primaryRange  primary range
         * @param secondaryRange secondary range
         * @param ableToNavigate able to navigate
         */
        public DrivingContextInfoInternals$CurrentLocationState$CurrentLocation(final LocationBase.PositionType positionType,
                               final LocationBase.Accuracy accuracy,
                               final int primaryRange,
                               final int secondaryRange,
                               final LocationBase.AbleToNavigate ableToNavigate) {
            // Values are stored as given, with no range or null checks.
            this.positionType = positionType;
            this.accuracy = accuracy;
            this.primaryRange = primaryRange;
            this.secondaryRange = secondaryRange;
            this.ableToNavigate = ableToNavigate;
        }
    }
