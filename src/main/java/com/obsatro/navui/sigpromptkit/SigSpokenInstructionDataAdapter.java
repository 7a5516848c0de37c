/*
 * Converts route-instruction values from the taskkit Instruction and Road types and from the
 * distance formatter into the enums and fields of a wrapped SpokenGuidance$SpokenInstructionData.
 * A caller wraps an existing data object, then calls setters in any order. Each setter converts
 * its argument, writes it into that one shared object and returns the adapter, so calls can be
 * chained. Most conversions are enum-to-enum switches in which null or unlisted inputs become
 * null. The exceptions are the follow-distance unit, which falls back to METERS, and road form,
 * which falls back to REGULAR. getInstructionData returns the same object once it has been filled.
 */
package com.obsatro.navui.sigpromptkit;

import com.obsatro.navui.promptkit.SpokenGuidance$MessageType;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$CombineInstruction;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$DistanceUnit;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$InstructionMessageId;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$JunctionType;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$RoadForm;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$Direction;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$LandmarkPosition;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$Type;
import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.util.DistanceFormattingUtil.Distance;
import com.obsatro.navui.util.DistanceFormattingUtil.Unit;
import com.obsatro.navui.util.Log;

/**
 * Package-private builder-style wrapper. It holds no state of its own beyond the wrapped data
 * object, so two adapters built on the same object write into the same fields.
 */
class SigSpokenInstructionDataAdapter {
    
    /**
     * Keeps the given object by reference rather than copying it, so every later setter mutates
     * the caller's instance directly.
     */
    public SigSpokenInstructionDataAdapter(SpokenGuidance$SpokenInstructionData instructionData){
        this.instructionData = instructionData;
    }
    
    /**
     * Returns the wrapped instance itself, so any values set through the adapter are already
     * visible on it.
     */
    public SpokenGuidance$SpokenInstructionData getInstructionData(){
        return this.instructionData;
    }
    
    /**
     * Maps the route instruction type to the spoken type with the same constant name.
     */
    public SigSpokenInstructionDataAdapter setInstructionType(Instruction.Type type){
        // Starts at null, so a null argument or a constant not listed below is stored as a null
        // instruction type rather than leaving the previous value in place.
        SpokenGuidance$SpokenInstructionData$Type myType = null;
        if(null!=type){
            switch(type){
            case ARRIVAL:
                myType = SpokenGuidance$SpokenInstructionData$Type.ARRIVAL;
                break;
                
            case ARRIVAL_WAYPOINT:
                myType = SpokenGuidance$SpokenInstructionData$Type.ARRIVAL_WAYPOINT;
                break;
                
            case DEPARTURE:
                myType = SpokenGuidance$SpokenInstructionData$Type.DEPARTURE;
                break;
                
            case TURN:
                myType = SpokenGuidance$SpokenInstructionData$Type.TURN;
                break;
                
            case DIRECTION_INFO:
                myType = SpokenGuidance$SpokenInstructionData$Type.DIRECTION_INFO;
                break;
                
            case ROAD_CHANGE:
                myType = SpokenGuidance$SpokenInstructionData$Type.ROAD_CHANGE;
                break;
                
            // Any type without a matching case falls through to here, and myType stays null.
            default:
                if(Log.E)
                {
                String.format("Unrecognized instruction type: " + type);
                }
            }    
        }
        
        // Always called, even when myType is null, so this setter can also clear a previously
        // stored type.
        instructionData.setInstructionType(myType);
        return this;
    }

    /**
     * Passes the road number through unchanged; no conversion or null check happens here.
     */
    public SigSpokenInstructionDataAdapter setNextRoadNumber(String roadNumber){
        instructionData.setNextRoadNumber(roadNumber);
        return this;
    }

    /**
     * Forwards a single exit number string to setExitNumber; the plural in this method's name has
     * no effect on what is passed.
     */
    public SigSpokenInstructionDataAdapter setExitNumbers(String exitNumber){
        instructionData.setExitNumber(exitNumber);
        return this;
    }

    /**
     * Forwards all three name parts unchanged and in the same order to the wrapped object.
     */
    public SigSpokenInstructionDataAdapter setNextStreetName(String roadName, String extraName, String junction){
        instructionData.setNextStreetName(roadName, extraName, junction);
        return this;
    }

    /**
     * Passes the three signpost columns through positionally: the first, second and third
     * arguments become the first, second and third columns.
     */
    public SigSpokenInstructionDataAdapter setSignpostText(String firstcolumn, String secondColumn, String thirdColumn){
        instructionData.setSignPostText(firstcolumn, secondColumn, thirdColumn);
        return this;
    }
    
    /**
     * Maps BIFURCATION, REGULAR and ROUNDABOUT one-to-one. A null argument or any other constant
     * stores null.
     */
    public SigSpokenInstructionDataAdapter setJunctionType(Instruction.JunctionType jt){
        SpokenGuidance$SpokenInstructionData$JunctionType sjt = null;
        if(null!=jt){
            switch(jt){
            case BIFURCATION:
                sjt = SpokenGuidance$SpokenInstructionData$JunctionType.BIFURCATION;
                break;
            case REGULAR:
                sjt = SpokenGuidance$SpokenInstructionData$JunctionType.REGULAR;
                break;
            case ROUNDABOUT:
                sjt = SpokenGuidance$SpokenInstructionData$JunctionType.ROUNDABOUT;
                break;
            default:
                break;  
            }
        }
        // Always writes, so passing null clears the junction type.
        instructionData.setJunctionType(sjt);
        return this;
    }
    
    /**
     * Maps the eight listed turn directions one-to-one by name. For example, SHARP_LEFT becomes
     * Direction.SHARP_LEFT.
     */
    public SigSpokenInstructionDataAdapter setTurnDirection(Instruction.Direction direction){
        SpokenGuidance$SpokenInstructionData$Direction sdir = null;
        if(null!=direction){
            switch(direction){
                case BEAR_LEFT:
                    sdir = SpokenGuidance$SpokenInstructionData$Direction.BEAR_LEFT;
                    break;
                    
                case BEAR_RIGHT:
                    sdir = SpokenGuidance$SpokenInstructionData$Direction.BEAR_RIGHT;
                    break;
                    
                case LEFT:
                    sdir = SpokenGuidance$SpokenInstructionData$Direction.LEFT;
                    break;
                    
                case RIGHT:
                    sdir = SpokenGuidance$SpokenInstructionData$Direction.RIGHT;
                    break;
                    
                case U_TURN:
                    sdir = SpokenGuidance$SpokenInstructionData$Direction.U_TURN;
                    break;
                    
                case SHARP_LEFT:
                    sdir = SpokenGuidance$SpokenInstructionData$Direction.SHARP_LEFT;
                    break;
                    
                case SHARP_RIGHT:
                    sdir = SpokenGuidance$SpokenInstructionData$Direction.SHARP_RIGHT;
                    break;
                    
                case STRAIGHT:
                    sdir = SpokenGuidance$SpokenInstructionData$Direction.STRAIGHT;
                    break;
                    
                // Unlisted directions leave sdir at null, which is then written below.
                default:
                    break;
            }
        }
        // Written unconditionally, so a null or unlisted direction replaces any earlier turn
        // direction with null.
        instructionData.setTurnDirection(sdir);
        return this;
    }
    
    /**
     * Forwards the speed value as is; no unit conversion or range check is applied here.
     */
    public SigSpokenInstructionDataAdapter setSpeed(int speed){
        instructionData.setSpeed(speed);
        return this;
    }
    
    /**
     * Accepts at most 2 similar side roads. The check has no lower bound, so 0 and negative values
     * are forwarded unchanged.
     */
    public SigSpokenInstructionDataAdapter setSimilarSideRoads(int numberOfSideRoads){
        // Example: 2 is stored, while 3 throws IllegalArgumentException before the wrapped object
        // is touched.
        if (numberOfSideRoads > 2){
            throw new IllegalArgumentException("bad number of side roads: " + numberOfSideRoads);
        }
        instructionData.setSimiliarSideRoadsNumber(numberOfSideRoads);
        return this;
    }
    
    /**
     * Splits a formatted Distance into a numeric value and a spoken unit.
     */
    public SigSpokenInstructionDataAdapter setDistance(Distance distance){
        // A null distance makes this a no-op: neither the distance nor its unit is written, so
        // earlier values survive.
        if(null!=distance){
            instructionData.setDistanceToManeuver(distance.getDistance());
            Unit unit = distance.getUnit();
            
            // Unlike setFollowDistance, this path has no default unit: a null or unlisted unit
            // stores null.
            SpokenGuidance$SpokenInstructionData$DistanceUnit du = null;
            if(null!=unit){
                switch(unit){
                    
                case METERS:
                    du = SpokenGuidance$SpokenInstructionData$DistanceUnit.METERS;
                    break;
                    
                case KILOMETERS:
                    du = SpokenGuidance$SpokenInstructionData$DistanceUnit.KILOMETERS;
                    break;
                    
                case FEET:
                    du = SpokenGuidance$SpokenInstructionData$DistanceUnit.FEET;
                    break;
                    
                case YARDS:
                    du = SpokenGuidance$SpokenInstructionData$DistanceUnit.YARDS;
                    break;
                    
                case MILES:
                    du= SpokenGuidance$SpokenInstructionData$DistanceUnit.MILES;
                    break;
                    
                default:
                    break;
                }
            }
            
            // The unit is written only inside the non-null branch, so it always changes together
            // with the distance value.
            instructionData.setDistanceUnit(du);
        }
        return this;
    }
    
    /**
     * Forwards the roundabout exit index unchanged; no range check is made here.
     */
    public SigSpokenInstructionDataAdapter setRoundaboutExitNumber(int exitNumber){
        instructionData.setRounaboutExitNumber(exitNumber);
        return this;
    }
    
    /**
     * Stores the message type directly, since it is already a SpokenGuidance enum and needs no
     * conversion.
     */
    public SigSpokenInstructionDataAdapter setMessageType(SpokenGuidance$MessageType messageType){
        instructionData.setMessageType(messageType);
        return this;
    }
    
    /**
     * The spoken combine flag depends on both arguments. For the main instruction, the route's
     * combine value is mapped by name. For any other instruction, the result is
     * SECOND_PART_OF_COMBINED_MESSAGE.
     */
    public SigSpokenInstructionDataAdapter setCombinedWithNext(Instruction.CombinedWithNext combined, boolean isMainInstruction){
        SpokenGuidance$SpokenInstructionData$CombineInstruction ci = null;
        // A null combined value stores null regardless of isMainInstruction.
        if(null != combined){
            // Only the main instruction looks at which kind of combining applies. Example:
            // COMBINED_WITH_NEXT_EARLY_WARNING with true gives
            // COMBINE_WITH_NEXT_EARLY_WARNING_MESSAGE.
            if(true == isMainInstruction){
                switch(combined){
                case NOT_COMBINED:
                    ci = SpokenGuidance$SpokenInstructionData$CombineInstruction.NO_COMBINE;
                    if(Log.D)
                    {
                    }
                    break;
                    
                case COMBINED_WITH_NEXT_EARLY_WARNING:
                    ci = SpokenGuidance$SpokenInstructionData$CombineInstruction.COMBINE_WITH_NEXT_EARLY_WARNING_MESSAGE;
                    break;
                    
                case COMBINED_WITH_NEXT_MAIN_MESSAGE:
                    ci = SpokenGuidance$SpokenInstructionData$CombineInstruction.COMBINE_WITH_NEXT_MAIN_MESSAGE;
                    if(Log.D)
                    {
                    }
                    break;
                    
                default:
                    break;   
                }
            }
            else{
                // Any non-null combined value, including NOT_COMBINED, is marked as a second part
                // when isMainInstruction is false.
                ci = SpokenGuidance$SpokenInstructionData$CombineInstruction.SECOND_PART_OF_COMBINED_MESSAGE;
            }
        }
        // Written unconditionally, so null clears a previous combine setting.
        instructionData.setCombinedWithNext(ci);
        
        return this;
    }
    
    /**
     * Links another spoken data object as the next instruction. The object is stored by reference
     * and is not converted.
     */
    public SigSpokenInstructionDataAdapter setNextInstruction(SpokenGuidance$SpokenInstructionData spokenInstructionData){
        instructionData.setNextInstruction(spokenInstructionData);
        return this;
    }    
    
    /**
     * The early-warning, main and confirmation setters share toInstructionMessageId, so all three
     * slots map the same message constants the same way.
     */
    public SigSpokenInstructionDataAdapter setEarlyWarningMessage(Instruction.InstructionMessage instruction){
        instructionData.setEarlyWarningMessage(toInstructionMessageId(instruction));
        return this;
    }
    
    public SigSpokenInstructionDataAdapter setMainMessage(Instruction.InstructionMessage instruction){
        instructionData.setMainMessage(toInstructionMessageId(instruction));
        return this;
    }
    
    public SigSpokenInstructionDataAdapter setConfirmationMessage(Instruction.InstructionMessage instruction){
        instructionData.setConfirmationMessage(toInstructionMessageId(instruction));
        return this;
    }
    
    /**
     * Unlike most setters here, there is no null guard. The argument must be non-null, because
     * switching on a null enum throws NullPointerException.
     */
    public SigSpokenInstructionDataAdapter setLandmarkPosition(Instruction.LandmarkPosition landmarkPosition){
        SpokenGuidance$SpokenInstructionData$LandmarkPosition lp = null;
        switch(landmarkPosition){
        case AT_THE_END_OF_THE_ROAD:
            lp = SpokenGuidance$SpokenInstructionData$LandmarkPosition.AT_THE_END_OF_THE_ROAD;
            break;
        case NONE:
            lp = SpokenGuidance$SpokenInstructionData$LandmarkPosition.NONE;
            break;
        // Any position other than the two listed stores null.
        default:
            break;
        }
        instructionData.setLandmarkPosition(lp);
        return this;
      }

    /**
     * Precondition: distance must be non-null, because getDistance is called before any check.
     */
    public SigSpokenInstructionDataAdapter setFollowDistance(Distance distance){
        instructionData.setFollowDistance(distance.getDistance());
        // Defaults to METERS, so a null or unlisted unit still stores a concrete unit, unlike
        // setDistance.
        SpokenGuidance$SpokenInstructionData$DistanceUnit du = SpokenGuidance$SpokenInstructionData$DistanceUnit.METERS;
        
        Unit unit = distance.getUnit();
        if(null!=unit){
            switch(unit){
            
            case METERS:
                du = SpokenGuidance$SpokenInstructionData$DistanceUnit.METERS;
                break;
                
            case KILOMETERS:
                du = SpokenGuidance$SpokenInstructionData$DistanceUnit.KILOMETERS;
                break;
                
            case FEET:
                du = SpokenGuidance$SpokenInstructionData$DistanceUnit.FEET;
                break;
                
            case YARDS:
                du = SpokenGuidance$SpokenInstructionData$DistanceUnit.YARDS;
                break;
                
            case MILES:
                du= SpokenGuidance$SpokenInstructionData$DistanceUnit.MILES;
                break;
                
            default:
                break;   
            }
        }
        
        // The distance value and its unit are always written together.
        instructionData.setFollowDistanceUnit(du);
        return this;
    }
    
    /**
     * Precondition: roadType must be non-null, or the switch throws NullPointerException.
     */
    public SigSpokenInstructionDataAdapter setRoadForm(Road.RoadType roadType){
        // REGULAR is both the initial value and the default branch, so any road type without its
        // own case is spoken as a regular road.
        SpokenGuidance$SpokenInstructionData$RoadForm roadForm = SpokenGuidance$SpokenInstructionData$RoadForm.REGULAR;
        switch(roadType){
        case FREEWAY:
            roadForm = SpokenGuidance$SpokenInstructionData$RoadForm.FREEWAY;
            break;
        case FERRY:
            roadForm = SpokenGuidance$SpokenInstructionData$RoadForm.FERRY;
            break;
        
        // TOLL has no spoken road form of its own and is stored as FREEWAY.
        case TOLL:
            roadForm = SpokenGuidance$SpokenInstructionData$RoadForm.FREEWAY;
            break;
        default:
            roadForm = SpokenGuidance$SpokenInstructionData$RoadForm.REGULAR;
            break;
         
        }
        
        instructionData.setRoadForm(roadForm);
        return this;
    }
    
    /**
     * Shared by the three message setters. It returns the spoken message id with the same constant
     * name as the route message. The only renamed constant is WAYPOINT_REACHED.
     */
    private static SpokenGuidance$SpokenInstructionData$InstructionMessageId toInstructionMessageId(
            Instruction.InstructionMessage instruction){
        // Stays null when the input is null or has no case below, so callers store null for those
        // inputs.
        SpokenGuidance$SpokenInstructionData$InstructionMessageId instructionId = null;

        if (instruction != null) {
            switch (instruction) {
            case ARRIVE:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.ARRIVE;
                break;

            case ARRIVE_LEFT:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.ARRIVE_LEFT;
                break;

            case ARRIVE_RIGHT:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.ARRIVE_RIGHT;
                break;

            case DEPART:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.DEPART;
                break;

            case STRAIGHT:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.STRAIGHT;
                break;

            case KEEP_RIGHT:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.KEEP_RIGHT;
                break;

            case BEAR_RIGHT:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.BEAR_RIGHT;
                break;

            case TURN_RIGHT:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.TURN_RIGHT;
                break;

            case SHARP_RIGHT:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.SHARP_RIGHT;
                break;

            case KEEP_LEFT:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.KEEP_LEFT;
                break;

            case BEAR_LEFT:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.BEAR_LEFT;
                break;

            case TURN_LEFT:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.TURN_LEFT;
                break;

            case SHARP_LEFT:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.SHARP_LEFT;
                break;

            case MAKE_UTURN:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.MAKE_UTURN;
                break;

            case ENTER_MOTORWAY:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.ENTER_MOTORWAY;
                break;

            case ENTER_FREEWAY:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.ENTER_FREEWAY;
                break;

            case ENTER_HIGHWAY:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.ENTER_HIGHWAY;
                break;

            case TAKE_EXIT:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.TAKE_EXIT;
                break;

            case MOTORWAY_EXIT_LEFT:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.MOTORWAY_EXIT_LEFT;
                break;

            case MOTORWAY_EXIT_RIGHT:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.MOTORWAY_EXIT_RIGHT;
                break;

            case TAKE_FERRY:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.TAKE_FERRY;
                break;

            case AHEAD_KEEP_RIGHT:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.AHEAD_KEEP_RIGHT;
                break;

            case AHEAD_RIGHT_TURN:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.AHEAD_RIGHT_TURN;
                break;

            case AHEAD_KEEP_LEFT:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.AHEAD_KEEP_LEFT;
                break;

            case AHEAD_LEFT_TURN:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.AHEAD_LEFT_TURN;
                break;

            case AHEAD_UTURN:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.AHEAD_UTURN;
                break;

            case AHEAD_EXIT:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.AHEAD_EXIT;
                break;

            case AHEAD_EXIT_RIGHT:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.AHEAD_EXIT_RIGHT;
                break;

            case AHEAD_EXIT_LEFT:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.AHEAD_EXIT_LEFT;
                break;

            case AHEAD_TAKE_FERRY:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.AHEAD_TAKE_FERRY;
                break;

            case TAKE_NTH_RIGHT:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.TAKE_NTH_RIGHT;
                break;

            case TAKE_NTH_LEFT:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.TAKE_NTH_LEFT;
                break;

            case ROUNDABOUT_CROSS:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.ROUNDABOUT_CROSS;
                break;

            case ROUNDABOUT_RIGHT:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.ROUNDABOUT_RIGHT;
                break;

            case ROUNDABOUT_LEFT:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.ROUNDABOUT_LEFT;
                break;

            case ROUNDABOUT_BACK:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.ROUNDABOUT_BACK;
                break;

            case TRY_MAKE_UTURN:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.TRY_MAKE_UTURN;
                break;

            case FOLLOW:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.FOLLOW;
                break;

            case SWITCH_PARALLEL_ROAD:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.SWITCH_PARALLEL_ROAD;
                break;

            case SWITCH_MAIN_ROAD:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.SWITCH_MAIN_ROAD;
                break;

            case ENTRANCE_RAMP:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.ENTRANCE_RAMP;
                break;
                
            case WAYPOINT_APPROACH:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.WAYPOINT_APPROACH;
                break;
                
            case WAYPOINT_LEFT:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.WAYPOINT_LEFT;
                break;
                
            case WAYPOINT_RIGHT:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.WAYPOINT_RIGHT;
                break;
                
            // The spoken enum uses WAYPOINT for this message rather than a WAYPOINT_REACHED
            // constant.
            case WAYPOINT_REACHED:
                instructionId = SpokenGuidance$SpokenInstructionData$InstructionMessageId.WAYPOINT;
                break;
                
            // Unknown messages leave instructionId at null.
            default:
                if(Log.W)
                {
                new StringBuilder(
                        "getInstructionMessageId - Unknown instruction: ")
                        .append(instruction);
                }
            }
        }

        return instructionId;
    }
    
    /**
     * The single data object that every setter writes into. It is assigned only in the
     * constructor, and it is package-private, so code in the same package can also reach it
     * directly.
     */
    SpokenGuidance$SpokenInstructionData instructionData;
}
