/*
 * An immutable description of one maneuver on a route: where it starts and how long it lasts, the
 * message and junction type, the turn angle, the multi-carriageway and toll flags, and the driving
 * side. All values come from the constructor and no getters are defined, so the object can only be
 * compared, hashed or printed. equals and hashCode cover all eight fields.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.interaction.enums.DrivingSide;
import com.obsatro.reflectioncontext.interaction.enums.JunctionType;
import com.obsatro.reflectioncontext.interaction.enums.RouteInstructionMessage;
import com.obsatro.reflectioncontext.utils.EqualsUtils;

/**
* Contains data of a single route instruction.
*/
public class RouteInstruction {
    private final long                  instructionOffset;
    private final long                  maneuverLength;
    private final RouteInstructionMessage       instructionMessage;
    private final JunctionType          junctionType;
    private final int                   turnAngle;
    private final boolean               multiCarriage;
    private final boolean               tollRoad;
    private final DrivingSide           drivingSide;

    /**
     * The two longs sit next to each other, and so do the two booleans. Swapping instructionOffset
     * with maneuverLength, or multiCarriage with tollRoad, still compiles, so callers must keep
     * this order.
     */
    public RouteInstruction(long instructionOffset, long maneuverLength, RouteInstructionMessage instructionMessage, JunctionType junctionType,
            int turnAngle, boolean multiCarriage, boolean tollRoad, DrivingSide drivingSide) {
        super();
        this.instructionOffset = instructionOffset;
        this.maneuverLength = maneuverLength;
        this.instructionMessage = instructionMessage;
        this.junctionType = junctionType;
        this.turnAngle = turnAngle;
        this.multiCarriage = multiCarriage;
        this.tollRoad = tollRoad;
        this.drivingSide = drivingSide;
    }

    @Override
    public String toString() {
        return "RouteInstruction [mInstructionOffset=" + instructionOffset + ", mManeuverLength=" + maneuverLength
                + ", mInstructionMessage=" + instructionMessage + ", mJunctionType=" + junctionType + ", mTurnAngle="
                + turnAngle + ", mMultiCarriage=" + multiCarriage + ", mTollRoad=" + tollRoad + ", mDrivingSide="
                + drivingSide + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((drivingSide == null) ? 0 : drivingSide.hashCode());
        result = prime * result + ((instructionMessage == null) ? 0 : instructionMessage.hashCode());
        result = prime * result + (int) (instructionOffset ^ (instructionOffset >>> 32));
        result = prime * result + ((junctionType == null) ? 0 : junctionType.hashCode());
        result = prime * result + (int) (maneuverLength ^ (maneuverLength >>> 32));
        // A flag adds 1231 when true and 1237 when false, the same constants Boolean.hashCode
        // uses, so a false flag still changes the hash.
        result = prime * result + (multiCarriage ? 1231 : 1237);
        result = prime * result + (tollRoad ? 1231 : 1237);
        // turnAngle is added as it is, so a negative angle lowers the sum. Int overflow in these
        // multiplications wraps around, which hashCode permits.
        result = prime * result + turnAngle;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if ( !(obj instanceof RouteInstruction) ) {
            return false;
        }
        RouteInstruction other = (RouteInstruction) obj;
        // The instanceof check admits subclass instances. The EqualsUtils helpers compare the
        // enums as objects, the offset and length as longs, the flags as booleans and the angle as
        // an int, and the && chain stops at the first mismatch.
        return EqualsUtils.equalObjects     ( this.drivingSide, other.drivingSide )
                && EqualsUtils.equalObjects ( this.instructionMessage, other.instructionMessage )
                && EqualsUtils.equalLongs   ( this.instructionOffset,other.instructionOffset )
                && EqualsUtils.equalObjects ( this.junctionType, other.junctionType )
                && EqualsUtils.equalLongs   ( this.maneuverLength, other.maneuverLength )
                && EqualsUtils.equalBooleans( this.multiCarriage, other.multiCarriage )
                && EqualsUtils.equalBooleans( this.tollRoad, other.tollRoad )
                && EqualsUtils.equalInts    ( this.turnAngle, other.turnAngle );
        
    }
    
    

}
