/*
 * Holds the text describing one traffic incident: a road name plus from, to and reason
 * descriptions. The three descriptions are always set together through one setter, so they change
 * as a group. All four strings are null until set and are compared by value.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

public class TrafficIncidentDetail {
	private String roadName;
	private String descriptionFrom;
	private String descriptionTo;
	private String descriptionReason;

	public final void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	/**
	 * Each argument replaces its field, so passing null clears that description.
	 */
	public final void setDescriptions(String descriptionFrom, String descriptionTo, String descriptionReason) {
		this.descriptionFrom = descriptionFrom;
		this.descriptionTo = descriptionTo;
		this.descriptionReason = descriptionReason;
	}

	@Override
	public String toString() {
		return "TrafficIncidentDetail [mRoadName=" + roadName + ", mDescriptionFrom=" + descriptionFrom
				+ ", mDescriptionTo=" + descriptionTo + ", mDescriptionReason=" + descriptionReason + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;

		int result = 1;

		// Each null string hashes as 0, so an instance with nothing set hashes to 31^4 = 923521.
		result = prime * result + (descriptionFrom == null ? 0 : descriptionFrom.hashCode());

		result = prime * result + (descriptionReason == null ? 0 : descriptionReason.hashCode());

		result = prime * result + (descriptionTo == null ? 0 : descriptionTo.hashCode());

		result = prime * result + (roadName == null ? 0 : roadName.hashCode());

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares the same four fields as hashCode; a null argument fails instanceof and returns
		// false.
		if (this == obj)
			return true;

		if (!(obj instanceof TrafficIncidentDetail))
			return false;

		TrafficIncidentDetail other = (TrafficIncidentDetail) obj;
		
		if (!EqualsUtils.equalObjects(descriptionFrom, other.descriptionFrom))
			return false;
		
		if (!EqualsUtils.equalObjects(descriptionReason, other.descriptionReason))
			return false;
		
		if (!EqualsUtils.equalObjects(descriptionTo, other.descriptionTo))
			return false;
		
		return EqualsUtils.equalObjects(roadName, other.roadName);
	}
}
