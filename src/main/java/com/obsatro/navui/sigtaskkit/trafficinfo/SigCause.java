/*
 * Holds one main cause and one sub cause for an incident's detailed information, fixed at
 * construction and read back through the interface getters. Either field may be null. Equality and
 * the hash code both depend on the pair of fields, so two causes with the same pair compare equal
 * and hash alike.
 */
package com.obsatro.navui.sigtaskkit.trafficinfo;

import com.obsatro.navui.util.ComparisonUtil;

import java.io.Serializable;
import com.obsatro.navui.taskkit.traffic.TrafficIncident;

/**
 * A common class storing cause of traffic incidents. Objects of this class are immutable.
 */
public class SigCause implements TrafficIncident.DetailedInformation.Cause, Serializable {

    private final TrafficIncident.DetailedInformation.Cause.MainCause mainCause;
    private final TrafficIncident.DetailedInformation.Cause.SubCause  subCause;

    /**
     * Constructor for the class.
     * 
     * @param mainCause A main cause of the traffic incident.
     * @param subCause A sub cause of the traffic incident.
     */
    public SigCause(final TrafficIncident.DetailedInformation.Cause.MainCause mainCause,
            final TrafficIncident.DetailedInformation.Cause.SubCause subCause) {
        this.mainCause = mainCause;
        this.subCause = subCause;
    }

    @Override
    public TrafficIncident.DetailedInformation.Cause.MainCause getMainCause() {
        return this.mainCause;
    }

    @Override
    public TrafficIncident.DetailedInformation.Cause.SubCause getSubCause() {
        return this.subCause;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = true;
        if (obj != this) {
            if (obj instanceof SigCause) {
                final SigCause other = (SigCause) obj;
                // A null field matches only a null field. Otherwise the other object's value
                // decides equality through its own equals. Because the check uses instanceof, a
                // subclass instance holding the same pair also compares equal.
                result = (other.mainCause == null ? this.mainCause == null : other.mainCause.equals(this.mainCause))
                        && (other.subCause == null ? this.subCause == null : other.subCause.equals(this.subCause));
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
        // Starting from 17 and multiplying by 31 at each step gives 31 × (31 × 17 + h1) + h2,
        // which is 16337 + 31·h1 + h2. So swapping the main and sub cause values changes the
        // result.
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.mainCause);
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.subCause);
        return result;
    }

}
