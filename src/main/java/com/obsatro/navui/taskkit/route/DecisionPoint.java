package com.obsatro.navui.taskkit.route;

import java.util.List;

/**
 * Interface that provides info about a decision point.
 */
public interface DecisionPoint {

    /**
     * Interface for the Classification.
     */
    public interface Classification {
        /**
         * An enum for the types of Junction.
         */
        public enum Type {
            /**
             * Junction categories returned by getType(). A decision point reports a single value,
             * so HIGHWAY cannot be combined with either junction kind.
             */
            SIMPLE_JUNCTION, COMPLEX_JUNCTION, HIGHWAY,
        }

        /**
         * Unlike getOffset, getRoadShield and getSlowestSpeedPercentageAfterDP, the classification
         * takes no route argument. It stays the same whether the active route or an alternative
         * route is evaluated, and so do the zoom and swap distances.
         */
        public Type getType();

        /**
         * Get the zoom distance.
         * @return zoom distance.
         */
        public int getZoomDistance();

        /**
         * Determine the distance to the decision point where we have to notify the alternative route instruction.
         * @return distance.
         */
        public int getUpAheadSwapDistance();
    }

    /**
     * Interface for the Instructions of the decision point.
     */
    public interface Instructions {
        /**
         * Get the Instruction for the active route.
         * @return Instruction for the active route.
         */
        public Instruction getActiveRouteInstruction();

        /**
         * Get the alternative route Instruction.
         * @return Instruction for the alternative route.
         */
        public Instruction getAlternativeRouteInstruction();
    }

    /**
     * Get the active route.
     * @return active route object.
     */
    public Route getActiveRoute();

    /**
     * Gets the list of Alternative Routes.
     * @return list of Alternative Routes
     */
    public List< ? extends Route> getAlternativeRoutes();

    /**
     * Get the offset of the decision point on the given route.
     * @param projectedRoute which needs be evaluated.
     * @return offset.
     */
    public int getOffset(Route projectedRoute);

    /**
     * Retrieves the slowest speed percentage after the decision point on this route.
     *
     * @param projectedRoute The route which needs be evaluated.
     * @return The slowest speed percentage.
     */
    public int getSlowestSpeedPercentageAfterDP(Route projectedRoute);

    /**
     * Get the coordinate of the decision point.
     * @return coordinate of the decision point.
     */
    public Wgs84Coordinate getCoordinate();

    /**
     * Gets the shield for the given route.
     * @param projectedRoute which needs be evaluated.
     * @return Roadshield interface.
     */
    public Road.RoadShield getRoadShield(Route projectedRoute);

    /**
     * Get the classification of the decision point.
     * @return classification of the decision point.
     */
    public Classification getClassification();

    /**
     * Get the Instructions for the decision point.
     * @return the instructions for the decision point.
     */
    public Instructions getInstructions();
}
