/*
 * Holds the closest street name for a map-code address result, together with a reference back to
 * the FtsAddressDetails that built it.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

public class FtsAddressDetails$EFTSAddressTypeMapCode {
    /**
     * The owning address details.
     */
    final FtsAddressDetails addressDetails;

    private String closestStreetName;

    public FtsAddressDetails$EFTSAddressTypeMapCode(FtsAddressDetails aAddressDetails,
            String closestStreetName) {
        addressDetails = aAddressDetails;
        this.closestStreetName = closestStreetName;
    }

    public final String getClosestStreetName() {
        return closestStreetName;
    }

    @Override
    public String toString() {
        return "closestStreetName = " + closestStreetName;
    }

    /**
     * Hashes only closestStreetName. The owning details are left out here and in equals and
     * toString, because the owner's own hashCode and equals call into this object, and including
     * the owner would recurse without end.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + (closestStreetName == null ? 0 : closestStreetName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares classes with getClass rather than instanceof, so a subclass instance never
        // equals an instance of this type.
        if (getClass() != obj.getClass()) {
            return false;
        }
        FtsAddressDetails$EFTSAddressTypeMapCode other = (FtsAddressDetails$EFTSAddressTypeMapCode) obj;
        if (closestStreetName == null) {
            if (other.closestStreetName != null) {
                return false;
            }
        } else if (!closestStreetName.equals(other.closestStreetName)) {
            return false;
        }
        return true;
    }
}
