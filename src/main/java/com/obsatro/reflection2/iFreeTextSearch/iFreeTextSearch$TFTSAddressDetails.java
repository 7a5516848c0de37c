package com.obsatro.reflection2.iFreeTextSearch;

import com.obsatro.reflection2.ReflectionBadParameterException;

/**
\brief A discriminated union of objects' details (attributes) depending on the address type
\detail addressType A type of the address: one of iFreeTextSearch$TFTSAddressType values.
Only the getter matching the address type returns details; the others throw.
 */      
public class iFreeTextSearch$TFTSAddressDetails {

	/**
	 * Tag telling which getter returns. It is set once by the subclass constructor and is always
	 * one of the iFreeTextSearch$TFTSAddressType values.
	 */
	public final short addressType;
    
    /**
     * \param coordinates The coordinates details
     */
    static final public iFreeTextSearch$TFTSAddressDetails EFTSAddressTypeCoordinates( iFreeTextSearch$TFTSCoordinatesDetails coordinates ) {
        // Outside this package the factories are the only way to build a case, because the
        // constructor is package-private. The argument is stored as given, so a null here is what
        // the getter later returns.
        return new CoordinatesAddressDetails(coordinates);
    }
    
    /**
     * \param mapcode The map code details
     */
    static final public iFreeTextSearch$TFTSAddressDetails EFTSAddressTypeMapCode( iFreeTextSearch$TFTSMapCodeDetails mapcode ) {
        return new MapCodeAddressDetails(mapcode);
    }
    
    /**
     * \param place The Place details
     */
    static final public iFreeTextSearch$TFTSAddressDetails EFTSAddressTypePlace( iFreeTextSearch$TFTSPlaceDetails place  ) {
        return new PlaceAddressDetails(place);
    }
    
    /**
     * \param politicalDivision The political division details
     */
    static final public iFreeTextSearch$TFTSAddressDetails EFTSAddressTypePoliticalDivision( iFreeTextSearch$TFTSPoliticalDivisionDetails politicalDivision  ) {
        return new PoliticalDivisionAddressDetails(politicalDivision);
    }


    /**
     * \param street The street details
     */
    static final public iFreeTextSearch$TFTSAddressDetails EFTSAddressTypeStreet( iFreeTextSearch$TFTSStreetDetails street  ) {
        return new StreetAddressDetails(street);
    }
    
	/**
	 * Package-private so addressType and the overridden getter can never disagree: each subclass
	 * passes its own fixed tag.
	 */
	iFreeTextSearch$TFTSAddressDetails(short addressType) {
		this.addressType = addressType;
	}
	
	/**
	 * Default for every getter: it throws unless the subclass for the matching type overrides it.
	 * Check addressType first to avoid the exception.
	 */
	public iFreeTextSearch$TFTSCoordinatesDetails getEFTSAddressTypeCoordinates() throws ReflectionBadParameterException {
	    throw new ReflectionBadParameterException("This object does not contain this type");
	}
	
    public iFreeTextSearch$TFTSMapCodeDetails getEFTSAddressTypeMapCode() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
    
    public iFreeTextSearch$TFTSPlaceDetails getEFTSAddressTypePlace() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public iFreeTextSearch$TFTSPoliticalDivisionDetails getEFTSAddressTypePoliticalDivision() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public iFreeTextSearch$TFTSStreetDetails getEFTSAddressTypeStreet() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
    
}
