/*
 * Holds the street name and house number for a street-type address result, plus a reference back
 * to the FtsAddressDetails that created it.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

public class FtsAddressDetails$EFTSAddressTypeStreet {
    /**
     * The owning address details.
     */
    final FtsAddressDetails addressDetails;

    private String streetName;
    private String houseNumber;

    /**
     * Both strings are stored as passed, null included, and the getters below return them
     * unchanged.
     */
    public FtsAddressDetails$EFTSAddressTypeStreet(FtsAddressDetails aAddressDetails,
                                                   String streetName,
                                                   String houseNumber) {
        addressDetails = aAddressDetails;
        this.streetName = streetName;
        this.houseNumber = houseNumber;
    }

    public final String getHouseNumber() {
        return houseNumber;
    }

    public final String getStreetName() {
        return streetName;
    }

    @Override
    public String toString() {
        return "houseNumber = " + houseNumber + ", streetName=" + streetName;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes houseNumber first, then streetName, so with both null the result is 31*(31*1+0)+0
        // = 961. The owner is left out because its own hashCode calls back into this object.
        result = prime * result + (houseNumber == null ? 0 : houseNumber.hashCode());
        result = prime * result + (streetName == null ? 0 : streetName.hashCode());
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        FtsAddressDetails$EFTSAddressTypeStreet other = (FtsAddressDetails$EFTSAddressTypeStreet) obj;
        // Each string field follows the same rule: null matches only null, otherwise String.equals
        // decides, and the first mismatch returns false.
        if (houseNumber == null) {
            if (other.houseNumber != null) {
                return false;
            }
        } else if (!houseNumber.equals(other.houseNumber)) {
            return false;
        }
        if (streetName == null) {
            if (other.streetName != null) {
                return false;
            }
        } else if (!streetName.equals(other.streetName)) {
            return false;
        }
        return true;
    }
}
