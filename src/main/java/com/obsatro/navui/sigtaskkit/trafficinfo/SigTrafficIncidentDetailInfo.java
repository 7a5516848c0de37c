package com.obsatro.navui.sigtaskkit.trafficinfo;

import com.obsatro.navui.util.ComparisonUtil;

import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.taskkit.traffic.TrafficIncident;

/**
 * A class holding a detailed information for a traffic incident.
 */
public class SigTrafficIncidentDetailInfo implements TrafficIncident.DetailedInformation {
    
    /** The reason of the incident. */
    private final String reason;
    
    /** The description of the incident. */
    private final String description;
    
    /** The start description of the incident. */
    private final String descriptionFrom;
    
    /** The end description of the incident. */
    private final String descriptionTo;
    
    /** The traffic effect of this incident */
    private final TrafficIncident.DetailedInformation.Effect effect;
    
    /** List of the causes */
    private final ArrayList<SigCause> causes;

    /**
     * Constructor.
     * 
     * @param reason the reason of the incident to set (might be null).
     * @param description the description of the incident to set (might be null).
     * @param descriptionFrom the start description of the incident to set (might be null).
     * @param descriptionTo the end description of the incident to set (might be null).
     */
    public SigTrafficIncidentDetailInfo(final String reason, final String description,
            final String descriptionFrom, final String descriptionTo) {
        // Effect stays null and the cause list starts empty.
        this(reason, description, descriptionFrom, descriptionTo, null, null);
    }

    /**
     * Constructor for a complete representation of the traffic incident detailed information.
     * 
     * @param reason the reason of the incident to set (might be null).
     * @param description the description of the incident to set (might be null).
     * @param descriptionFrom the start description of the incident to set (might be null).
     * @param descriptionTo the end description of the incident to set (might be null).
     * @param effect the traffic effect of the incident to set (might be null).
     * @param causes causes of the incident to set (might be null)
     */
    public SigTrafficIncidentDetailInfo(final String reason, final String description,
            final String descriptionFrom, final String descriptionTo, final TrafficIncident.DetailedInformation.Effect effect,
            final List<TrafficIncident.DetailedInformation.Cause> causes) {
        this.reason = reason;
        this.description = description;
        this.descriptionFrom = descriptionFrom;
        this.descriptionTo = descriptionTo;
        this.effect = effect;
        // The caller's list is not kept: each cause is rebuilt as a SigCause, so later changes to
        // that list do not reach this object. Null causes give an empty list; a null element
        // throws NullPointerException at getMainCause().
        this.causes = new ArrayList<>();
        if (causes != null) {
            for (TrafficIncident.DetailedInformation.Cause cause : causes) {
                this.causes.add(new SigCause(cause.getMainCause(), cause.getSubCause()));
            }
        }
    }

    @Override
    public String getReason() {
        return this.reason;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public String getDescriptionFrom() {
        return this.descriptionFrom;
    }

    @Override
    public String getDescriptionTo() {
        return this.descriptionTo;
    }

    @Override
    public TrafficIncident.DetailedInformation.Effect getEffect() {
        return this.effect;
    }

    @Override
    public List<TrafficIncident.DetailedInformation.Cause> getCauses() {
        // Returns a fresh list on each call, so callers may add or remove entries without
        // affecting this object.
        final List<TrafficIncident.DetailedInformation.Cause> result = new ArrayList<>();
        result.addAll(this.causes);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder str = new StringBuilder();
        str.append("SigTrafficIncidentDetailInfo(");
        // Null text fields print as None. Effect and causes are not printed.
        str.append("reason=").append((null == this.reason) ? "None" : this.reason);
        str.append(", desc=").append((null == this.description) ? "None" : this.description);
        str.append(", descFrom=").append((null == this.descriptionFrom) ? "None" : this.descriptionFrom);
        str.append(", descTo=").append((null == this.descriptionTo) ? "None" : this.descriptionTo);
        str.append(")");
        return str.toString();
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = true;
        if (obj != this) {
            // Accepts any DetailedInformation implementation and compares only the four text
            // fields through its getters. Effect and causes are not compared.
            if (obj instanceof TrafficIncident.DetailedInformation) {
                final TrafficIncident.DetailedInformation other = (TrafficIncident.DetailedInformation) obj;
                if (!ComparisonUtil.isEqual(this.description, other.getDescription()) || !ComparisonUtil.isEqual(this.reason, other.getReason()) || !ComparisonUtil.isEqual(this.descriptionFrom, other.getDescriptionFrom()) || !ComparisonUtil.isEqual(this.descriptionTo, other.getDescriptionTo())) {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 17;
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.reason);
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.description);
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.descriptionFrom);
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.descriptionTo);
        return result;
    }
}
