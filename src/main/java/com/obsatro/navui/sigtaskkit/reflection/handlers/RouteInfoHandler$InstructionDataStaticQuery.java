/*
 * Turns the rows of a route-info query into full SigInstruction objects, then follows each one up
 * with further queries before reporting the batch. handleAttributes reads one row per call and
 * fills the shared road, thumbnail and overview builders. It picks a road shield strategy by
 * country and map type, then hands off to buildInstruction, which subclasses may override to add
 * more data. handleQueryComplete sets pendingCount to the number of instructions, registers this
 * object as each instruction's completion listener and starts lane guidance and side road queries.
 * onInstructionComplete counts them down and, once all have finished and the query is not
 * cancelled, reports the collected instruction ids to the overview listener.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.RouteInfo$InstructionOverviewListener;
import com.obsatro.navui.sigtaskkit.route.SigCountry;
import com.obsatro.navui.sigtaskkit.route.SigInstruction;
import com.obsatro.navui.sigtaskkit.route.SigInstruction$InstructionCompleteListener;
import com.obsatro.navui.sigtaskkit.route.SigInstructionOverview$SigInstructionOverviewBuilder;
import com.obsatro.navui.sigtaskkit.route.SigInstructionThumbnail$SigInstructionThumbnailBuilder;
import com.obsatro.navui.sigtaskkit.route.SigPosition;
import com.obsatro.navui.sigtaskkit.route.SigRoadBuilder;
import com.obsatro.navui.sigtaskkit.route.SigRoadShield;
import com.obsatro.navui.sigtaskkit.route.SigRoadShieldInfo;
import com.obsatro.navui.sigtaskkit.utils.RoadShieldUtils;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;
import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.StateCode;
import com.obsatro.navui.util.StateCode;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield;
import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix;
import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import com.obsatro.navui.taskkit.route.LocationBase;
import com.obsatro.navui.taskkit.route.Road;

class RouteInfoHandler$InstructionDataStaticQuery extends RouteInfoHandler$RouteInfoQuery implements SigInstruction$InstructionCompleteListener {
    protected final SigRoadBuilder roadBuilder;
    protected final SigInstructionThumbnail$SigInstructionThumbnailBuilder thumbnailBuilder;
    protected final SigInstructionOverview$SigInstructionOverviewBuilder overviewBuilder;
    /**
     * Rows are appended here in arrival order. The list is obtained from the handler on the first
     * row and set back to null once every instruction has reported completion, so the next row
     * obtains a list from the handler again.
     */
    protected List<SigInstruction> instructions;
    /**
     * Ids of every row seen, in row order, passed to onInstructionOverviews when the batch
     * completes; this list is separate from the set of the same name in the list subclass.
     */
    private final List<Integer> instructionIds;
    /**
     * Columns requested: its size is the column count each row must have, and each column is read
     * from the row at its attribute's ordinal.
     */
    private final EnumSet<RouteInfoHandler$InstructionsQueryAttributes> queryAttributes;
    /**
     * Written by cancel and read by the error and completion callbacks; volatile makes a cancel
     * from another thread visible to them.
     */
    private volatile boolean cancelled;
    private RouteInfo$InstructionOverviewListener overviewListener;
    /**
     * Instructions still waiting on their follow-up work: set to the instruction count in
     * handleQueryComplete and decremented by onInstructionComplete, so it reaches 0 only after
     * every instruction completes.
     */
    private int pendingCount;
    final RouteInfoHandler routeInfoHandler;

    /**
     * Callers using this form must call setListener before any error or completion callback
     * arrives, since those callbacks call the overview listener directly.
     */
    RouteInfoHandler$InstructionDataStaticQuery(RouteInfoHandler handler, long requestId, long routeHandle, String whereClause, EnumSet attributes) {
        // The column list is derived from the same attribute set that handleAttributes later
        // checks each row against.
        super(requestId , routeHandle, (short) 2, RouteInfoHandler$InstructionsQueryAttributes.getQuery(attributes), whereClause, "", false);
        this.roadBuilder = new SigRoadBuilder();
        this.thumbnailBuilder = new SigInstructionThumbnail$SigInstructionThumbnailBuilder();
        this.overviewBuilder = new SigInstructionOverview$SigInstructionOverviewBuilder();
        this.instructionIds = new ArrayList();
        this.routeInfoHandler = handler;
        this.queryAttributes = attributes;
    }

    RouteInfoHandler$InstructionDataStaticQuery(RouteInfoHandler handler, long requestId, long routeHandle, String whereClause, EnumSet attributes, RouteInfo$InstructionOverviewListener listener) {
        this(handler, requestId, routeHandle, whereClause, attributes);
        this.setListener(listener);
    }

    public void setListener(RouteInfo$InstructionOverviewListener listener) {
        this.overviewListener = listener;
    }

    @Override
    final void cancel() {
        this.cancelled = true;
    }

    @Override
    final void handleAttributes(iRouteInfo$TiRouteInfoAttribute[] attributes) throws ReflectionBadParameterException {
        int instructionId;
        // Obtained from the handler on the first row of a batch, and again after
        // onInstructionComplete has cleared it.
        if (this.instructions == null) {
            this.instructions = RouteInfoHandler.access$2400();
        }

        int queryLength = this.queryAttributes.size();
        // A null row, or one whose column count differs from the requested attribute count, is
        // rejected before any builder is touched; for example 20 requested attributes and 19
        // columns gives "Expected 20 columns in query, received 19".
        if (attributes == null) {
            throw new IllegalArgumentException("null query in RouteInfoHandler");
        } else if (attributes.length != queryLength) {
            throw new IllegalArgumentException("Expected " + queryLength + " columns in query, received " + attributes.length);
        } else {
            if (InstructionLogger.enabled) {
                InstructionLogger.getInstance().logAttributes(attributes);
            }

            // The id goes both into the final id list and into the thumbnail, so each row adds one
            // entry to instructionIds.
            instructionId = RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.INSTRUCTION_ID.ordinal()]);
            this.instructionIds.add(Integer.valueOf(instructionId));
            this.thumbnailBuilder.setInstructionId(instructionId);
            this.thumbnailBuilder.setRouteOffset(RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.ROUTE_OFFSET.ordinal()]));
            this.overviewBuilder.setInstructionType(RouteInfoUtils.getInstructionType(attributes[RouteInfoHandler$InstructionsQueryAttributes.INSTRUCTION_TYPE.ordinal()]));
            // Country and state are resolved once and reused for the overview, for the position
            // used in shield parsing and for the road.
            ISO3166Map.CountryId countryId = ISO3166Map.getCountryId(RouteInfoUtils.getStringAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.COUNTRY_CODE.ordinal()]));
            StateCode.StateId stateId = StateCode.getStateId(countryId, RouteInfoUtils.getStringAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.STATE_CODE.ordinal()]));
            this.overviewBuilder.setCountry(countryId);
            this.overviewBuilder.setState(stateId);
            String signpost = RouteInfoUtils.getStringAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.SIGNPOST_TEXT.ordinal()]);
            // A missing signpost becomes an empty string, so the equals and isEmpty checks below
            // never see null.
            if (signpost == null) {
                signpost = "";
            }

            this.overviewBuilder.setSignPostText(signpost);
            // Stays null unless a non-empty signpost text is parsed in the non-German branches
            // below.
            Road.RoadShieldInfo signpostShieldInfo = null;
            int latitude = RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.COORDINATE_LATITUDE.ordinal()]);
            int longitude = RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.COORDINATE_LONGITUDE.ordinal()]);
            // Static position at the instruction coordinate; it is used only as context when
            // parsing road shields.
            SigPosition position = new SigPosition(LocationBase.PositionType.STATIC, LocationBase.Accuracy.GNSS, latitude, longitude, LocationBase.AbleToNavigate.PLAN_A_ROUTE_POSSIBLE, stateId, countryId);
            String streetName = RouteInfoUtils.getStringAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.STREET_NAME.ordinal()]);
            this.roadBuilder.setRoadType(RouteInfoUtils.getRoadType(attributes[RouteInfoHandler$InstructionsQueryAttributes.ROAD_FORM.ordinal()]));
            String roadNumber = RouteInfoUtils.getStringAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.ROAD_NUMBER.ordinal()]);
            this.roadBuilder.setRoadNumber(roadNumber);
            this.roadBuilder.setRoadName(streetName);
            this.roadBuilder.setCountry(new SigCountry(RouteInfoUtils.getStringAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.COUNTRY_NAME.ordinal()]), countryId));
            this.roadBuilder.setState(stateId);
            boolean tollRoad = RouteInfoUtils.getBooleanAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.TOLL_ROAD.ordinal()]);
            this.roadBuilder.setTollRoad(tollRoad);
            boolean multiCarriageway = RouteInfoUtils.getBooleanAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.MULTICARRIAGE.ordinal()]);
            this.roadBuilder.setMultiCarriageway(multiCarriageway);
            String exitNumbers = RouteInfoUtils.getStringAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.EXIT_NUMBER.ordinal()]);
            this.roadBuilder.setExitNumbers(exitNumbers);
            // Germany reads structured shield data from the row. Every other country derives
            // shields from road number text, and the source of that text depends on whether the
            // handler's map type is NDS.
            switch (countryId) {
                default:
                    if (this.routeInfoHandler.mapType == MapDetails$MapType.NDS) {
                        // For NDS maps only the first signpost road number becomes the road's
                        // shield info; with none, the road gets no shield info and no signpost
                        // shield is parsed even if signpost text exists.
                        String[] signPostRoadNumbers = RouteInfoUtils.getStringArrayAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.SIGNPOST_ROAD_NUMBERS.ordinal()]);
                        if (signPostRoadNumbers != null && signPostRoadNumbers.length > 0) {
                            String signPostRoadNumber = signPostRoadNumbers[0];
                            Road.RoadShieldInfo signPostRoadShieldInfo = RouteInfoUtils.getRoadShieldInfo(countryId, position, tollRoad, signPostRoadNumber, "", this.routeInfoHandler.mapType);
                            this.roadBuilder.setRoadShieldInfo(signPostRoadShieldInfo);
                            // if road shield info was parsed then use it (signpost is parsed also)
                            if (signPostRoadShieldInfo != null && signPostRoadNumber.equals(signpost)) {
                                // Example: with first signpost road number "A7", signpost text
                                // "A7" and a parsed shield, the text is cleared so the same number
                                // is not parsed a second time as a signpost shield.
                                signpost = "";
                            }

                            if (!signpost.isEmpty()) {
                                signpostShieldInfo = RoadShieldUtils.determineRoadShieldType(position, signpost, tollRoad, this.routeInfoHandler.mapType);
                            }
                        } else {
                            this.roadBuilder.setRoadShieldInfo((Road.RoadShieldInfo) null);
                        }
                    } else {
                        // Other map types parse the road's own number together with the street
                        // name.
                        Road.RoadShieldInfo roadShieldInfo = RouteInfoUtils.getRoadShieldInfo(countryId, position, tollRoad, roadNumber, streetName, this.routeInfoHandler.mapType);
                        this.roadBuilder.setRoadShieldInfo(roadShieldInfo);
                        // if road shield info was parsed then use it (signpost is parsed also)
                        if (roadShieldInfo != null && roadNumber.equals(signpost)) {
                            signpost = "";
                        }

                        if (!signpost.isEmpty()) {
                            signpostShieldInfo = RoadShieldUtils.determineRoadShieldType(position, signpost, tollRoad, this.routeInfoHandler.mapType);
                        }
                    }
                    break;
                // This branch sets only the road's shields; signpostShieldInfo stays null here, so
                // the overview gets no signpost shields for German instructions.
                case COUNTRY_DEU:
                    this.readGermanRoadShields(attributes);
            }

            // Shield info that holds no known shield type is passed on as null rather than as a
            // list of unknown shields.
            signpostShieldInfo = dropUnknownShieldInfo(signpostShieldInfo);
            this.overviewBuilder.setSignPostRoadShields(signpostShieldInfo);
            this.overviewBuilder.setDrivingSide(RouteInfoUtils.getDrivingSide(attributes[RouteInfoHandler$InstructionsQueryAttributes.DRIVING_SIDE.ordinal()]));
            this.overviewBuilder.setJunctionType(RouteInfoUtils.getJunctionType(attributes[RouteInfoHandler$InstructionsQueryAttributes.JUNCTION_TYPE.ordinal()]));
            int turnAngle = RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.TURN_ANGLE.ordinal()]);
            this.overviewBuilder.setTurnAngle(turnAngle);
            int sideRoadCount = RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.SIMILAR_SIDE_ROADS.ordinal()]);
            this.overviewBuilder.setSideRoadCount(sideRoadCount);
            int sideRoadSincePrevCount = RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.SIMILAR_SIDE_ROADS_SINCE_PREV.ordinal()]);
            this.overviewBuilder.setSideRoadSincePrevCount(sideRoadSincePrevCount);
            int laneGuidanceDistance = RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.LANE_GUIDANCE_DISTANCE.ordinal()]);
            this.overviewBuilder.setLaneGuidanceDistance(laneGuidanceDistance);
            int exitNumber = RouteInfoUtils.getIntAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.ROUNDABOUNT_EXIT_NUMBER.ordinal()]);
            this.overviewBuilder.setRoundaboutExitNumber(exitNumber);
            // Must run last, after every builder value for this row has been set.
            this.buildInstruction(attributes);
        }
    }

    /**
     * Returns null for null input, for an empty shield list and for a list whose shields are all
     * RS_UNKNOWN, and otherwise returns the input unchanged; for example [RS_UNKNOWN, RS_GER_A] is
     * kept because the scan stops at the second shield.
     */
    private static Road.RoadShieldInfo dropUnknownShieldInfo(Road.RoadShieldInfo roadShieldInfo) {
        if (roadShieldInfo != null) {
            boolean knownShieldFound = false;
            Iterator<Road.RoadShield> iterator = roadShieldInfo.getRoadShields().iterator();

            while(iterator.hasNext()) {
                Road.RoadShield shield = iterator.next();
                if (shield.getType() != Road.RoadShieldType.RS_UNKNOWN) {
                    knownShieldFound = true;
                    break;
                }
            }

            if (!knownShieldFound) {
                roadShieldInfo = null;
            }
        }

        return roadShieldInfo;
    }

    /**
     * Builds the road's shield info from the row's structured signpost shield data, using the
     * familiar name column as the info's name. The data is used only when present, non-empty and
     * tagged with Germany's ISO code; otherwise the road's shield info is cleared.
     */
    private void readGermanRoadShields(iRouteInfo$TiRouteInfoAttribute[] attributes) throws ReflectionBadParameterException {
        iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo roadShieldInfoAttribute = RouteInfoUtils.getRoadShieldInfoAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.SIGNPOST_ROAD_SHIELD_INFO.ordinal()]);
        String familiarName = RouteInfoUtils.getStringAttribute(attributes[RouteInfoHandler$InstructionsQueryAttributes.FAMILIAR_NAME.ordinal()]);
        if (roadShieldInfoAttribute != null && roadShieldInfoAttribute.roadShields.length > 0 && roadShieldInfoAttribute.country.equals(ISO3166Map.CountryId.COUNTRY_DEU.getIsoCode())) {
            List<Road.RoadShield> roadShields = new ArrayList<>();

            for(int i = 0; i < roadShieldInfoAttribute.roadShields.length; ++i) {
                iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield shieldAttribute = roadShieldInfoAttribute.roadShields[i];
                Road.RoadShieldType shieldType;
                // Road type 2 maps to RS_GER_A, 3 to RS_GER_B and any other value to RS_GER_E.
                switch(shieldAttribute.roadType) {
                    case 2:
                        shieldType = Road.RoadShieldType.RS_GER_A;
                        break;
                    case 3:
                        shieldType = Road.RoadShieldType.RS_GER_B;
                        break;
                    default:
                        shieldType = Road.RoadShieldType.RS_GER_E;
                }

                String roadNumber = shieldAttribute.roadNumber;
                iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix[] affixes = shieldAttribute.affixes;
                int affixCount = affixes.length;

                // Affix types 1 to 4 set a compass direction and any other type leaves it
                // unchanged. With several direction affixes the last one wins, and with none the
                // shield gets a null direction.
                Road.RoadShield.Direction shieldDirection = null;
                for(int j = 0; j < affixCount; ++j) {
                    switch(affixes[j].affixType) {
                        case 1:
                            shieldDirection = Road.RoadShield.Direction.NORTH;
                            break;
                        case 2:
                            shieldDirection = Road.RoadShield.Direction.EAST;
                            break;
                        case 3:
                            shieldDirection = Road.RoadShield.Direction.SOUTH;
                            break;
                        case 4:
                            shieldDirection = Road.RoadShield.Direction.WEST;
                    }
                }

                SigRoadShield roadShield = new SigRoadShield(shieldType, roadNumber, shieldDirection);
                roadShields.add(roadShield);
            }

            SigRoadShieldInfo shieldInfo = new SigRoadShieldInfo(familiarName, roadShields);
            this.roadBuilder.setRoadShieldInfo(shieldInfo);
        } else {
            this.roadBuilder.setRoadShieldInfo((Road.RoadShieldInfo)null);
        }

    }

    /**
     * Default row finisher: builds the road into the overview and appends an instruction made from
     * the thumbnail and overview; the list subclass overrides this to add phonetic and message
     * data.
     */
    protected void buildInstruction(iRouteInfo$TiRouteInfoAttribute[] attributes) throws ReflectionBadParameterException {
        this.overviewBuilder.setRoad(this.roadBuilder.buildRoad());
        SigInstruction instruction = new SigInstruction(this.thumbnailBuilder.build(), this.overviewBuilder.build());
        this.instructions.add(instruction);
    }

    protected final void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    @Override
    public void handleQueryComplete() {
        if (this.instructions != null) {
            // The counter is set to the full count before any follow-up work starts, so
            // completions that arrive while this loop is still running count down from the right
            // total. An empty batch starts no work and never reaches onInstructionOverviews.
            this.pendingCount = this.instructions.size();

            for (Instruction instruction : this.instructions) {
                SigInstruction sigInstruction = (SigInstruction) instruction;
                // Registered before any follow-up request, so each instruction's completion or
                // failure comes back to this query.
                sigInstruction.setInstructionCompleteListener(this);
                // Lane guidance is requested from the handler only when the row gave a positive
                // lane guidance distance; otherwise the instruction is told directly that it has
                // none.
                if (sigInstruction.getLaneGuidanceDistance() > 0) {
                    if (Log.debugEnabled) {
                        new StringBuilder("Instruction ").append(sigInstruction.getInstructionId()).append(" has lane guidance information");
                    }

                    RouteInfoHandler.access$2100(this.routeInfoHandler, this.getRouteHandle(), sigInstruction);
                } else {
                    sigInstruction.onLaneGuidance(null);
                }

                long routeHandle = this.getRouteHandle();
                // Each instruction also gets its own side road query, with a fresh request id from
                // the handler.
                RouteInfoHandler$SideRoadsStaticQuery query = new RouteInfoHandler$SideRoadsStaticQuery(this.routeInfoHandler, this.routeInfoHandler.getNewRequestId(), routeHandle, sigInstruction);
                try {
                    // The query is registered and executed under the handler's lock and only while
                    // a peer is connected; without a peer the side road query is never started.
                    synchronized (this.routeInfoHandler.lock) {
                        if (this.routeInfoHandler.hasPeer()) {
                            this.routeInfoHandler.addQuery(query);
                            query.execute(this.routeInfoHandler.peer);
                        }
                    }
                } catch (ReflectionException e) {
                    // Reflection failures from execute escape as an unchecked TaskException and
                    // end the loop for the remaining instructions.
                    throw new TaskException(e);
                }
            }
        }
    }

    @Override
    public void handleError(int status) {
        // A failure reported after cancel is dropped.
        if (!this.cancelled) {
            this.overviewListener.onInstructionOverviewFailed(this.getRouteHandle());
        }

    }

    @Override
    public void onInstructionComplete(SigInstruction instruction) {
        --this.pendingCount;
        // Each completion is forwarded at once, whether or not the query was cancelled.
        this.overviewListener.onInstructionOverviewComplete(this.getRouteHandle(), instruction);
        // When the last instruction finishes (for example the third of three, taking the counter
        // from 1 to 0) and the query is not cancelled, the handler is passed this query, the full
        // id list is reported and the instruction list is released.
        if (this.pendingCount == 0 && !this.cancelled) {
            RouteInfoHandler.access$2500(this.routeInfoHandler, this);
            this.overviewListener.onInstructionOverviews(this.getRouteHandle(), this.instructionIds);
            this.instructions = null;
        }

    }

    @Override
    public void onInstructionFailure(SigInstruction instruction) {
        // A single instruction failure is reported as a failure of the whole overview, unless the
        // query was cancelled.
        if (!this.cancelled) {
            this.overviewListener.onInstructionOverviewFailed(this.getRouteHandle());
        }

    }

    @Override
    public boolean handlesComplete() {
        return true;
    }
}
