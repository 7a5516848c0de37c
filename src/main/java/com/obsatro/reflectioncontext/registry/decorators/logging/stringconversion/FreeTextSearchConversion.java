/*
 * Turns iFreeTextSearch values into single-line text for log calls. Unlike the driving-context
 * conversions, a null input here gives the text "null" rather than Java null. Lists are built
 * inside "(" ... ")", and appendSeparator adds ", " only once the builder holds more than that
 * opening parenthesis. Address and POI results list each record with its index and then add the
 * moreAvailable flag. coordinateToString is shared by the record, circle and rectangle output, and
 * category suggestions reuse addressesToString. searchOptionsToString turns a bit mask into flag
 * names, while shapesToString shows only the first shape.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchAddressRecord;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchAddresses;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchPoiCategory;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchPoiRecord;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchPois;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSShape;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSWGS84Coordinate;

import java.util.Arrays;

/**
 * One liner utility function to convert iFreeTextSearch values to string to be used in log calls.
 */
public final class FreeTextSearchConversion {

    /**
     * The status codes are zero or negative, and each known one maps to a name; any other byte
     * falls to the default text with its number, for example Unknown fts status: "-9".
     */
    public static String ftsStatusName(
        final byte aFtsStatus) {

        final String name;
        switch (aFtsStatus) {
            case 0:
                name = "OK";
                break;
            case -1:
                name = "Aborted";
                break;
            case -4:
                name = "InternalError";
                break;
            case -5:
                name = "IndexMissing";
                break;
            case -6:
                name = "BadVersion";
                break;
            case -7:
                name = "InvalidParameterQuery";
                break;
            case -8:
                name = "InvalidParameterSearchLocation";
                break;
            case -14:
                name = "InvalidParameterFuzzyLevel";
                break;
            case -10:
                name = "InvalidParameterPageSize";
                break;
            case -11:
                name = "InvalidParameterSearchOptions";
                break;
            case -12:
                name = "InvalidParameterSearchConditions";
                break;
            case -13:
                name = "InvalidParameterSearchShapes";
                break;
            case -3:
                name = "NoSearchToContinue";
                break;
            case -2:
                name = "PrefixTooShort";
                break;
            default:
                name = "Unknown fts status: \"" + aFtsStatus + "\"";
                break;
        }

        return name;
    }

    public static String addressesToString(
        final iFreeTextSearch$TFTSMatchAddresses aAddresses) {

        final String result;

        // A null container gives the text "null", while a container with a null list still reports
        // moreAvailable.
        if (aAddresses == null) {
            result = "null";
        } else if (aAddresses.addresses == null) {
            result = "(aAddresses=null, moreAvailable=" + aAddresses.moreAvailable + ")";
        } else {
            final StringBuilder builder1 = new StringBuilder();
            builder1.append("(");

            for (int i = 0; i < aAddresses.addresses.length; ++i) {
                // On the first pass the builder holds only "(", so no separator is added; later
                // passes add ", ", giving "(addresses[0]=(...), addresses[1]=null)".
                final StringBuilder sb = appendSeparator(builder1);
                sb.append("addresses[").append(i).append("]=");
                final iFreeTextSearch$TFTSMatchAddressRecord record = aAddresses.addresses[i];
                // A null record is shown as "null"; otherwise the place and postal-code arrays go
                // through Arrays.toString and the coordinate through coordinateToString.
                sb.append((record == null)
                    ? "null"
                        : ("(locationHandle=" + record.locationHandle
                            + ", countryCode=" + record.countryCode
                            + ", stateCode=" + record.stateCode
                            + ", place=" + Arrays.toString(record.place)
                            + ", postalCode=" + Arrays.toString(record.postalCode)
                            + ", mapCode=" + record.mapCode
                            + ", addressDetails=null"
                            + ", coordinate=" + coordinateToString(record.coordinate)
                            + ", distance=" + record.distance
                            + ", score=" + (int) record.score + ")"));
            }

            builder1.append(")");
            // The parenthesised list is wrapped again with the flag, as "(aAddresses=(...),
            // moreAvailable=true)".
            result = "(aAddresses=" + builder1.toString() + ", moreAvailable=" + aAddresses.moreAvailable + ")";
        }

        return result;
    }

    public static String poiCategoriesToString(
        final iFreeTextSearch$TFTSMatchPoiCategory[] aPoiCategories) {

        final String result;

        if (aPoiCategories == null) {
            result = "null";
        } else {
            final StringBuilder builder1 = new StringBuilder();
            builder1.append("(");

            // The categories use the same indexed layout, but with no moreAvailable wrapper, since
            // the input is a plain array.
            for (int i = 0; i < aPoiCategories.length; ++i) {
                final StringBuilder sb = appendSeparator(builder1);
                sb.append("aPoiCategories[").append(i).append("]=");
                final iFreeTextSearch$TFTSMatchPoiCategory record = aPoiCategories[i];
                // Near-address suggestions are nested through addressesToString, so null
                // suggestions show as "null" inside the category.
                sb.append((record == null)
                    ? "null"
                        : ("(categoryCode=" + record.categoryCode
                            + ", categoryName=" + record.categoryName
                            + ", matchedName=" + record.matchedName
                            + ", searchTextSuggestion=" + record.searchTextSuggestion
                            + ", nearAddressSuggestions=" + addressesToString(record.nearAddressSuggestions)
                            + ", score=" + (int) record.score + ")"));
            }

            builder1.append(")");
            result = builder1.toString();
        }

        return result;
    }

    public static String poisToString(
        final iFreeTextSearch$TFTSMatchPois aPois) {

        final String result;

        if (aPois == null) {
            result = "null";
        } else if (aPois.pois == null) {
            result = "(aPois=null, moreAvailable=" + aPois.moreAvailable + ")";
        } else {

            final StringBuilder builder1 = new StringBuilder();
            builder1.append("(");

            for (int i = 0; i < aPois.pois.length; ++i) {
                final StringBuilder sb = appendSeparator(builder1);
                sb.append("pois[").append(i).append("]=");
                final iFreeTextSearch$TFTSMatchPoiRecord record = aPois.pois[i];
                // POI records follow the address layout, with extra fields for brand names, POI
                // name, address and telephone.
                sb.append((record == null)
                    ? "null"
                        : ("(locationHandle=" + record.locationHandle
                            + ", categoryCode=" + record.categoryCode
                            + ", brandNames=" + Arrays.toString(record.brandNames)
                            + ", poiName=" + record.poiName
                            + ", address=" + record.address
                            + ", place=" + Arrays.toString(record.place)
                            + ", postalCode=" + Arrays.toString(record.postalCode)
                            + ", mapCode=" + record.mapCode
                            + ", countryCode=" + record.countryCode
                            + ", stateCode=" + record.stateCode
                            + ", telephone=" + record.telephone
                            + ", coordinate=" + coordinateToString(record.coordinate)
                            + ", distance=" + record.distance
                            + ", score=" + (int) record.score + ")"));
            }

            builder1.append(")");
            result = "(aPois=" + builder1.toString() + ", moreAvailable=" + aPois.moreAvailable + ")";
        }

        return result;
    }

    public static String searchOptionsToString(
        final long aSearchOptions) {

        final StringBuilder builder1 = new StringBuilder();
        {
            builder1.append("(");

            // Each recognised bit adds its name, and bits outside the six tested are ignored; for
            // example 65539 (1 + 2 + 65536) gives "(Address, Poi, NoPlaces)" and 0 gives "()".
            if ((1L & aSearchOptions) != 0) {
                // Address is tested first, so it can be appended without a separator; later names
                // rely on appendSeparator to add a comma only after an earlier name.
                builder1.append("Address");
            }
            if ((2L & aSearchOptions) != 0) {
                appendSeparator(builder1).append("Poi");
            }
            if ((4L & aSearchOptions) != 0) {
                appendSeparator(builder1).append("PoiSuggestion");
            }
            if ((65536L & aSearchOptions) != 0) {
                appendSeparator(builder1).append("NoPlaces");
            }
            if ((131072L & aSearchOptions) != 0) {
                appendSeparator(builder1).append("NoStreets");
            }
            if ((262144L & aSearchOptions) != 0) {
                appendSeparator(builder1).append("NoPoiCategoryAssumptions");
            }

            builder1.append(")");
        }
        return builder1.toString();
    }

    public static String coordinateToString(
        final iFreeTextSearch$TFTSWGS84Coordinate aCoordinate) {

        final String result;
        if (aCoordinate == null) {
            result = "null";
        } else {
            // Latitude and longitude are joined by a comma with no space, for example
            // "(52.37,4.89)".
            result = "(" + aCoordinate.latitude + "," + aCoordinate.longitude + ")";
        }

        return result;
    }

    public static String shapesToString(
        final iFreeTextSearch$TFTSShape[] aShapes) {

        final String result;

        // A null or empty array gives "null"; only element 0 is examined, and a null first element
        // throws NullPointerException, which this method does not catch.
        if (aShapes == null || aShapes.length == 0) {
            result = "null";
        } else {
            try {
                final iFreeTextSearch$TFTSShape shape = aShapes[0];

                // The shape type chooses the getter; type 1 prints the centre and radius, and type
                // 2 prints the bottom-left and top-right corners.
                if (shape.shapeType == 1) {
                    return "Circle("
                        + coordinateToString(shape.getEFTSShapeTypeCircle().center)
                        + ", "
                        + shape.getEFTSShapeTypeCircle().radius
                        + ")";
                } else if (shape.shapeType == 2) {
                    return "Rectangle("
                        + coordinateToString(shape.getEFTSShapeTypeRectangle().bottomLeft)
                        + ", "
                        + coordinateToString(shape.getEFTSShapeTypeRectangle().topRight)
                        + ")";
                }
            } catch (final ReflectionBadParameterException unused) {
                // Falls through to the empty result below.
            }
            // Reached for any shape type other than 1 or 2, or after a getter throws
            // ReflectionBadParameterException, so those cases log as an empty string.
            result = "";
        }
        return result;
    }

    /**
     * Utility function which concentrates the approach for appending a "comma separator".
     *
     * @param aStringBuilder the string builder to which the separator is to be appended
     * @return the now appended StringBuilder to allow for immediate further appending of a
     *         (parameter) value
     */
    private static StringBuilder appendSeparator(
        final StringBuilder aStringBuilder) {

        final StringBuilder result = aStringBuilder;

        // The length test assumes the builder starts with exactly one character, the "("; with a
        // longer prefix the first item would also get a leading ", ".
        if (result.length() > 1) {
            result.append(", ");
        }

        return result;
    }
}
