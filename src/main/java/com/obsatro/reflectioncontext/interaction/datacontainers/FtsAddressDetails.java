/*
 * Turns a search address-details record into at most one of three typed detail objects, chosen by
 * the record's address type code, and keeps the code alongside it. The constructor reads the type,
 * fills the matching field and passes itself as that object's owner. toString, hashCode and equals
 * then work from the type code and the three detail fields.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSAddressDetails;
import com.obsatro.reflectioncontext.utils.EqualsUtils;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch;

public class FtsAddressDetails {
    private final short addressType;
    private FtsAddressDetails$EFTSAddressTypeMapCode mapCodeDetails;
    private FtsAddressDetails$EFTSAddressTypePlace placeDetails;
    private FtsAddressDetails$EFTSAddressTypeStreet streetDetails;

    public FtsAddressDetails(iFreeTextSearch$TFTSAddressDetails details) throws ReflectionBadParameterException {
        // The type code is kept as given even when it matches none of the known cases, so equality
        // and hashing still tell unrecognised types apart.
        addressType = details.addressType;

        // Address types: 1 = street, 2 = place, 3 = map code
        switch (details.addressType) {
            // Only the accessor for the matching type is called, so data for the other two types
            // is never read. Any ReflectionBadParameterException declared here can come only from
            // these accessor calls.
            case 1:
                streetDetails = new FtsAddressDetails$EFTSAddressTypeStreet(this,
                        details.getEFTSAddressTypeStreet().streetName,
                        details.getEFTSAddressTypeStreet().houseNumber
                );
                break;
            case 3:
                mapCodeDetails = new FtsAddressDetails$EFTSAddressTypeMapCode(this,
                        details.getEFTSAddressTypeMapCode().closestStreetName
                );
                break;
            case 2:
                placeDetails = new FtsAddressDetails$EFTSAddressTypePlace(this,
                        details.getEFTSAddressTypePlace().placeName
                );
                break;
            // An unrecognised type leaves all three detail fields null.
            default:
        }
    }

    @Override
    public String toString() {
        String out;

        // The type code picks which detail object to read. For codes 1, 2 and 3 the constructor
        // always filled that field, so the matching getter has an object to call.
        switch (addressType) {
        case 1:
            out = "streetName: " + streetDetails.getStreetName()
                + "houseNumber: " + streetDetails.getHouseNumber();
            break;
        case 3:
            out = "closestStreetName: " + mapCodeDetails.getClosestStreetName();
            break;
        case 2:
            out = "placeName: " + placeDetails.getPlaceName();
            break;
        default:
            out = "Unknown address type.";
        }

        return out;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // At least two of the three detail fields are null in any built instance and add 0, so the
        // hash depends on the type code and the one filled detail, if any.
        result = prime * result + addressType;
        result = prime * result + (mapCodeDetails == null
                ? 0 : mapCodeDetails.hashCode());
        result = prime * result + (placeDetails == null
                ? 0 : placeDetails.hashCode());
        result = prime * result + (streetDetails == null
                ? 0 : streetDetails.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof FtsAddressDetails)) {
            return false;
        }

        FtsAddressDetails other = (FtsAddressDetails) obj;

        if (!EqualsUtils.equalInts(addressType, other.addressType)) {
            return false;
        }

        if (!EqualsUtils.equalObjects(mapCodeDetails, other.mapCodeDetails)) {
            return false;
        }

        if (!EqualsUtils.equalObjects(placeDetails, other.placeDetails)) {
            return false;
        }

        if (!EqualsUtils.equalObjects(streetDetails, other.streetDetails)) {
            return false;
        }

        return true;
    }
}
