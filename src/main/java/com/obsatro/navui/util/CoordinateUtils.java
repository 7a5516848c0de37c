/*
 * Recognises latitude/longitude text in three formats and converts it to WGS84 coordinates. The
 * formats are signed decimal degrees, degrees-minutes-seconds with compass letters, and
 * letter-prefixed degrees with decimal minutes. getCoordinateType classifies a complete string,
 * and parseCoordinateString dispatches on that result to the matching parser.
 * getPossibleCoordinateType, canMatchCoordinateType and stringContainsCommonCoordinateError look
 * at text that is still being typed. validateDecimalCoordinate and the two convert methods check
 * decimal numbers and split a decimal value into display parts. All state is immutable static
 * patterns and lookup tables, so calls need no order.
 */
package com.obsatro.navui.util;

import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static-only helper; every regex is compiled once at class load and shared by all callers.
 */
public class CoordinateUtils {

    /**
     * The classification methods return UNKNOWN, DECIMAL_DEGREES, DEGREES_MINS_SECS or
     * GPS_COORDINATES; canMatchCoordinateType accepts only the last three.
     */
    public enum CoordinateType { NOT_SET, UNKNOWN, DECIMAL_DEGREES, DECIMAL_DEGREES_COMPASS_POINTS, DEGREES_MINS_SECS, GPS_COORDINATES }

    /**
     * Matches a single decimal number that may still lack fraction digits, such as "48." or "s
     * 48.12", so partial input still counts as decimal degrees.
     */
    private static final Pattern simpleDecimalPattern = Pattern
            .compile("^([+\\-ns]?\\s*\\d{1,2}[\\.]\\d{0,15})$");

    /**
     * Matches a complete first decimal number followed by a separator and an optional sign or e/w
     * letter, with the second number not yet started.
     */
    private static final Pattern decimalWithSuffixPattern = Pattern
            .compile("^([+\\-ns]?\\s*\\d{1,2}[\\.]\\d{1,15})(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)[+\\-ew]?\\s*$");

    /**
     * Unanchored at the start, this matches a first decimal number, a separator and a second
     * number whose fraction may be missing or unfinished at the end of the string.
     */
    private static final Pattern decimalPairSearchPattern = Pattern
            .compile("([+\\-ns]?\\s*\\d{1,2}[\\.]\\d{1,15})(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)[+\\-ew]?\\s*\\d{1,3}(?:\\.\\d*){0,}$");

    /**
     * Full decimal pair: group 1 is latitude (1-2 integer digits) and group 2 is longitude (1-3
     * integer digits). A separator is any run of non-word symbols or a single space.
     */
    private static final Pattern decimalDegreesPattern = Pattern
            .compile("^([+\\-ns]?\\s*\\d{1,2}[\\.]\\d{1,15})(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)\\s*([+\\-ew]?\\s*\\d{1,3}[\\.]\\d{1,17})$");

    /**
     * Letter-first degrees-minutes-seconds pair, such as "n 48° 7′ 30″ e 11° 34′ 12″". The
     * trailing symbol after the seconds is optional, and the end of the string is not anchored.
     */
    private static final Pattern degreesMinsSecsPattern = Pattern
            .compile("^\\s*([NWESnwes])\\s*(\\d+)(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)\\s*(\\d+)(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)\\s*(\\d+)(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)?\\s+([NWESnwes])\\s*(\\d+)(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)\\s*(\\d+)(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)\\s*(\\d+)(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)?\\s*");

    /**
     * Unanchored search for any three integers with separators, used for partially typed DMS
     * input.
     */
    private static final Pattern degreesMinsSecsSearchPattern = Pattern
            .compile("([NWESnwes])?\\s*(\\d+)(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)\\s*(\\d+)(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)\\s*(\\d+)");

    /**
     * Number-first DMS pair with the compass letter after each triple, such as "48 7 30 n 11 34 12
     * e". The separators between numbers are optional here.
     */
    private static final Pattern degreesMinsSecsReversedPattern = Pattern
            .compile("^\\s*(\\d+)(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)?(\\d+)(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)?(\\d+)(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)?([NWESnwes])\\s+(\\d+)(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)?(\\d+)(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)?(\\d+)(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)?([NWESnwes])\\s*");

    /**
     * Used with repeated find() calls to pull successive degree, minute and second triples out of
     * a DMS string. Each group skips whatever non-digit, non-dot text precedes it.
     */
    private static final Pattern threeNumbersPattern = Pattern
            .compile("[^0-9.]*(\\d+)[^0-9.]*(\\d+)[^0-9.]*(\\d+)");

    /**
     * Captures the first two compass letters in order; they decide which parsed triple is latitude
     * and which sign it takes.
     */
    private static final Pattern compassLettersPattern = Pattern
            .compile("[^NWESnwes]*([NWESnwes])[^NWESnwes]*([NWESnwes])");

    /**
     * Partial GPS input: optional letter, degrees, separator and minutes with a decimal point,
     * such as "n 48 7.".
     */
    private static final Pattern gpsDegreeMinutesPattern = Pattern
            .compile("^\\s*[NWESnwes]?\\s*\\d{1,2}\\s*(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)\\s*\\d+\\.\\d*$");

    /**
     * Partial GPS input that has reached the separator after the minutes and may have begun the
     * second letter and degrees.
     */
    private static final Pattern gpsPartialPattern = Pattern
            .compile("^\\s*[NWESnwes]?\\s*\\d{1,2}\\s*(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)\\s*\\d+\\.\\d*\\s*(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)\\s*[NWESnwes]?\\s*\\d*$");

    /**
     * Partial GPS input where the second part has a letter and two integers split by whitespace,
     * before its minutes get a decimal point.
     */
    private static final Pattern gpsTwoNumbersPattern = Pattern
            .compile("^\\s*[NWESnwes]?\\s*\\d{1,2}\\s*(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)\\s*\\d+\\.\\d*\\s*(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)\\s*[NWESnwes]\\s*\\d+\\s+\\d+$");

    /**
     * Partial GPS input with both parts started and the second part's minutes begun; the end is
     * not anchored.
     */
    private static final Pattern gpsTwoCoordinatesPattern = Pattern
            .compile("^\\s*[NWESnwes]?\\s*\\d{1,2}\\s*(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)\\s*\\d+\\.\\d*\\s*(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)\\s*\\s*[NWESnwes]?\\s*\\d{1,2}\\s*(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)\\s*\\d+\\.\\d*");

    /**
     * Complete GPS pair, capturing for each part its compass letter, integer degrees and decimal
     * minutes (six groups). parseGpsCoordinates walks these groups three at a time.
     */
    private static final Pattern gpsCoordinatesPattern = Pattern
            .compile("^([NWESnwes])\\s*(\\d+)\\s*(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)\\s*(\\d+\\.\\d+)(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)\\s*([NWESnwes])\\s*(\\d+)\\s*(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)\\s*(\\d+\\.\\d+)$");

    /**
     * Flags input no format can accept. That covers three or more leading digits, any letter other
     * than n/e/s/w, two or more compass letters in a row, or a number followed by a separator and
     * four or more digits.
     */
    private static final Pattern commonErrorPattern = Pattern
            .compile("(^\\s*\\d{3,})|([A-Da-dF-Mf-mO-Ro-rT-Vt-vX-Zx-z])|([NWESnwes]{2,})|(\\d+(?:\\s*[^\\d\\w+\\-\\.]{1,}|\\s)\\d{4,})");

    /**
     * Lower-case letters that mark the latitude component in DMS parsing; the token is lower-cased
     * before lookup.
     */
    private static final Set<String> northSouthTokens = new HashSet<String>(2);

    static {
        northSouthTokens.add("n");
        northSouthTokens.add("s");
    }

    private static final Set<String> eastWestTokens = new HashSet<String>(2);

    static {
        eastWestTokens.add("e");
        eastWestTokens.add("w");
    }

    /**
     * Letters whose value is negated by applySign: south latitudes and west longitudes.
     */
    private static final Set<String> negativeTokens = new HashSet<String>(2);

    static {
        negativeTokens.add("w");
        negativeTokens.add("s");
    }
    /**
     * Finds each signed decimal number in turn; group 1 holds the integer digits and group 2 the
     * fraction digits.
     */
    private static final Pattern decimalValidationPattern = Pattern
            .compile("[+\\-]?(\\d+)[\\.](\\d+)");

    /**
     * Indexed as 2 * numberIndex for integer digits and 2 * numberIndex + 1 for fraction digits.
     * The first number is latitude (2 and 15) and the second is longitude (3 and 17), matching the
     * limits in decimalDegreesPattern.
     */
    private static final int[] maxDigitLimits = new int[] { 2, 15, 3, 17 };

    /**
     * Parallel to maxDigitLimits, so an overflow at index 0 or 1 reports latitude and one at index
     * 2 or 3 reports longitude.
     */
    private static final CoordinateUtils.CoordinateParseError[] parseErrorLimits = new CoordinateUtils.CoordinateParseError[] {
            CoordinateParseError.TOO_MANY_DIGITS_LATITUDE, CoordinateParseError.TOO_MANY_DIGITS_LATITUDE,
            CoordinateParseError.TOO_MANY_DIGITS_LONGITUDE, CoordinateParseError.TOO_MANY_DIGITS_LONGITUDE };

    /**
     * Throwing here stops instantiation even through reflection.
     */
    private CoordinateUtils() {
        throw new AssertionError();
    }

    /**
     * For example, 48.125 with token "s" gives -48.125, while "n" or "e" leave it positive.
     */
    private static double applySign(double value, String token) {
        return negativeTokens.contains(token) ? -value : value;
    }

    /**
     * Tries to match the coordinate string to one the the types of coordinate strings. If it does not match any of the known types it returns unknown.
     * 
     * @param coords
     *            the coordinate string
     * @return the type of coordinate string
     */
    public static CoordinateType getCoordinateType(final String coords) {
        ComparisonUtil.checkNotNull(coords, "coords");
        if (coords.length() == 0) {
            return CoordinateType.UNKNOWN;
        }
        // Lower-casing lets the patterns list only lower-case letters, and trimming keeps the
        // anchored patterns from failing on surrounding spaces.
        String coordsLower = coords.trim().toLowerCase(Locale.getDefault());
        // Order matters: decimal degrees are tried first, then letter-first DMS, then GPS, then
        // number-first DMS. A string matching several patterns takes the first type.
        if (decimalDegreesPattern.matcher(coordsLower).find()) {
            return CoordinateType.DECIMAL_DEGREES;
        }
        if (degreesMinsSecsPattern.matcher(coordsLower).find()) {
            return CoordinateType.DEGREES_MINS_SECS;
        }
        if (gpsCoordinatesPattern.matcher(coordsLower).find()) {
            return CoordinateType.GPS_COORDINATES;
        }
        if (degreesMinsSecsReversedPattern.matcher(coordsLower).find()) {
            return CoordinateType.DEGREES_MINS_SECS;
        }
        return CoordinateType.UNKNOWN;
    }

    /**
     * Tries to match the coordinate string to one the possible coordinate strings which is further
     * in the edit progress.
     * If it does not match any of the known types it returns unknown.
     *
     * @param coords the coordinate string
     * @return the type of possible coordinate string
     */
    public static CoordinateType getPossibleCoordinateType(final String coords) {
        ComparisonUtil.checkNotNull(coords, "coords");
        if (coords.length() > 0) {
            String coordsLower = coords.trim().toLowerCase(Locale.getDefault());
            // Any degree, prime or double-prime symbol marks the text as DMS before any pattern is
            // tried.
            if (coordsLower.contains("°") || coordsLower.contains("′") || coordsLower.contains("″")) {
                return CoordinateType.DEGREES_MINS_SECS;
            }
            // The GPS checks run before the decimal ones. For example, "n 48 7." matches
            // gpsDegreeMinutesPattern, whereas "48." fails it and falls through to
            // simpleDecimalPattern.
            if (gpsDegreeMinutesPattern.matcher(coordsLower).find()) {
                return CoordinateType.GPS_COORDINATES;
            }
            if (gpsPartialPattern.matcher(coordsLower).find()) {
                return CoordinateType.GPS_COORDINATES;
            }
            if (gpsTwoNumbersPattern.matcher(coordsLower).find()) {
                return CoordinateType.GPS_COORDINATES;
            }
            if (gpsTwoCoordinatesPattern.matcher(coordsLower).find()) {
                return CoordinateType.GPS_COORDINATES;
            }
            if (simpleDecimalPattern.matcher(coordsLower).find()) {
                return CoordinateType.DECIMAL_DEGREES;
            }
            if (decimalWithSuffixPattern.matcher(coordsLower).find()) {
                return CoordinateType.DECIMAL_DEGREES;
            }
            if (decimalPairSearchPattern.matcher(coordsLower).find()) {
                return CoordinateType.DECIMAL_DEGREES;
            }
            // Tried last because it accepts any three integers with separators, which would also
            // match many GPS and decimal strings.
            if (degreesMinsSecsSearchPattern.matcher(coordsLower).find()) {
                return CoordinateType.DEGREES_MINS_SECS;
            }
        }
        return CoordinateType.UNKNOWN;
    }

    /**
     * Checks if coordinate string can match to specified coordinate type.
     * For example, "-x" can not match to any of coordinate types and it is not possible to get such coordinate.
     *
     * @param type the coordinate type
     * @param coords the coordinate string
     * @return true if coordinate string can match
     */
    public static boolean canMatchCoordinateType(CoordinateType type, final String coords) {
        // The string is trimmed but not lower-cased, so upper-case letters must fit the chosen
        // pattern directly.
        ComparisonUtil.checkNotNull(coords, "coords");
        if (coords.length() > 0) {
            String coordsTrimmed = coords.trim();
            Matcher matcher = null;
            // Any other type, including NOT_SET and UNKNOWN, has no pattern and raises
            // IllegalArgumentException.
            if (type.equals(CoordinateType.DECIMAL_DEGREES)) {
                matcher = decimalDegreesPattern.matcher(coordsTrimmed);
            } else if (type.equals(CoordinateType.DEGREES_MINS_SECS)) {
                matcher = degreesMinsSecsPattern.matcher(coordsTrimmed);
            } else if (type.equals(CoordinateType.GPS_COORDINATES)) {
                matcher = gpsCoordinatesPattern.matcher(coordsTrimmed);
            } else {
                throw new IllegalArgumentException("type");
            }
            
            // hitEnd() is true when matching ran out of input, so more typing could still produce
            // a match. For example, "48.1" with DECIMAL_DEGREES fails find() while waiting for the
            // separator but returns true.
            if (matcher.find() || matcher.hitEnd()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tries to match possible common errors in coordinate strings. 
     * @param coords the coordinate string
     * @return true if the string it matches a common error
     */
    public static boolean stringContainsCommonCoordinateError(final String coords) {
        ComparisonUtil.checkNotNull(coords, "coords");
        if (coords.length() > 0) {
            String coordsTrimmed = coords.trim();
            // find() is used, so a match anywhere in the trimmed string counts.
            if (commonErrorPattern.matcher(coordsTrimmed).find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for UNKNOWN input. The default branch is reached only for types that
     * getCoordinateType never returns.
     */
    public static Wgs84Coordinate parseCoordinateString(final String coords) {
        Wgs84Coordinate coordinates;
        // Classification works on a trimmed, lower-cased copy, but each parser below starts again
        // from the raw string.
        CoordinateType coordType = CoordinateUtils.getCoordinateType(coords);
        double latitude = 0;
        double longitude = 0;
        Matcher matcher;

        switch (coordType) {
            case DEGREES_MINS_SECS:
                // Both DMS variants reach this branch, and getCoordinateType has already matched
                // six digit groups, so both find() calls below are expected to succeed.
                matcher = CoordinateUtils.threeNumbersPattern
                        .matcher(coords);
                Matcher letterMatcher = CoordinateUtils.compassLettersPattern
                        .matcher(coords);

                // parse the coordinates
                matcher.find();
                // For "n 48° 7′ 30″ e 11° 34′ 12″" the first triple gives 48 + 7/60 + 30/3600 =
                // 48.125 and the second gives 11.57.
                double firstValue = parseDegreesMinutesSeconds(matcher);
                matcher.find();
                double secondValue = parseDegreesMinutesSeconds(matcher);

                // parse the sign and determine which number is latitude and
                // which is longitude
                String token1 = "n";
                String token2 = "e";
                // Without letters, the first triple is taken as north latitude and the second as
                // east longitude.
                if (letterMatcher.find()) {
                    // compassLettersPattern always has two groups, so both groups are read once
                    // the find succeeds.
                    token1 = letterMatcher.groupCount() > 0 ? letterMatcher
                            .group(1).toLowerCase(Locale.getDefault()) : "n";
                    token2 = letterMatcher.groupCount() >= 2 ? letterMatcher
                            .group(2).toLowerCase(Locale.getDefault()) : "e";
                }
                // A component that no compass letter assigns keeps Double.MAX_VALUE. If both
                // letters are n/s, for example, the second value sets latitude and longitude stays
                // at this value.
                latitude = Double.MAX_VALUE;
                longitude = Double.MAX_VALUE;
                if (northSouthTokens.contains(token1)) {
                    latitude = applySign(firstValue, token1);
                } else if (eastWestTokens.contains(token1)) {
                    longitude = applySign(firstValue, token1);
                }
                if (northSouthTokens.contains(token2)) {
                    latitude = applySign(secondValue, token2);
                } else if (eastWestTokens.contains(token2)) {
                    longitude = applySign(secondValue, token2);
                }

                coordinates = new Wgs84CoordinateImpl(latitude, longitude);
                break;

            // Letters are turned into signs first. For example, "n 48.1 w 11.5" becomes "48.1
            // -11.5", giving latitude 48.1 and longitude -11.5.
            case DECIMAL_DEGREES:
                // Replace any 'NSEW' letters with signs
                String cleanedString = coords.trim().toLowerCase(Locale.getDefault())
                        .replaceAll("n\\s*", "").replaceAll("s\\s*", "-")
                        .replaceAll("e\\s*", "").replaceAll("w\\s*", "-");
                // The cleaned string is matched again because removing letters can change what the
                // groups capture.
                matcher = CoordinateUtils.decimalDegreesPattern
                        .matcher(cleanedString);
                if (matcher.find()) {
                    latitude = Double.valueOf(matcher.group(1));
                    longitude = Double.valueOf(matcher.group(2));
                    coordinates = new Wgs84CoordinateImpl(latitude, longitude);
                } else {
                    throw new IllegalArgumentException(
                            "Invalid coordinate string " + coords);
                }
                break;

            case GPS_COORDINATES:
                coordinates = parseGpsCoordinates(coords);
                break;

            case UNKNOWN:
                coordinates = null;
                break;

            default:
                throw new IllegalStateException(
                        "Unhandled coordinate type in parseCoordinateString");
        }

        return coordinates;
    }

    /**
     * Reads integer degrees from group index and decimal minutes from index + 1. For example, 48
     * and 7.5 give 48 + 7.5/60 = 48.125.
     */
    private static double parseDegreesMinutes(Matcher matcher, int index) {
        double minutes = Integer.valueOf(matcher.group(index));
        minutes += Double.valueOf(matcher.group(index + 1)) / 60;
        return minutes;
    }

    private static Wgs84Coordinate parseGpsCoordinates(String coords) {
        double latitude = Double.MAX_VALUE;
        double longitude = Double.MAX_VALUE;

        // The original case is kept here; gpsCoordinatesPattern accepts upper- and lower-case
        // letters itself.
        Matcher matcher = CoordinateUtils.gpsCoordinatesPattern.matcher(coords.trim());
        if (matcher.find()) {
            // groups come in threes: compass letter, degrees, minutes
            int groupCount = matcher.groupCount();
            // With six groups the loop visits groups 1 and 4. A later letter of the same axis
            // overwrites an earlier one, and an axis with no letter stays at Double.MAX_VALUE.
            for (int valueGroup = 1; valueGroup < groupCount; valueGroup += 3) {
                String sign = matcher.group(valueGroup).toLowerCase(Locale.getDefault());
                if ("n".equals(sign)) {
                    double value = parseDegreesMinutes(matcher, valueGroup + 1);
                    latitude = value;
                } else if ("s".equals(sign)) {
                    double value = parseDegreesMinutes(matcher, valueGroup + 1);
                    latitude = -value;
                } else if ("e".equals(sign)) {
                    double value = parseDegreesMinutes(matcher, valueGroup + 1);
                    longitude = value;
                } else if ("w".equals(sign)) {
                    double value = parseDegreesMinutes(matcher, valueGroup + 1);
                    longitude = -value;
                } else {
                    throw new IllegalArgumentException("Unknown token "
                            + sign + " in coordinate string " + coords);
                }
            }
        } else {
            throw new IllegalArgumentException("Invalid coordinate string "
                    + coords);
        }
        return new Wgs84CoordinateImpl(latitude, longitude);
    }

    /**
     * Expects groups 1 to 3 to be degrees, minutes and seconds, as threeNumbersPattern produces.
     */
    private static final double parseDegreesMinutesSeconds(Matcher matcher) {
        double value = 0;
        value += Double.valueOf(matcher.group(1));
        value += Double.valueOf(matcher.group(2)) / 60;
        value += Double.valueOf(matcher.group(3)) / 3600;
        return value;
    }

    /**
     * The cast truncates toward zero, so the sign is taken from the input rather than from
     * degrees. For example, 48.1258 gives (false, 48, 7, about 32.88): minutes are 0.1258 × 60 =
     * 7.548 and seconds 0.548 × 60. For -12.5 it gives (true, 12, 30, 0.0), and for -0.5 the flag
     * is still true although degrees is 0.
     */
    public static Quadruple<Boolean, Integer, Integer, Double> convertDecimalCoordinateToDegreesMinutesSeconds(double coordinate) {
        Integer degrees = (int)coordinate;
        double mins = (coordinate - degrees) * 60;
        Integer intMins = (int)mins;
        Double secs = (mins - intMins) * 60;

        return new Quadruple<Boolean, Integer, Integer, Double>(coordinate < 0 ? true : false, Math.abs(degrees), Math.abs(intMins), Math.abs(secs));
    }

    /**
     * Same truncation and sign handling, but the minutes keep their fraction. For example, 48.1258
     * gives (false, 48, 7.548).
     */
    public static Triple<Boolean, Integer, Double> convertDecimalCoordinateToGpsStandardCoordinates(double coordinate) {
        Integer degrees = (int)coordinate;
        double mins = (coordinate - degrees) * 60;

        return new Triple<Boolean, Integer, Double>(coordinate < 0 ? true : false, Math.abs(degrees), Math.abs(mins));
    }

    /**
     * Returns null when every number fits its limits. For example, "48.1234 11.56" passes, "123.4
     * 11.5" gives TOO_MANY_DIGITS_LATITUDE and a third number gives TOO_MANY_NUMBERS.
     */
    public static CoordinateUtils.CoordinateParseError validateDecimalCoordinate(String coordinateString) {
        CoordinateUtils.CoordinateParseError errorType = null;
        Matcher match = decimalValidationPattern.matcher(coordinateString);
        int numbersCount = 0;

        do {
            // Running out of numbers ends the check with the current result, which is still null
            // at that point.
            if (!match.find()) {
                return errorType;
            }

            // Checked before any digit limits, so a third number is reported whatever its length.
            if (numbersCount >= 2) {
                errorType = CoordinateUtils.CoordinateParseError.TOO_MANY_NUMBERS;
                return errorType;
            }

            // The pattern always has exactly two groups, so this test always holds.
            if (match.groupCount() == 2) {
                if (match.group(1).length() > maxDigitLimits[2 * numbersCount]) {
                    errorType = parseErrorLimits[2 * numbersCount];
                    return errorType;
                }

                if (match.group(2).length() > maxDigitLimits[2 * numbersCount + 1]) {
                    errorType = parseErrorLimits[2 * numbersCount];
                    return errorType;
                }

                // Moves to the next pair of limits, so the second number is measured against the
                // longitude limits.
                ++numbersCount;
            }
        } while (true);
    }

    /**
     * Returned by validateDecimalCoordinate to say which decimal number failed, or that there were
     * more than two.
     */
    public static enum CoordinateParseError {
        TOO_MANY_DIGITS_LATITUDE,
        TOO_MANY_DIGITS_LONGITUDE,
        TOO_MANY_NUMBERS;

        private CoordinateParseError() {
        }
    }
}
