package com.obsatro.navui.sigtaskkit.location;

import com.obsatro.navui.sigtaskkit.route.SigCountry;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMapCodeDetails;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchAddressRecord;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSStreetDetails;

/**
 * Builder for {@link SigAddress2} instances.
 */
public class SigAddress2Builder {

    private String houseNumber;
    private String buildingName;
    private String apartmentName;
    private String streetName;
    private String localityName;
    private String cityName; 
    private String postCode;
    private String countryName;
    private String countryISOCode;
    private String provinceName;
    private String stateName;
    private String stateAbbreviation;
    private String countyName;
    private String districtName; 
    private String crossing;
  
    /**
     * Constructor
     */
    public SigAddress2Builder() {
    }
    
    /**
     * Returns a new SigAddress2 instance based on the values set via setters.
     */
    public SigAddress2 build() {
        // A country is only created when an ISO code is set. A country name without an ISO code is
        // dropped.
        SigCountry newCountry = null;
        if (this.countryISOCode != null) {            
            newCountry = new SigCountry(this.countryName, ISO3166Map.getCountryId(this.countryISOCode));
        }
        
        SigAddress2 address = null;        
        // Returns null when none of these fields is set, so callers must handle null. crossing and
        // countryName are not checked, so a builder with only one of them set still yields null.
        if ((this.houseNumber != null) || (this.buildingName != null) || (this.apartmentName != null) 
                || (this.streetName != null) || (this.localityName != null) || (this.cityName != null)
                || (this.postCode != null) || (this.provinceName != null) || (this.stateName != null)
                || (this.stateAbbreviation != null) || (this.countyName != null) || (this.districtName != null)
                || (newCountry != null)) {
            address = new SigAddress2(this.houseNumber, this.buildingName, this.apartmentName, this.streetName,
                    this.localityName, this.cityName, this.postCode, newCountry, this.provinceName, this.stateName,
                    this.stateAbbreviation, this.countyName, this.districtName, this.crossing);
        }
          
        return address;        
    }
    
    /**
     * Joins the values with ", ". For example, {"A","B","C"} gives "A, B, C" and an empty array
     * gives "".
     */
    private static String join(String[] values) {
        String result;
        
        if (values.length > 0) {
            final StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < values.length; i++) {
                buffer.append(values[i]);
                if (i < (values.length - 1)) {
                    buffer.append(", ");
                }
            }
            result = buffer.toString();
        } else {
            result = "";
        }
        return result;
    }
    

    /**
     * Returns a new SigAddress2 instance built from a free text search address record.
     * @param record A record with address information.
     * @return An address.
     */
    public static SigAddress2 buildFromTFTSAddressRecord(iFreeTextSearch$TFTSMatchAddressRecord record) {
        // These default to "" rather than null, so parts the record does not fill read as absent
        // through hasText.
        String streetName = "";
        String cityName = "";
        String houseNumber = "";
        String postCode = "";
        String localityName = "";
        try {
            // Per the case comments, 1 is street, 2 is place and 3 is map code. Any other value
            // only trips the assertion when assertions are enabled; otherwise these fields stay ""
            // and only post code, country and state code are filled.
            switch (record.addressDetails.addressType) {
            case 1: // street
                iFreeTextSearch$TFTSStreetDetails eftsAddressTypeStreet = record.addressDetails.getEFTSAddressTypeStreet();
                // A missing house number becomes "". The street name is copied as is and may be
                // null.
                houseNumber = (eftsAddressTypeStreet.houseNumber != null) ? eftsAddressTypeStreet.houseNumber : "";
                streetName = eftsAddressTypeStreet.streetName;
                cityName = join(record.place);
                break;
            case 2: // place
                cityName = record.addressDetails.getEFTSAddressTypePlace().placeName;
                if (record.place.length > 0) {
                    StringBuilder locality = new StringBuilder();
                    for (int i = 0; i < record.place.length; i++) {
                        // The locality lists every place entry except the city name, separated by
                        // ", ". For example, with place {"A","B","C"} and city "C", the loop
                        // builds "A, B, " and the last step trims it to "A, B". With place {"C"},
                        // the result is "".
                        if (!ComparisonUtil.isEqual(record.place[i], cityName)) {
                            locality.append(record.place[i]);
                            if (i < (record.place.length - 1)) {
                                locality.append(", ");
                            }
                        } else if (i == (record.place.length - 1) && i > 0) {
                            // Last element is the same as the city name, so trim the trailing ", "
                            locality.setLength(locality.length() - 2);
                        }
                    }
                    localityName = locality.toString();
                }
                break;
            case 3: // map code
                iFreeTextSearch$TFTSMapCodeDetails eftsAddressTypeMapCode = record.addressDetails.getEFTSAddressTypeMapCode();
                StringBuilder streetNameBuilder = new StringBuilder();
                // The street name is the map code, followed by a space and the closest street name
                // only when that name is non-empty. For example, code "M" with closest street "S"
                // gives "M S".
                streetNameBuilder.append(record.mapCode);
                if (ComparisonUtil.isNotEmpty(eftsAddressTypeMapCode.closestStreetName)) {
                    streetNameBuilder.append(" ");
                    streetNameBuilder.append(eftsAddressTypeMapCode.closestStreetName);
                }
                streetName = streetNameBuilder.toString();
                cityName = join(record.place);
                break;
            default:
                assert (false) : "Unexpected address type " + (int) record.addressDetails.addressType + " in setAddress.";
            }

            // Post codes are joined with ", " in the same way as join().
            if (record.postalCode.length > 0) {

                StringBuilder postCodeBuilder = new StringBuilder();
                for (int i = 0; i < record.postalCode.length; i++) {
                    postCodeBuilder.append(record.postalCode[i]);
                    if (i < (record.postalCode.length - 1)) {
                        postCodeBuilder.append(", ");
                    }
                }
                postCode = postCodeBuilder.toString();
            }
        } catch (ReflectionBadParameterException ex) {
            // A ReflectionBadParameterException raised while reading the record reaches callers
            // only as a TaskException.
            throw new TaskException(ex);
        }
        // Unlike build(), this never returns null. Building, apartment, province, state name,
        // county, district and crossing are always "". The state code goes into the state
        // abbreviation, and the country has an empty name.
        return new SigAddress2(houseNumber, "", "", streetName, localityName, cityName, postCode,
                new SigCountry("", ISO3166Map.getCountryId(record.countryCode)), "", "", record.stateCode, "", "", "");
    }
    
    /**
     * Sets the house number
     * 
     * @param   houseNumber     The house number
     * @return  SigAddress2Builder
     */
    public SigAddress2Builder setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
        return this;
    }
    
    /**
     * Sets the street name
     * 
     * @param   streetName  The name of the street
     * @return  SigAddress2Builder 
     */
    public SigAddress2Builder setStreetName(String streetName) {
        this.streetName = streetName;
        return this;
    }
    
    /**
     * Sets the city name
     * 
     * @param   cityName  The name of the city
     * @return  SigAddress2Builder  
     */
    public SigAddress2Builder setCityName(String cityName) {
        this.cityName = cityName;
        return this;
    }
    
    /**
     * Sets the post code
     * 
     * @param   postCode    The post code
     * @return  SigAddress2Builder 
     */
    public SigAddress2Builder setPostCode(String postCode) {
        this.postCode = postCode;
        return this;
    }
    
    /**
     * Sets country name
     * 
     * @param   countryName     The name of the country
     * @return  SigAddress2Builder 
     */
    public SigAddress2Builder setCountryName(String countryName) {
        this.countryName = countryName;
        return this;
    }
    
    /**
     * Only this setter makes build() create a country.
     */
    public SigAddress2Builder setCountryISOCode(String countryISOCode) {
        this.countryISOCode = countryISOCode;
        return this;
    }

    /**
     * Sets province name
     * 
     * @param   provinceName    The name of the province
     * @return  SigAddress2Builder 
     */
    public SigAddress2Builder setProvinceName(String provinceName) {
        this.provinceName = provinceName;
        return this;
    }
    
    /**
     * Sets state name
     * 
     * @param   stateName   The name of the state
     * @return  SigAddress2Builder 
     */
    public SigAddress2Builder setStateName(String stateName) {
        this.stateName = stateName;
        return this;
    }
    
    /**
     * Sets state abbreviation
     * 
     * @param   stateAbbreviation  The abbreviation of the state
     * @return  SigAddress2Builder 
     */
    public SigAddress2Builder setStateAbbreviation(String stateAbbreviation) {
        this.stateAbbreviation = stateAbbreviation;
        return this;
    }
    
    /**
     * Sets county name
     * 
     * @param   countyName  The name of the county
     * @return  SigAddress2Builder 
     */
    public SigAddress2Builder setCountyName(String countyName) {
        this.countyName = countyName;
        return this;
    }
    
    /**
     * Sets district name
     * 
     * @param   districtName    The name of the district
     * @return  SigAddress2Builder 
     */
    public SigAddress2Builder setDistrictName(String districtName) {
        this.districtName = districtName;
        return this;
    }

    /**
     * Sets locality name
     * 
     * @param localityName
     *            The name of the locality
     * @return  SigAddress2Builder 
     */
    public SigAddress2Builder setLocalityName(String localityName) {
        this.localityName = localityName;
        return this;
    }
    
    /**
     * Sets building name
     * 
     * @param buildingName
     *            The name of the building
     * @return  SigAddress2Builder 
     */
    public SigAddress2Builder setBuildingName(String buildingName) {
        this.buildingName = buildingName;
        return this;
    }
    
    /**
     * Sets apartment name
     * 
     * @param apartmentName
     *            The name of the apartment
     * @return  SigAddress2Builder 
     */
    public SigAddress2Builder setApartmentName(String apartmentName) {
        this.apartmentName = apartmentName;
        return this;
    }

    /**
     * Sets crossing value
     * 
     * @param crossing
     *            The name of the crossing
     * @return  SigAddress2Builder 
     */
    public SigAddress2Builder setCrossing(String crossing) {
        this.crossing = crossing;
        return this;
    }
    
    
}
