/*
 * Route instruction assembled in up to three layers: a thumbnail with id, offset, length and
 * coordinate; an overview with road, turn, lanes and side roads; and additional data with lane
 * count, messages and phonetics. getInstructionStage reports how far that assembly has got, and
 * updateInstruction fills in missing layers from a newer copy without replacing those already
 * held. Most Instruction getters delegate straight to one layer and need it present. Lane-guidance
 * and side-road results are forwarded to the overview, which calls back when it is complete.
 * Instructions are linked to their neighbours through the next and previous fields.
 */
package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.sigtaskkit.internals.RouteInfo$LaneGuidanceListener;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$SideRoadsListener;
import com.obsatro.navui.sigtaskkit.reflection.handlers.SigAvoidableRouteSegment;
import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.LaneGuidance;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.RouteSegment;
import com.obsatro.navui.taskkit.route.SignPost;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.StateCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.obsatro.navui.taskkit.route.LocationBase;

public final class SigInstruction implements RouteInfo$LaneGuidanceListener, RouteInfo$SideRoadsListener,
        SigInstructionOverview$InstructionOverviewCompleteListener, Instruction {
    /**
     * Route segment this instruction covers; only set through setInstructionSpan, so it is null
     * until then.
     */
    private SigAvoidableRouteSegment instructionSpan;
    /**
     * Rebuilt whenever an overview or additional layer arrives; holds phonetics only once
     * additional data is known.
     */
    private SignPost signPost;
    /**
     * Stays -1 until setIndex is called.
     */
    private short index;
    private SigInstructionOverview overview;
    private SigInstructionAdditional additional;
    private Instruction nextInstruction;
    private Map<String, Integer> roadShieldRanking;
    private short numGuidanceInstructions;
    /**
     * Receives the completion or failure of this instruction once the overview reports it; set
     * through setInstructionCompleteListener.
     */
    private SigInstruction$InstructionCompleteListener instructionCompleteListener;
    private SigInstructionThumbnail thumbnail;

    private SigInstruction previousInstruction;

    /**
     * Copies the three layers, so the sign post is rebuilt rather than shared. The previous link,
     * listener, shield ranking and guidance count are not copied.
     */
    public SigInstruction(SigInstruction sigInstruction) {
        this(sigInstruction.thumbnail, sigInstruction.overview, sigInstruction.additional);
        instructionSpan = sigInstruction.instructionSpan;
        // Cast assumes the source's next instruction is a SigInstruction.
        SigInstruction sigNext = (SigInstruction) sigInstruction.nextInstruction;
        if (sigInstruction.index != -1) {
            index = sigInstruction.index;
        }
        // The next instruction is copied only when it is COMPLETE, and only its three layers;
        // otherwise the copy has no next instruction.
        if (sigNext != null) {
            SigInstruction$InstructionStage stage = sigNext.getInstructionStage();
            if (stage == SigInstruction$InstructionStage.COMPLETE) {
                nextInstruction = new SigInstruction(sigNext.thumbnail, sigNext.overview, sigNext.additional);
            }
        }
    }

    public SigInstruction(SigInstructionThumbnail thumbnail) {
        this(thumbnail, null, null);
    }

    public SigInstruction(SigInstructionThumbnail theThumbnail, SigInstructionOverview theOverview) {
        this(theThumbnail, theOverview, null);
    }

    /**
     * Base constructor; other constructors pass null for the layers they lack. Passing additional
     * data requires an overview too, because the sign post is built from the overview's text and
     * shields.
     */
    public SigInstruction(SigInstructionThumbnail theThumbnail, SigInstructionOverview theOverview,
            SigInstructionAdditional theAdditional) {
        numGuidanceInstructions = 0;
        index = -1;
        instructionCompleteListener = null;
        thumbnail = theThumbnail;
        if (theOverview != null) {
            overview = theOverview;
            // A FOLLOW_LANE overview without additional data gets no sign post.
            if (theAdditional == null && !Instruction.Type.FOLLOW_LANE.equals(overview.getInstructionType())) {
                signPost = new SigSignPost(overview.getSignPostText(), null, null, overview.getSignPostRoadShields());
            }
        }
        if (theAdditional != null) {
            additional = theAdditional;
            signPost = new SigSignPost(overview.getSignPostText(), additional.getPhoneticName(),
                    additional.getPhoneticLanguageCode(), overview.getSignPostRoadShields());
        }
    }

    /**
     * Fills only the layers that are still null here, so data already held is never overwritten.
     * For example, if this instruction holds only a thumbnail and the argument holds an overview,
     * only the overview is taken. Taking new additional data needs an overview, either one already
     * held or one set just above.
     */
    public final void updateInstruction(SigInstruction newSigInstruction) {
        SigInstructionThumbnail newThumbnail = newSigInstruction.getThumbnail();
        SigInstructionOverview newOverview = newSigInstruction.getOverview();
        SigInstructionAdditional newAdditional = newSigInstruction.getAdditional();

        if (thumbnail == null) {
            thumbnail = newThumbnail;
        }

        if (overview == null && newOverview != null) {
            overview = newOverview;
            if (newAdditional == null) {
                signPost = new SigSignPost(overview.getSignPostText(), null, null, overview.getSignPostRoadShields());
            }
        }

        if (additional == null && newAdditional != null) {
            additional = newAdditional;
            signPost = new SigSignPost(overview.getSignPostText(), additional.getPhoneticName(),
                    additional.getPhoneticLanguageCode(), overview.getSignPostRoadShields());
        }

    }

    /**
     * Only the forward link is set; callers keep the previous link in step through
     * setPreviousInstruction.
     */
    public final void setNextInstruction(SigInstruction inst) {
        nextInstruction = inst;
    }

    public final void setPreviousInstruction(SigInstruction inst) {
        previousInstruction = inst;
    }

    public final SigInstruction getPreviousInstruction() {
        return previousInstruction;
    }

    /**
     * A FOLLOW_LANE overview counts as COMPLETE without additional data. Otherwise any additional
     * data makes the instruction COMPLETE, an overview alone gives OVERVIEW, and having neither
     * gives THUMBNAIL.
     */
    public final SigInstruction$InstructionStage getInstructionStage() {
        if (overview != null && Instruction.Type.FOLLOW_LANE.equals(overview.getInstructionType())) {
            return SigInstruction$InstructionStage.COMPLETE;
        } else if (additional != null) {
            return SigInstruction$InstructionStage.COMPLETE;
        } else if (overview != null) {
            return SigInstruction$InstructionStage.OVERVIEW;
        } else {
            return SigInstruction$InstructionStage.THUMBNAIL;
        }
    }

    /**
     * Narrowed to short, so values above 32767 wrap; for example, 40000 is stored as -25536.
     */
    public final void setIndex(int i) {
        index = (short) i;
    }

    @Override
    public final int getIndex() {
        return index;
    }

    /**
     * Releases the overview and drops the overview, additional data and sign post, which takes the
     * stage back to THUMBNAIL. The thumbnail and links are kept, so updateInstruction can fill the
     * layers again later.
     */
    public final void clearData() {
        if (overview != null) {
            overview.release();
            overview = null;
        }
        additional = null;
        signPost = null;
    }

    public final SigInstructionThumbnail getThumbnail() {
        return thumbnail;
    }

    public final SigInstructionOverview getOverview() {
        return overview;
    }

    public final SigInstructionAdditional getAdditional() {
        return additional;
    }

    @Override
    public final int getInstructionId() {
        return thumbnail.getInstructionId();
    }

    @Override
    public final int getRouteOffset() {
        return thumbnail.getRouteOffset();
    }

    @Override
    public final int getManeuverLength() {
        return thumbnail.getManeuverLength();
    }

    @Override
    public final Wgs84Coordinate getCoordinate() {
        return thumbnail.getCoordinate();
    }

    /**
     * Builds a new static position from the thumbnail coordinate each time. The state and country
     * come from the overview when there is one and are UNKNOWN otherwise.
     */
    @Override
    public final Position getPosition() {
        Wgs84Coordinate coordinate = thumbnail.getCoordinate();
        SigPosition position;
        if (overview != null) {
            position = new SigPosition(LocationBase.PositionType.STATIC, LocationBase.Accuracy.GNSS,
                    coordinate.getLatitude(), coordinate.getLongitude(),
                    LocationBase.AbleToNavigate.PLAN_A_ROUTE_POSSIBLE, overview.getStateId(),
                    overview.getCountryId());
        } else {
            position = new SigPosition(LocationBase.PositionType.STATIC, LocationBase.Accuracy.GNSS,
                    coordinate.getLatitude(), coordinate.getLongitude(),
                    LocationBase.AbleToNavigate.PLAN_A_ROUTE_POSSIBLE, StateCode.StateId.STATE_UNKNOWN,
                    ISO3166Map.CountryId.COUNTRY_UNKNOWN);
        }
        return position;
    }

    /**
     * This getter and the overview-based getters after it need an overview; calling them at
     * THUMBNAIL stage dereferences a null field.
     */
    @Override
    public final Instruction.Direction getTurnDirection() {
        return overview.getTurnDirection();
    }

    @Override
    public final Road getNextRoad() {
        return overview.getRoad();
    }

    @Override
    public final int getLaneGuidanceDistance() {
        return overview.getLaneGuidanceDistance();
    }

    /**
     * Unlike the getter, this is ignored when there is no overview.
     */
    public final void setLaneGuidanceDistance(int lgd) {
        if (overview != null) {
            overview.setLaneGuidanceDistance(lgd);
        }
    }

    @Override
    public final List<LaneGuidance> getLaneGuidance() {
        return overview.getLaneGuidance();
    }

    @Override
    public final int getSimilarSideRoadCount() {
        return overview.getSimilarSideRoadCount();
    }

    @Override
    public final int getSimilarSideRoadSincePrevCount() {
        return overview.getSimilarSideRoadSincePrevCount();
    }

    @Override
    public final Instruction.JunctionType getJunctionType() {
        return overview.getJunctionType();
    }

    @Override
    public final int getTurnAngle() {
        return overview.getTurnAngle();
    }

    @Override
    public final Instruction.DrivingSide getDrivingSide() {
        return overview.getDrivingSide();
    }

    @Override
    public final Instruction.Type getType() {
        return overview.getInstructionType();
    }

    @Override
    public final boolean hasSideRoads() {
        return overview.hasSideRoads();
    }

    public final List<Instruction.SideRoad> getSideRoads() {
        return overview.getSideRoads();
    }

    @Override
    public final List<Instruction.SideRoad> getLeftHandSideRoads(int minTurnAngle) {
        return overview.getLeftHandSideRoads(minTurnAngle);
    }

    @Override
    public final List<Instruction.SideRoad> getRightHandSideRoads(int minTurnAngle) {
        return overview.getRightHandSideRoads(minTurnAngle);
    }

    @Override
    public final SignPost getSignPost() {
        return signPost;
    }

    /**
     * Like the other getters that read additional data, this needs a COMPLETE instruction that has
     * additional data.
     */
    @Override
    public final int getLanesCount() {
        return additional.getLanesCount();
    }

    @Override
    public final int getRounaboutExitNumber() {
        return overview.getRoundaboutExitNumber();
    }

    @Override
    public final Instruction.CombinedWithNext getCombinedWithNext() {
        return additional.getCombinedWithNext();
    }

    @Override
    public final Instruction.InstructionMessage getEarlyWarningMessage() {
        return additional.getEarlyWarningMessage();
    }

    /**
     * Returns null instead of failing when there is no additional data; the confirmation message
     * below works the same way.
     */
    @Override
    public final Instruction.InstructionMessage getMainMessage() {
        return (additional != null ? additional.getMainMessage() : null);
    }

    @Override
    public final Instruction.InstructionMessage getConfirmationMessage() {
        return (additional != null ? additional.getConfirmationMessage() : null);
    }

    @Override
    public final Instruction.LandmarkPosition getLandmarkPosition() {
        return additional.getLandmarkPosition();
    }

    @Override
    public final int getFollowDistance() {
        return additional.getFollowDistance();
    }

    @Override
    public final Instruction getNextInstruction() {
        return nextInstruction;
    }

    /**
     * The thumbnail must be present. For FOLLOW_LANE only the id, offset and lane guidance are
     * printed; other instructions also print the overview fields.
     */
    @Override
    public final String toString() {
        boolean hasOverview = (overview != null);
        boolean isFollowLane = (hasOverview && overview.getInstructionType() == Instruction.Type.FOLLOW_LANE);
        boolean hasAdditional = (additional != null);
        StringBuilder sb = new StringBuilder("SigInstruction[");
        sb.append("instid=").append(thumbnail.getInstructionId());
        sb.append(", ro=").append(thumbnail.getRouteOffset());
        if (!isFollowLane) {
            sb.append(", manlen=").append(thumbnail.getManeuverLength());
            sb.append(", ").append(thumbnail.getCoordinate());
        }
        if (hasOverview) {
            if (!isFollowLane) {
                sb.append(", road=").append(overview.getRoad());
                sb.append(", sp=").append(signPost);
                sb.append(", type=").append(overview.getInstructionType());
                sb.append(", jt=").append(overview.getJunctionType());
                sb.append(", angle=").append(overview.getTurnAngle());
                sb.append(", dir=").append(overview.getTurnDirection());
                sb.append(", ds=").append(overview.getDrivingSide());
                sb.append(", rndabtexit=").append(overview.getRoundaboutExitNumber());
                sb.append(", lgd=").append(overview.getLaneGuidanceDistance());
                List<LaneGuidance> lanes = overview.getLaneGuidance();
                if (lanes != null) {
                    for (LaneGuidance lg : lanes) {
                        sb.append(", ").append(lg.toString());
                    }
                }
                sb.append(", ssrdcount=").append(overview.getSimilarSideRoadCount());
                sb.append(", ssrdprevcount=").append(overview.getSimilarSideRoadSincePrevCount());
                // The overview must return a list here, even an empty one, because isEmpty is
                // called on it directly.
                List<Instruction.SideRoad> sideRoads = overview.getSideRoads();
                if (!sideRoads.isEmpty()) {
                    for (Instruction.SideRoad sideRoad : sideRoads) {
                        sb.append(", side_rd=[dTo=").append(sideRoad.distanceTo()).append(",angle=")
                                .append(sideRoad.getTurnAngle());
                        sb.append(",dir=").append(sideRoad.getDirection()).append(",partType=")
                                .append(sideRoad.getRoutePartType()).append("]");
                    }
                }
                sb.append(", state=").append(overview.getStateId());
                sb.append(", country=").append(overview.getCountryId());
            } else {
                sb.append(", lgd=").append(overview.getLaneGuidanceDistance());
                List<LaneGuidance> lanes = overview.getLaneGuidance();
                if (lanes != null) {
                    for (LaneGuidance lg : lanes) {
                        sb.append(", ").append(lg.toString());
                    }
                }

            }
        }
        if (hasAdditional) {
            sb.append(", lc=").append(additional.getLanesCount());
            sb.append(", folldist=").append(additional.getFollowDistance());
            sb.append(", combined=").append(additional.getCombinedWithNext());
            sb.append(", earlymsg=").append(additional.getEarlyWarningMessage());
            sb.append(", mainmsg=").append(additional.getMainMessage());
            sb.append(", confmsg=").append(additional.getConfirmationMessage());
            sb.append(", landmrk=").append(additional.getLandmarkPosition());
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Needs an overview. The listener is stored before this instruction registers with the
     * overview, so a completion that follows registration finds it set.
     */
    public final void setInstructionCompleteListener(SigInstruction$InstructionCompleteListener icp) {
        instructionCompleteListener = icp;
        overview.setInstructionOverviewCompleteListener(this);
    }

    /**
     * Side-road and lane-guidance results arriving here are passed on to the overview, which
     * collects them to decide when it is complete.
     */
    @Override
    public final void onSideRoads(List<Instruction.SideRoad> roads) {
        overview.onSideRoads(roads);
    }

    @Override
    public final void onSideRoadsFailed() {
        overview.onSideRoadsFailed();
    }

    @Override
    public final void onLaneGuidance(List<LaneGuidance> guidances) {
        overview.onLaneGuidance(guidances);
    }

    @Override
    public final void onLaneGuidanceFailed() {
        overview.onLaneGuidanceFailed();
    }

    /**
     * Forwards the overview's result with this instruction as the subject; a listener must have
     * been set first.
     */
    @Override
    public final void onInstructionComplete(SigInstructionOverview theOverview) {
        instructionCompleteListener.onInstructionComplete(this);
    }

    @Override
    public final void onInstructionFailure(SigInstructionOverview theOverview) {
        instructionCompleteListener.onInstructionFailure(this);
    }

    public final Map<String, Integer> getRoadShieldRanking() {
        return roadShieldRanking;
    }

    /**
     * A null argument is replaced with an empty map, so the getter returns null only before this
     * setter is first called.
     */
    public final void setRoadShieldRanking(Map<String, Integer> roadRanking) {
        if (roadRanking == null) {
            this.roadShieldRanking = new HashMap<String, Integer>();
        } else {
            this.roadShieldRanking = roadRanking;
        }
    }

    /**
     * Narrowed to short, so it wraps the same way as the index.
     */
    public final void setNumGuidanceInstructions(int numGuidance) {
        numGuidanceInstructions = (short) numGuidance;
    }

    public final short getNumGuidanceInstructions() {
        return numGuidanceInstructions;
    }

    public final void setInstructionSpan(SigAvoidableRouteSegment route) {
        instructionSpan = route;
    }

    @Override
    public final RouteSegment getInstructionSpanRouteSegment() {
        return instructionSpan;
    }

}
