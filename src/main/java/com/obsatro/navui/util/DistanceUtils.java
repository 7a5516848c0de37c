package com.obsatro.navui.util;

import android.content.Context;

import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for distance computations and distance unit strings.
 */
public class DistanceUtils {

    /**
     * Multiplier from degrees to radians (pi / 180).
     */
    static private final double RADIAN = 0.017453292519943295;

    /**
     * Multiplier from radians to degrees (180 / pi).
     */
    static private final double INV_RADIAN = 57.29577951308232;

    /** The Earth semi-minor axis in meters. */
    static private final double EARTH_SEMI_MINOR_AXIS_M = 6356752.3142;

    /** The Earth flattening factor. */
    static private final double EARTH_FLATTENING = 0.0033528106718309896;

    /** 1 - the Earth flattening factor. */
    static private final double EARTH_FLATTENING_1 = 0.996647189328169;

    /**
     * Each unit needs an entry in unitResourceIds, otherwise getUnitString returns an empty string
     * for it.
     */
    public enum Unit {
        FEET,
        KILOMETER,
        METER,
        MILES,
        YARDS
    };

    /** Maps units to the attribute id in resource file. */
    static private final Map<Unit, Integer> unitResourceIds;
    static {
        unitResourceIds = new HashMap<Unit, Integer>();
        unitResourceIds.put(Unit.FEET, R.attr.fy);
        unitResourceIds.put(Unit.KILOMETER, R.attr.fz);
        unitResourceIds.put(Unit.METER, R.attr.fA);
        unitResourceIds.put(Unit.MILES, R.attr.fB);
        unitResourceIds.put(Unit.YARDS, R.attr.fC);
    }

    /*
     * Computes the distance in meters between two latitude/longitude positions and the bearing (clockwise from north) at the source
     * and destination points, using Vincenty's iterative inverse formula on the reference ellipsoid.
     *
     * @param latFrom
     *            Latitude of the source point in degrees.
     * @param lngFrom
     *            Longitude of the source point in degrees.
     * @param latTo
     *            Latitude of the destination point in degrees.
     * @param lngTo
     *            Longitude of the destination point in degrees.
     * @param results
     *            Array that will contain the computed results, respectively at index 0 the distance. If it has at least 2 entries, it gets the initial bearing in degrees at
     *            index 1; if at least 3, it receives the final bearing in degrees at index 2.
     */
    static public void computeDistanceAndBearing(
        double latFrom,
        double lngFrom,
        double latTo,
        double lngTo,
        float[] results
        ) {
        // The loop stops after 20 rounds even if lambda has not settled, and the results then come
        // from the last round's values.
        final int maxIterations = 20; // Maximum number of iterations.
        final double convergenceLimit = 1e-12;
        final double uSquareMult = 0.006739496756586903; // uSquare multiplier precomputed from the
                                                         // ellipsoid axes.
        double deltaL = (RADIAN * lngTo) - (RADIAN * lngFrom);
        double u1 = Math.atan(EARTH_FLATTENING_1 * Math.tan(RADIAN * latFrom));
        double u2 = Math.atan(EARTH_FLATTENING_1 * Math.tan(RADIAN * latTo));
        double sinU1 = Math.sin(u1);
        double cosU1 = Math.cos(u1);
        double sinU2 = Math.sin(u2);
        double cosU2 = Math.cos(u2);
        double cosU1CosU2 = cosU1 * cosU2;
        double sinU1SinU2 = sinU1 * sinU2;
        double lambda = deltaL;
        double sinLambda = 0.0;
        double cosLambda = 0.0;
        double atanSinSigmaLambdaCosSigma = 0.0;
        double a = 0.0;
        double deltaSigma = 0.0;

        for (int i = 0; i < maxIterations; i++) {
            cosLambda = Math.cos(lambda);
            sinLambda = Math.sin(lambda);
            double t1 = cosU2 * sinLambda;
            double t2 = (cosU1 * sinU2) - (sinU1 * cosU2 * cosLambda);
            double sinSigmaLambda = Math.sqrt((t1 * t1) + (t2 * t2));
            double cosSigmaLambda = sinU1SinU2 + (cosU1CosU2 * cosLambda);
            atanSinSigmaLambdaCosSigma = Math.atan2(sinSigmaLambda, cosSigmaLambda);
            // Coincident points give sinSigmaLambda 0, so this guard avoids 0 / 0 and lets the
            // distance come out as 0.
            double sinAlphaLambda = (sinSigmaLambda == 0) ? 0.0 : cosU1CosU2 * sinLambda / sinSigmaLambda;
            double cosSquareAlphaLambda = 1.0 - sinAlphaLambda * sinAlphaLambda;
            // cosSquareAlphaLambda is 0 for a line along the equator, where the term is defined as
            // 0 to avoid dividing by zero.
            double cos2SigmaM = (cosSquareAlphaLambda == 0) ? 0.0 : (cosSigmaLambda - ((2 * sinU1SinU2) / cosSquareAlphaLambda));
            double uSquare = cosSquareAlphaLambda * uSquareMult;
            a = 1 + ((uSquare / 16384) * (4096 + (uSquare * (-768 + uSquare * (320 - 175 * uSquare)))));
            double b = ((uSquare / 1024) * (256 + (uSquare * (-128 + (uSquare * (74 - 47 * uSquare))))));
            double c = (EARTH_FLATTENING / 16) * cosSquareAlphaLambda * (4 + EARTH_FLATTENING * (4 - 3 * cosSquareAlphaLambda));
            double cos2SigmaMSquare = cos2SigmaM * cos2SigmaM;
            deltaSigma = b
                    * sinSigmaLambda
                    * (cos2SigmaM + ((b / 4) * ((cosSigmaLambda * (-1 + 2 * cos2SigmaMSquare)) - ((b / 6) * cos2SigmaM * (-3 + 4 * sinSigmaLambda * sinSigmaLambda) * (-3 + 4 * cos2SigmaMSquare)))));
            double previousLambda = lambda;
            lambda = deltaL
                    + ((1 - c) * EARTH_FLATTENING * sinAlphaLambda * (atanSinSigmaLambdaCosSigma + (c * sinSigmaLambda * (cos2SigmaM + c * cosSigmaLambda * (-1 + 2 * cos2SigmaM * cos2SigmaM)))));

            // Convergence is tested on the relative change of lambda between two rounds.
            if (Math.abs((lambda - previousLambda) / lambda) < convergenceLimit) {
                break;
            }
        }

        // Distance in meters is b * A * (sigma - deltaSigma), with b the semi-minor axis.
        results[0] = (float) ((atanSinSigmaLambdaCosSigma - deltaSigma) * (a * EARTH_SEMI_MINOR_AXIS_M));

        // The results array must have at least one entry. Bearings are written only when the array
        // is long enough for them.
        if (results.length > 1) {
            // atan2 gives a bearing in the range -180 to 180 degrees, not 0 to 360.
            results[1] = (float) ((float) Math.atan2(cosU2 * sinLambda, (cosU1 * sinU2) - (sinU1 * cosU2 * cosLambda)) * INV_RADIAN);
            if (results.length > 2) {
                results[2] = (float) ((float) Math.atan2(cosU1 * sinLambda, cosLambda * (cosU1 * sinU2) + -sinU1 * cosU2) * INV_RADIAN);
            }
        }
    }

    public static float computeDistance(final Wgs84Coordinate a, final Wgs84Coordinate b) {
        // Coordinates are read as millionths of a degree, so 52370000 becomes 52.37 degrees.
        final double lat1 = a.getLatitude() / 1e6f;
        final double long1 = a.getLongitude() / 1e6f;
        final double lat2 = b.getLatitude() / 1e6f;
        final double long2 = b.getLongitude() / 1e6f;

        final float[] results = new float[1];
        computeDistanceAndBearing(lat1, long1, lat2, long2, results);
        return results[0];
    }

    /**
     * Get the distance unit string for the given unit according to the given context
     */
    static public String getUnitString(Context context, Unit unit) {
        // The result stays an empty string for a null or unmapped unit, or when the attribute
        // gives no resource id.
        String result = "";
        if (unitResourceIds.containsKey(unit)) {
            int resourceId = Theme.getResourceId(context, unitResourceIds.get(unit));
            // A resource id of -1 is treated as unresolved.
            if (resourceId != -1) {
                result = context.getResources().getString(resourceId);
            }
        }
        return result;
    }

}
