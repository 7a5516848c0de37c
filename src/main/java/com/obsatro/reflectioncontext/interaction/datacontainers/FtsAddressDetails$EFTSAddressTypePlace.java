/*
 * Holds the place name for a place-type address result and a reference back to the
 * FtsAddressDetails that built it.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

public class FtsAddressDetails$EFTSAddressTypePlace {
    /**
     * The owning address details.
     */
    final FtsAddressDetails addressDetails;

    private String placeName;

    public FtsAddressDetails$EFTSAddressTypePlace(FtsAddressDetails aAddressDetails, String placeName) {
        addressDetails = aAddressDetails;
        this.placeName = placeName;
    }

    public final String getPlaceName() {
        return placeName;
    }

    @Override
    public String toString() {
        return "placeName = " + placeName;
    }

    /**
     * Only placeName takes part in hashing and equality. The owner is excluded because the owner's
     * hashCode and equals reach into this object and would loop back.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (placeName == null ? 0 : placeName.hashCode());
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
        FtsAddressDetails$EFTSAddressTypePlace other = (FtsAddressDetails$EFTSAddressTypePlace) obj;
        // A null placeName equals only another null name; otherwise String.equals decides.
        if (placeName == null) {
            if (other.placeName != null) {
                return false;
            }
        } else if (!placeName.equals(other.placeName)) {
            return false;
        }
        return true;
    }
}
