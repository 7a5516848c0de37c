/*
 * Holds one spoken route instruction, set once through the constructor and compared by value. It
 * records the route offset, main message enum, street name, CombineWithNext value, exit and road
 * numbers, and roundabout exit number. Fields are private and have no setters, so an instance does
 * not change after construction.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.interaction.enums.CombineWithNext;
import com.obsatro.reflectioncontext.interaction.enums.RouteInstructionMessage;
import com.obsatro.reflectioncontext.utils.EqualsUtils;

public class SpeechInstruction {
	private int routeOffset;
	private RouteInstructionMessage mainMessage;
	private String streetName;
	private CombineWithNext combineWithNext;
	private String exitNumber;
	private int roundaboutExitNumber;
	private String roadNumber;

	/**
	 * Stores the arguments as given with no null or range checks, so the string and enum fields
	 * may be null.
	 */
	public SpeechInstruction(int routeOffset, RouteInstructionMessage mainMessage, String streetName,
			CombineWithNext combineWithNext, String exitNumber, int roundaboutExitNumber, String roadNumber) {
		this.routeOffset = routeOffset;
		this.mainMessage = mainMessage;
		this.streetName = streetName;
		this.combineWithNext = combineWithNext;
		this.exitNumber = exitNumber;
		this.roundaboutExitNumber = roundaboutExitNumber;
		this.roadNumber = roadNumber;
	}

	@Override
	public String toString() {
		return "SpeechInstruction [mRouteOffset=" + routeOffset + ", mMainMessage=" + mainMessage + ", mStreetName="
				+ streetName + ", mCombineWithNext=" + combineWithNext + ", mExitNumber=" + exitNumber
				+ ", mRoundaboutExitNumber=" + roundaboutExitNumber + ", mRoadNumber=" + roadNumber + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;

		int result = 1;

		// All seven fields feed the hash, with null mapped to 0, matching the fields that equals
		// compares.
		result = prime * result + (combineWithNext == null ? 0 : combineWithNext.hashCode());

		result = prime * result + (exitNumber == null ? 0 : exitNumber.hashCode());

		result = prime * result + (mainMessage == null ? 0 : mainMessage.hashCode());

		result = prime * result + (roadNumber == null ? 0 : roadNumber.hashCode());

		// Ints are added directly: with every other field null or zero, a roundaboutExitNumber of
		// 2 contributes 2 times 31 squared, which is 1922.
		result = prime * result + roundaboutExitNumber;

		result = prime * result + routeOffset;

		result = prime * result + (streetName == null ? 0 : streetName.hashCode());

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// A null argument fails instanceof and returns false. The class is not final, so subclass
		// instances can match.
		if (this == obj)
			return true;

		if (!(obj instanceof SpeechInstruction))
			return false;

		SpeechInstruction other = (SpeechInstruction) obj;

		if (!EqualsUtils.equalObjects(combineWithNext, other.combineWithNext))
			return false;

		if (!EqualsUtils.equalObjects(exitNumber, other.exitNumber))
			return false;

		if (!EqualsUtils.equalObjects(mainMessage, other.mainMessage))
			return false;

		if (!EqualsUtils.equalObjects(roadNumber, other.roadNumber))
			return false;

		if (!EqualsUtils.equalInts(roundaboutExitNumber, other.roundaboutExitNumber))
			return false;

		if (!EqualsUtils.equalInts(routeOffset, other.routeOffset))
			return false;

		// Reached only when the first six comparisons have passed.
		return EqualsUtils.equalObjects(streetName, other.streetName);
	}
}
