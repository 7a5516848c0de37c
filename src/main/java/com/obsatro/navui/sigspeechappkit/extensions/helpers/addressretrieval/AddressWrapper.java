package com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval;

import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps address data from a DataObject providing access to address part IDs and orthographies.
 */
public class AddressWrapper {

    /**
     * The single value shared by every placeholder orthography element.
     */
    private final static Object emptyValue = "";

    private final Map<AddressPart, Number> addressPartIds; // Id values for the various address parts.
    private final Map<AddressPart, String> addressPartOrthographies; // Orthographies for the various address parts.
    private final DataObject addressData;

    /**
     * Wraps a DataObject containing address data.
     * 
     * @param addressData
     *            DataObject to wrap, holding the CITY, STATE, COUNTRY, STREET, CROSS_STREET and HOUSENUMBER IDs of an
     *            address. Missing IDs are treated as 0.
     */
    public AddressWrapper(DataObject addressData) {
        // The wrapped DataObject is changed in place. The constructor adds placeholder
        // orthographies, and setAddressPartOrthography() overwrites them.
        this.addressData = addressData;

        addressPartIds = new HashMap<AddressPart, Number>();
        addressPartOrthographies = new HashMap<AddressPart, String>();

        for (AddressPart part : AddressPart.values()) {
            final String idDescriptor = part.getIdPropertyName();
            // Ids are parsed as int, and a non-numeric or out-of-range value throws
            // NumberFormatException. A missing id is stored as Integer 0, which every equals(0)
            // check in this class depends on.
            addressPartIds.put(part, addressData.hasProperty(idDescriptor) ? Integer.parseInt(addressData.getProperty(idDescriptor).getValue()
                    .toString()) : 0);
            // Create an empty orthography element for every part with a non-zero id, except the house number.
            if (part != AddressPart.HOUSENUMBER && !getAddressPartId(part).equals(0)) {
                // HOUSENUMBER is skipped because its orthography and id share the property name
                // "housenum", so a placeholder would overwrite the id. For every other part, the
                // placeholder guarantees the key exists even if no orthography ever arrives.
                DataObject emptyOrthography = new DataObject(emptyValue);
                this.addressData.setProperty(part.getOrthographyPropertyName(), emptyOrthography);
            }
        }
    }

    /**
     * Returns the Id of an address part.
     * 
     * @param part
     *            Address part to be retrieved.
     * @return Id of the address part.
     */
    public Number getAddressPartId(AddressPart part) {
        return addressPartIds.get(part);
    }

    /**
     * Sets the Orthography of an address part.
     * 
     * @param part
     *            Address part to set the orthography of.
     * @param value
     *            Orthography value.
     */
    public void setAddressPartOrthography(AddressPart part, String value) {
        DataObject newOrthography = new DataObject(value);
        // For HOUSENUMBER this replaces the id property, since both use "housenum".
        addressData.setProperty(part.getOrthographyPropertyName(), newOrthography);
        if (Log.verboseEnabled) {
            new StringBuilder(" Setting ").append(part.getOrthographyPropertyName()).append(" value ")
                    .append(newOrthography.getValue());
        }
        addressPartOrthographies.put(part, value);
    }

    /**
     * Returns the Orthography of an address part.
     * 
     * @param part
     *            Address part to get the orthography of.
     * @return Orthography of the address part.
     */
    public String getAddressPartOrthography(AddressPart part) {
        // Returns null for a part whose orthography was never set.
        return addressPartOrthographies.get(part);
    }

    /**
     * Determines whether all the part IDs of the DataObject passed in the constructor are zero.
     */
    public boolean isAddressEmpty() {
        // equals(0) matches only because the constructor stores Integer values; a Long 0 would not
        // be equal.
        return addressPartIds.get(AddressPart.COUNTRY).equals(0) && addressPartIds.get(AddressPart.STATE).equals(0)
                && addressPartIds.get(AddressPart.CITY).equals(0) && addressPartIds.get(AddressPart.STREET).equals(0)
                && addressPartIds.get(AddressPart.HOUSENUMBER).equals(0)
                && addressPartIds.get(AddressPart.CROSS_STREET).equals(0);
    }

    /**
     * Address parts
     */
    public enum AddressPart {
        /**
         * Each constant pairs its orthography property name with its id property name in the
         * DataObject.
         */
        COUNTRY("country", "country_id"), STATE("state", "state_id"), CITY("city", "city_id"), STREET("street",
                "street_id"), CROSS_STREET("crossing", "crossing_id"), HOUSENUMBER("housenum", "housenum");

        private final String orthographyPropertyName;
        private final String idPropertyName;

        private AddressPart(String orthographyPropertyName, String idPropertyName) {
            this.orthographyPropertyName = orthographyPropertyName;
            this.idPropertyName = idPropertyName;
        }

        public final String getOrthographyPropertyName() {
            return orthographyPropertyName;
        }

        public final String getIdPropertyName() {
            return idPropertyName;
        }
    }
}
