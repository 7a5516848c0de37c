/*
 * Pairs a destination name with a numeric location handle and a LocationType, all set once in the
 * constructor and not changed by any method afterwards. equals and hashCode both use all three
 * fields, and hashCode treats a null name or type as 0.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.interaction.enums.LocationType;
import com.obsatro.reflectioncontext.utils.EqualsUtils;

public class RecentDestination {

    // CHECKSTYLE:OFF atributes order
    private String mName;
    private long mLocationHandle;
    private LocationType mLocationType;
    // CHECKSTYLE:ON

    public RecentDestination(final String name, final long locationHandle, final LocationType
            locationType) {
        this.mName = name;
        this.mLocationHandle = locationHandle;
        this.mLocationType = locationType;
    }

    @Override
    public String toString() {
        return "RecentDestination [mName=" + this.mName
                + ", mLocationHandle=" + this.mLocationHandle + ", mLocationType="
                + this.mLocationType + "]";
    }

    @Override
    public int hashCode() {
        // Combines handle, type and name with multiplier 31. Handle 5 with a null type and name
        // gives (31 + 5) * 31 = 1116, then 1116 * 31 = 34596.
        return ((((31 + (int) (this.mLocationHandle ^ (this.mLocationHandle >>> 32))) * 31)
                +
                (this.mLocationType == null ? 0 : this.mLocationType.hashCode())) * 31) +
                (this.mName != null ? this.mName.hashCode() : 0);
    }

    // CHECKSTYLE:OFF identical code warnings (value classes)
    @Override
    public boolean equals(final Object object) {
        boolean result = true;

        if (this == object) {
            result = true;
        } else if (!(object instanceof RecentDestination)) {
            result = false;
        } else {
            final RecentDestination receDestination = (RecentDestination) object;
            // All three fields must match; the handle is compared first, as a primitive long.
            if (!EqualsUtils.equalLongs(this.mLocationHandle, receDestination.mLocationHandle)
                    || !EqualsUtils.equalObjects(this.mLocationType, receDestination.mLocationType)
                    || !EqualsUtils.equalObjects(this.mName, receDestination.mName)) {
                result = false;
            }
        }
        return result;
    }
    // CHECKSTYLE:ON
}
