/*
 * Parses the single row of the per-second position query into a SigPosition, a SigRoad, a
 * SigCurrentMotion and local time information. It pushes these, with the current speed limit and
 * tunnel flag, to every driving context state of the owning handler. It remembers the previous
 * street name, toll flag and country, so road shield and road name work runs only when one of them
 * changes. It also sets clock validity on the time provider, which must be given through
 * setTimeProvider before the first result. It receives the first table of the periodic query set.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import android.annotation.SuppressLint;

import com.obsatro.navui.sigtaskkit.internals.DrivingContextInfoInternals$DrivingContextState;
import com.obsatro.navui.sigtaskkit.route.SigCountry;
import com.obsatro.navui.sigtaskkit.route.SigCurrentMotion;
import com.obsatro.navui.sigtaskkit.route.SigPosition;
import com.obsatro.navui.sigtaskkit.route.SigRoad;
import com.obsatro.navui.sigtaskkit.route.SigRoad$RoadForm;
import com.obsatro.navui.sigtaskkit.route.SigRoadBuilder;
import com.obsatro.navui.sigtaskkit.route.SigRoadShieldInfo;
import com.obsatro.navui.sigtaskkit.utils.RoadShieldUtils;
import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider;
import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider$ClockValidity;
import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider$LocalTimeInfo;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.StateCode;
import com.obsatro.navui.util.StateCode;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo$TiDrivingContextInfoAttributeValue;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoFemale;

import java.util.Locale;
import com.obsatro.navui.taskkit.route.Road;

/**
 * Get the most frequently updated information
 */
final class DrivingContextInfoHandler$PositionShortPeriodQuery extends DrivingContextInfoHandler$DrivingContextQuery {

    /**
     * Set by the query set before execution; handleResult dereferences it without a null check.
     */
    private SystemTimeProvider timeProvider;

    /**
     * Remembers the last accuracy/position type pair, so the debug message is built only when that
     * pair changes.
     */
    private final DrivingContextInfoHandler$PositionShortPeriodQuery$CallOnChanged<DrivingContextInfoHandler$PositionShortPeriodQuery$PositionAvailableInfo> positionChangeTracker = new DrivingContextInfoHandler$PositionShortPeriodQuery$CallOnChanged<DrivingContextInfoHandler$PositionShortPeriodQuery$PositionAvailableInfo>();

    /**
     * Previous country, street name and toll flag. A difference in any of them triggers the road
     * shield and road name recalculation below.
     */
    private ISO3166Map.CountryId lastCountryId;
    private String lastStreetName;
    private Boolean lastTollRoad;

    /**
     * One builder is reused across results. Road name and shield info are set on it only when a
     * change is detected.
     */
    private final SigRoadBuilder roadBuilder = new SigRoadBuilder();
    /**
     * Overwritten from the form of way on every result before it is read, so the FREEWAY start
     * value is not used by this class.
     */
    private Road.RoadType lastRoadType;

    final DrivingContextInfoHandler handler;

    DrivingContextInfoHandler$PositionShortPeriodQuery(DrivingContextInfoHandler handler) {
        // Table 1 with all nineteen columns, no filter or ordering, one row, refreshed every
        // SHORT_PERIOD_MS (1000 ms).
        super((short) 1,
                DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.getQuery(),
                null, // no where filter
                null, // no order filter
                (short) 1,
                DrivingContextInfoHandler.SHORT_PERIOD_MS);
        // With these start values, the first result counts as changed if its street name is
        // non-empty, its country differs from COUNTRY_UNKNOWN, or its toll flag is not false.
        lastCountryId = ISO3166Map.CountryId.COUNTRY_UNKNOWN;
        lastTollRoad = false;
        lastStreetName = "";
        lastRoadType = Road.RoadType.FREEWAY;
        this.handler = handler;
    } //PositionShortPeriodQuery(DrivingContextInfoHandler handler) {

    public final void setTimeProvider(SystemTimeProvider provider) {
        timeProvider = provider;
    }

    @Override
    @SuppressLint("TTNonMonotonicTime")
    final void handleResult(iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][] result)
            throws ReflectionBadParameterException {
        int streetNameInt;
        Boolean tollRoad;
        int tollRoadInt;
        int countryNameInt;

        // Exactly one row with all nineteen columns is required. Any other shape throws
        // IllegalArgumentException before any state is touched.
        validateShape(result, 1, DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.getLength());

        final iDrivingContextInfo$TiDrivingContextInfoAttributeValue[] resultDCI = result[0];

        if (DrivingContextLogger.enabled) {
            DrivingContextLogger.getInstance().logAttributes(resultDCI);
        }

        /** Create coordinate **/
        final ISO3166Map.CountryId tmpCountryId = ISO3166Map.getCountryId(DrivingContextUtils.getStringAttribute(resultDCI[DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.COUNTRY_CODE.ordinal()]));
        // positionType may be rewritten below when no usable coordinate is present.
        int positionType = (int) DrivingContextUtils.getUnsignedInt32Attribute(resultDCI[DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.POSITION_TYPE.ordinal()]);
        final int realtimePositionType = (int) DrivingContextUtils.getUnsignedInt32Attribute(resultDCI[DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.REALTIME_POSITION_TYPE.ordinal()]);
        // Integer.MAX_VALUE in both coordinates marks a missing position, and it is kept unless a
        // coordinate pair arrives.
        int latitudeMicroDegrees = Integer.MAX_VALUE;
        int longitudeMicroDegrees = Integer.MAX_VALUE;

        final iDrivingContextInfo$TiDrivingContextInfoAttributeValue coordinateIDCI = resultDCI[DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.COORDINATE.ordinal()];
        // Attribute type 11 carries a coordinate pair, and type 1 forces position type 3. Any
        // other type leaves the position type unchanged and the coordinates at Integer.MAX_VALUE.
        if (coordinateIDCI.type == 11) { // coordinate pair
            latitudeMicroDegrees = coordinateIDCI.getEiDrivingContextInfoAttributeTypeCoordinatePair().latitudeMicroDegrees;
            longitudeMicroDegrees = coordinateIDCI.getEiDrivingContextInfoAttributeTypeCoordinatePair().longitudeMicroDegrees;
            // a static position at 0,0 counts as no position
            if (latitudeMicroDegrees == 0 && longitudeMicroDegrees == 0
                    && positionType == 1) {
                // Example: a static fix (type 1) at 0,0 is reported with both coordinates at
                // Integer.MAX_VALUE and position type 3, which toPositionType maps to NO_POSITION.
                latitudeMicroDegrees = Integer.MAX_VALUE;
                longitudeMicroDegrees = Integer.MAX_VALUE;
                positionType = 3;
            }
        } else if (coordinateIDCI.type == 1) {
            positionType = 3;
        }

        /** Show which realtime position type we use for navigation. **/
        if (Log.DEBUG) {
            // A final copy is needed because positionType is reassigned above, and the anonymous
            // Runnable can only capture effectively final locals.
            final int finalPositionType = positionType;
            // The Runnable runs only when the accuracy/type pair differs from the previous
            // result's, so the message is built once per change.
            positionChangeTracker.callOnChanged(new DrivingContextInfoHandler$PositionShortPeriodQuery$PositionAvailableInfo(realtimePositionType, positionType),
                    new Runnable() {
                        @Override
                        public void run() {
                            new StringBuilder("handleQueryResult: Accuracy: ").append(realtimePositionType).append(" (").append(DrivingContextInfoHandler.toAccuracy(realtimePositionType)).append("), Type: ").append(finalPositionType).append(" (").append(DrivingContextInfoHandler.toPositionType(finalPositionType)).append(")");
                        }
                    });
        }

        final int ableToNavigate = (int) DrivingContextUtils.getUnsignedInt32Attribute(resultDCI[DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.ABLE_TO_NAVIGATE.ordinal()]);

        final String stateCodeStr = DrivingContextUtils.getStringAttribute(resultDCI[DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.STATE_CODE.ordinal()]);
        // The state lookup uses this row's country, so the state id follows the current country.
        final StateCode.StateId stateId = StateCode.getStateId(tmpCountryId, stateCodeStr);

        /** Create Position **/
        SigPosition.builder
                .setPositionType(DrivingContextInfoHandler.toPositionType(positionType))
                .setAccuracy(DrivingContextInfoHandler.toAccuracy(realtimePositionType))
                .setLatitude(latitudeMicroDegrees)
                .setLongitude(longitudeMicroDegrees)
                .setAbleToNavigate(DrivingContextInfoHandler.toAbleToNavigate(ableToNavigate))
                .setCountry(tmpCountryId)
                .setState(stateId);

        // SigPosition.builder is a static builder accessed through the class, so the position is
        // built immediately after its fields are set.
        final SigPosition sigPosition = SigPosition.builder.buildPosition();

        /** Create road and country **/
        boolean addressChanged;

        final String curStreetName = DrivingContextUtils.getStringAttribute(resultDCI[DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.STREET_NAME.ordinal()]);
        final String curRoadNumber = DrivingContextUtils.getStringAttribute(resultDCI[DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.ROAD_NUMBER.ordinal()]);
        final String curCountryName = DrivingContextUtils.getStringAttribute(resultDCI[DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.COUNTRY_NAME.ordinal()]);

        // The form of way column feeds both the road type and the road form.
        lastRoadType = DrivingContextUtils.getRoadType(resultDCI[DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.FORM_OF_WAY.ordinal()]);
        SigRoad$RoadForm currentRoadForm = DrivingContextUtils.getRoadForm(resultDCI[DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.FORM_OF_WAY.ordinal()]);

        roadBuilder
                .setRoadNumber(curRoadNumber)
                .setRoadType(lastRoadType)
                .setCountry(new SigCountry(curCountryName, tmpCountryId))
                .setState(stateId)
                .setRoadForm(currentRoadForm);

        // The comparison uses lastStreetName, which is updated only in the recalculation branch
        // below. While the country is unknown, a new street name therefore keeps counting as
        // changed on every result.
        if (!curStreetName.equals(lastStreetName)) {
            streetNameInt = 1;
        } else {
            streetNameInt = 0;
        }
        addressChanged = streetNameInt != 0;
        tollRoad = DrivingContextUtils.getBooleanAttribute(resultDCI[DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.TOLL_ROAD.ordinal()]);
        if (!ComparisonUtil.isEqual(lastTollRoad, tollRoad)) {
            tollRoadInt = 1;
        } else {
            tollRoadInt = 0;
        }
        if (!ComparisonUtil.isEqual(lastCountryId, tmpCountryId)) {
            countryNameInt = 1;
        } else {
            countryNameInt = 0;
        }
        // Toll flag and country are remembered on every result, unlike the street name, so each of
        // their changes is seen as a change only once.
        lastTollRoad = tollRoad;
        lastCountryId = tmpCountryId;
        // Defaults to the raw street name; the familiar-name logic replaces it only when the
        // recalculation below runs.
        String roadName = curStreetName;

        /**
         * Update streetName or roadNumber ONLY if country is known
         */
        if (!ISO3166Map.CountryId.COUNTRY_UNKNOWN.equals(lastCountryId)) {
            // Example: with the same street and country, a toll flag switching from false to true
            // still reruns shield detection.
            if (streetNameInt != 0 || countryNameInt != 0 || tollRoadInt != 0) {
                lastStreetName = curStreetName;
                SigRoadShieldInfo sigRoadShieldInfo;

                switch (lastCountryId) {
                    case COUNTRY_USA:
                    case COUNTRY_CAN:
                    case COUNTRY_VIR:
                    case COUNTRY_PRI:
                    case COUNTRY_MEX:
                        // The familiar name is read for the fallback used when the street name
                        // does not contain the road number.
                        final String shieldReference = DrivingContextUtils.getStringAttribute(resultDCI[DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.FAMILIAR_NAME.ordinal()]);
                        sigRoadShieldInfo = null;

                        // With an empty road number, the shield info stays null for these
                        // countries.
                        if (ComparisonUtil.isNotEmpty(curRoadNumber)) {

                            final String temp = DrivingContextInfoHandler.PATH_SEPARATOR.toString();
                            // split takes a regular expression, and '/' has no special meaning
                            // there. "A1/B2" gives ["A1", "B2"], and only the first part is
                            // searched for in the street name.
                            final String[] splitted = curRoadNumber.split(temp);
                            if (ComparisonUtil.isNotEmpty(curStreetName) && splitted.length > 0) {

                                // The search is case-insensitive with an English locale, so the
                                // result does not depend on the device locale.
                                int roadNumberStartPos = curStreetName.toUpperCase(Locale.ENGLISH).indexOf(splitted[0].toUpperCase(Locale.ENGLISH));

                                // A road number at the start, or right after a '/', means the
                                // street name itself begins with or lists the road number, so the
                                // whole street name is passed. Example: street "A1/Main" with road
                                // number "A1" gives position 0.
                                if (roadNumberStartPos == 0 || (roadNumberStartPos > 0 && curStreetName.charAt(roadNumberStartPos - 1) == DrivingContextInfoHandler.PATH_SEPARATOR)) {

                                    //Stating roadNumber is known
                                    sigRoadShieldInfo = (SigRoadShieldInfo) RoadShieldUtils.determineRoadShieldType(sigPosition, curStreetName, tollRoad);
                                } else if (roadNumberStartPos > 0) {

                                    // Road number alias name is the prefix
                                    final String refShardPrefix;
                                    // Example: street "Main A1" and road number "A1" give position
                                    // 5, prefix "Main", and shields detected from "A1". If
                                    // detection returns null, the shield info stays null.
                                    refShardPrefix = curStreetName.substring(0, roadNumberStartPos).trim();

                                    final SigRoadShieldInfo roadShieldInfo = (SigRoadShieldInfo) RoadShieldUtils
                                            .determineRoadShieldType(sigPosition, curStreetName.substring(roadNumberStartPos), tollRoad);

                                    if (roadShieldInfo != null) {
                                        sigRoadShieldInfo = new SigRoadShieldInfo(refShardPrefix, roadShieldInfo.getRoadShields());
                                    }
                                } else if (ComparisonUtil.isNotEmpty(shieldReference)) {
                                    // When the road number is absent from the street name
                                    // (position -1), the familiar name is appended after a '/',
                                    // e.g. "A1" and "Ring" give "A1/Ring". Without a familiar
                                    // name, the road number alone is used.
                                    sigRoadShieldInfo = (SigRoadShieldInfo) RoadShieldUtils.determineRoadShieldType(sigPosition, curRoadNumber + DrivingContextInfoHandler.PATH_SEPARATOR + shieldReference, tollRoad);
                                } else {
                                    sigRoadShieldInfo = (SigRoadShieldInfo) RoadShieldUtils.determineRoadShieldType(sigPosition, curRoadNumber, tollRoad);
                                }
                            }
                        }
                        break;
                    case COUNTRY_AUS:
                        // Shield detection uses the road number alone, even when it is empty.
                        sigRoadShieldInfo = (SigRoadShieldInfo) RoadShieldUtils.determineRoadShieldType(sigPosition, curRoadNumber, tollRoad);
                        break;
                    case COUNTRY_TWN:
                    case COUNTRY_CHN:
                    case COUNTRY_BRA:
                        if (ComparisonUtil.isNotEmpty(curRoadNumber)) {
                            // When shields are found from the road number, the familiar name
                            // becomes the reference text. With no road number, the street name is
                            // used for detection instead.
                            final SigRoadShieldInfo refTemp = (SigRoadShieldInfo) RoadShieldUtils.determineRoadShieldType(sigPosition, curRoadNumber, tollRoad);

                            if (refTemp != null) {
                                final String ref = DrivingContextUtils.getStringAttribute(resultDCI[DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.FAMILIAR_NAME.ordinal()]);
                                sigRoadShieldInfo = new SigRoadShieldInfo(ref, refTemp.getRoadShields());
                            } else {
                                sigRoadShieldInfo = refTemp;
                            }
                        } else {
                            sigRoadShieldInfo = (SigRoadShieldInfo) RoadShieldUtils.determineRoadShieldType(sigPosition, curStreetName, tollRoad);
                        }
                        break;
                    case COUNTRY_MYS:
                    case COUNTRY_SGP:
                        // For these countries shields come only from a non-empty road number;
                        // otherwise the shield info is null.
                        if (ComparisonUtil.isNotEmpty(curRoadNumber)) {

                            final SigRoadShieldInfo refTemp = (SigRoadShieldInfo) RoadShieldUtils.determineRoadShieldType(sigPosition, curRoadNumber, tollRoad);
                            if (refTemp != null) {
                                final String ref = DrivingContextUtils.getStringAttribute(resultDCI[DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.FAMILIAR_NAME.ordinal()]);
                                sigRoadShieldInfo = new SigRoadShieldInfo(ref, refTemp.getRoadShields());
                            } else {
                                sigRoadShieldInfo = null;
                            }
                        } else {
                            sigRoadShieldInfo = null;
                        }
                        break;
                    default:
                        // All other known countries detect shields from the street name.
                        sigRoadShieldInfo = (SigRoadShieldInfo) RoadShieldUtils.determineRoadShieldType(sigPosition, curStreetName, tollRoad);
                        break;
                } // switch (lastCountryId) {

                // Familiar name and road number of the current position
                final String familiarName = DrivingContextUtils.getStringAttribute(resultDCI[DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.FAMILIAR_NAME.ordinal()]);
                final String roadNumber = DrivingContextUtils.getStringAttribute(resultDCI[DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.ROAD_NUMBER.ordinal()]);
                // Example: familiar name "Ring" and road number "A1". If shields are found, the
                // street name stays. If the shield list is empty or there is no shield info,
                // "Ring" becomes the road name and the address counts as changed. A null familiar
                // name, or one equal to the road number, leaves the street name.
                String finalStreetName;
                // Without road shields the familiar name becomes the road name
                if (familiarName != null && !familiarName.equals(roadNumber)) {
                    if (sigRoadShieldInfo != null) {
                        // Sets the familiar name on the detected shield info object, which is then
                        // handed to the road builder.
                        sigRoadShieldInfo.setFamiliarName(familiarName);
                        if (sigRoadShieldInfo.getRoadShields().isEmpty()) {
                            finalStreetName = sigRoadShieldInfo.getFamiliarName();
                            addressChanged = true;
                        } else {
                            finalStreetName = curStreetName;
                        }
                    } else {
                        finalStreetName = familiarName;
                        addressChanged = true;
                    }
                } else {
                    finalStreetName = curStreetName;
                }
                // Also called with null when no shields were detected.
                roadBuilder.setRoadShieldInfo(sigRoadShieldInfo);
                roadName = finalStreetName;
            } // if (streetNameChanged || countryNameChanged || tollRoadChanged)
        } // if (!ISO3166Map.CountryId.COUNTRY_UNKNOWN.equals(lastCountryId)) {

        // setRoadName runs only when the street name changed or the familiar name replaced it;
        // otherwise it is not called for this result.
        if (addressChanged) {
            roadBuilder.setRoadName(roadName);
        }
        final SigRoad road = roadBuilder.buildRoad();
        int speed = DrivingContextUtils.getIntAttribute(resultDCI[DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.SPEED.ordinal()]);
        // negative or implausibly high speeds are made positive
        if (speed > 250000 || speed < 0) {
            speed = Math.abs(speed);
        }

        // Heading is read as an unsigned 32-bit value and narrowed to int.
        final int heading = (int) DrivingContextUtils.getUnsignedInt32Attribute(resultDCI[DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.HEADING.ordinal()]);
        final SigCurrentMotion motion = new SigCurrentMotion(speed, heading);

        // set clock validity

        switch ((int) DrivingContextUtils.getUnsignedInt32Attribute(resultDCI[DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.CLOCK_VALIDITY.ordinal()])) {
            // Clock status 0, 1 and 2 map to INVALID, UNRELIABLE and RELIABLE. Any other value
            // skips the call, leaving the provider untouched.
            case 0:
                timeProvider.setClockValidity(SystemTimeProvider$ClockValidity.INVALID);
                break;
            case 1:
                timeProvider.setClockValidity(SystemTimeProvider$ClockValidity.UNRELIABLE);
                break;
            case 2:
                timeProvider.setClockValidity(SystemTimeProvider$ClockValidity.RELIABLE);
                break;
            default:
                break;
        }

        // UTC time is read as an unsigned 32-bit value and converted by the provider using this
        // row's time zone.
        final long time = DrivingContextUtils.getUnsignedInt32Attribute(resultDCI[DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.UTC_TIME.ordinal()]);
        final String zoneID = DrivingContextUtils.getStringAttribute(resultDCI[DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.TIME_ZONE.ordinal()]);
        final SystemTimeProvider$LocalTimeInfo timeInfo = timeProvider.calculateLocalTimeInfo(time, zoneID);

        // result[0] is the same row as resultDCI.
        final long maxSpeedLimit = DrivingContextUtils.getUnsignedInt32Attribute(result[0][DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.SPEED_LIMIT.ordinal()]);

        final boolean inTunnel = DrivingContextUtils.getBooleanAttribute(result[0][DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.IN_TUNNEL.ordinal()]);

        // Every state receives the same objects. The loop runs over a copy-on-write set, so states
        // added or released meanwhile do not disturb it.
        for (DrivingContextInfoInternals$DrivingContextState state : handler.states) {
            state.update(sigPosition, road, motion, timeInfo, (int) maxSpeedLimit, inTunnel);
        }
    } //final void handleResult(TiDrivingContextInfoAttributeValue[][] result)    throws ReflectionBadParameterException {

    @Override
    protected final void closeQuery(iDrivingContextInfoFemale peer)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Clearing the last street name means the first result after a restart counts as a street
        // name change, so the road name is set again.
        super.closeQuery(peer);

        lastStreetName = "";
    } //protected final void closeQuery(iDrivingContextInfoFemale peer)   throws ReflectionChannelFailureException,...

}
