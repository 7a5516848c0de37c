/*
 * Describes a direct cause of an incident: warning level, sub-cause, affected length, lane
 * restrictions and localised text, with unverifiedInformation as the only primitive field.
 */
package com.obsatro.reflection2.iTrafficFeed;

public final class iTrafficFeed$TiTrafficFeedDirectCause {
    /**
     * Severity of the cause.
     */
    public final Short warningLevel;

    /**
     * Whether the information is unverified.
     */

    public final boolean unverifiedInformation;


    /**
     * Subtype of the cause.
     */
    public final Short subCause;

    /**
     * Total length affected.
     */
    public final Long lengthAffected;

    /**
     * Lane restrictions per cause.
     */
    public final iTrafficFeed$TiTrafficFeedLaneRestrictions laneRestrictions;

    /**
     * Additional localised information
     */
    public final iTrafficFeed$TiTrafficFeedLocalisedShortString[]  additionalInfo;

    /**
     * Constructor.
     */
    public iTrafficFeed$TiTrafficFeedDirectCause(final Short warningLevel, final boolean unverifiedInformation, final Short subCause, final Long lengthAffected, final iTrafficFeed$TiTrafficFeedLaneRestrictions laneRestrictions, final iTrafficFeed$TiTrafficFeedLocalisedShortString[] additionalInfo) {
        super();
        // The boxed fields accept null for absent values, while unverifiedInformation is a
        // primitive boolean and so is always set; references and the array are stored as given,
        // without copies or checks.
        this.warningLevel = warningLevel;
        this.unverifiedInformation = unverifiedInformation;
        this.subCause = subCause;
        this.lengthAffected = lengthAffected;
        this.laneRestrictions = laneRestrictions;
        this.additionalInfo = additionalInfo;
    }
}
