/*
 * Immutable record of one map-match candidate, holding the four fields the proxies read and write
 * in this order: ID, street name, road type, level.
 */
package com.obsatro.reflection2.iMapMatchCandidate;

public final class iMapMatchCandidate$TiMapMatchCandidateData
{
	public final long candidateId;
	public final String streetName;
	public final short roadType;
	public final byte level;
	
	public iMapMatchCandidate$TiMapMatchCandidateData(long candidateId, String streetName, short roadType, byte level)
	{
		this.candidateId = candidateId;
		this.streetName = streetName;
		this.roadType = roadType;
		this.level = level;
	}
}
