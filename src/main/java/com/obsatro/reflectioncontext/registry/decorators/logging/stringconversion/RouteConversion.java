package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRoute.iRoute.TiRouteSummary;
import com.obsatro.reflection2.iRoute.iRoute.TiRouteSummaryComparison;
import com.obsatro.reflection2.iRoute.iRoute.TiRouteSummaryLocations;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterion;

import java.util.Arrays;
import com.obsatro.reflection2.iRoute.iRoute;

//CHECKSTYLE:OFF
/**
 * Conversion methods to print iRoute supported datastructures and datatypes.
 */
public class RouteConversion {

    /**
     * Convert the value for TiRouteSummaryType.
     * @param aSummaryType The summary type.
     * @return The string for the underlying value.
     */
    public static String summaryTypeToString(final short aSummaryType) {
        // Only 1 and 2 have names. Every other value gives the fallback text with the number.
        String name = null;
        switch (aSummaryType) {
            case 2:
                name = "WithLocations";
                break;
            case 1:
                name = "WithoutLocations";
                break;
            default:
                name = "Unknown summaryType: \"" + aSummaryType + "\"";
        }
        return name;
    }

    /**
     * Stringify a TiRouteSummary struct.
     * @param aStruct The summary to format as string.
     * @return The string for the given parameter.
     * @throws ReflectionBadParameterException
     */
    public static String summaryToString(final iRoute.TiRouteSummary aStruct) throws ReflectionBadParameterException {
        // A null struct gives null. The planning criteria are read as int32 values, so a criterion
        // that cannot be read that way throws out of this method.
        if (aStruct == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append("travelDistance=").append(aStruct.travelDistance);
        sb.append(", ");
        sb.append("travelTime=").append(aStruct.travelTime);
        sb.append(", ");
        sb.append("travelDelay=").append(aStruct.travelDelay);
        sb.append(", ");
        sb.append("roadTypesOnRoute=").append(aStruct.roadTypesOnRoute);
        sb.append(", ");
        sb.append("roadTypeOfDeparture=").append(aStruct.roadTypeOfDeparture);
        sb.append(", ");
        sb.append("roadTypeOfDestination=").append(aStruct.roadTypeOfDestination);
        sb.append(", ");
        // The via point road types use Arrays.toString, so a null array prints as "null".
        sb.append("roadTypeOfViaPoints=").append(Arrays.toString(aStruct.roadTypeOfViaPoints));
        sb.append(", ");
        sb.append("planningCriteria=").append(routeCriteriaToString(aStruct.planningCriteria));
        sb.append(")");
        return sb.toString();
    }

    /**
     * Stringify an array of route planning criteria.
     * @param aCriteria The criteria to format as string.
     * @return The string for the given parameter.
     * @throws ReflectionBadParameterException
     */
    private static String routeCriteriaToString(final iRouteCommonTypes$TiRoutePlanningCriterion[] aCriteria)
            throws ReflectionBadParameterException {
        // Unlike RouteConstructorConversion.criteriaToString, this prints the raw key number and
        // the int32 value on one line, with no name lookup. For example: "[(key=3, value=1),
        // null]".
        if (aCriteria == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        String sep = "";
        for (iRouteCommonTypes$TiRoutePlanningCriterion item : aCriteria) {
            sb.append(sep);
            sep = ", ";
            if (item == null) {
                sb.append("null");
            } else {
                sb.append("(");
                sb.append("key=").append(item.key);
                sb.append(", ");
                sb.append("value=").append(item.value.getEiRoutePlanningCriterionTypeInt32());
                sb.append(")");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Stringify a TiRouteSummaryComparison struct.
     * @param aStruct The summary comparison to stringify.
     * @return The string for the given parameter.
     */
    public static String comparisonToString(final iRoute.TiRouteSummaryComparison aStruct) {
        // A null struct gives null. Only the handle and the travel figures are shown.
        if (aStruct == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append("routeHandle=").append(aStruct.routeHandle);
        sb.append(", ");
        sb.append("travelDistance=").append(aStruct.travelDistance);
        sb.append(", ");
        sb.append("travelTime=").append(aStruct.travelTime);
        sb.append(", ");
        sb.append("travelDelay=").append(aStruct.travelDelay);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Stringify route locations.
     * @param aStruct The route locations to stringify.
     * @return The string for the given parameter.
     */
    public static String routeLocationsToString(final iRoute.TiRouteSummaryLocations aStruct) {
        // A null struct gives null. Departure and destination use their own string form, and
        // viaPoints uses Arrays.toString.
        if (aStruct == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append("departure=").append(aStruct.departure);
        sb.append(", ");
        sb.append("destination=").append(aStruct.destination);
        sb.append(", ");
        sb.append("viaPoints=").append(Arrays.toString(aStruct.viaPoints));
        sb.append(")");
        return sb.toString();
    }

}
//CHECKSTYLE:ON
