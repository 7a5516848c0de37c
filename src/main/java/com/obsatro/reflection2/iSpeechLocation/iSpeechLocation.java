package com.obsatro.reflection2.iSpeechLocation;

/**
 * Address-part flags are single distinct bits and combine by OR. For example,
 * City|Street|HouseNumber gives 0x0E.
 */
public interface iSpeechLocation {

	/**
	 * Address part bit flags
	 */
	byte KiSpeechLocationAddressPartCity     = 0x0002;
	
	byte KiSpeechLocationAddressPartCrossing = 0x0010;
	
	byte KiSpeechLocationAddressPartHouseNumber = 0x0008;
	
	byte KiSpeechLocationAddressPartState    = 0x0001;
	
	byte KiSpeechLocationAddressPartStreet   = 0x0004;

	/**
	 * Maximum lengths of the ISO code strings.
	 */
	byte KiSpeechLocationCountryISOCodeMaxLength = 3;
	
	/**
	 * 0x00FF is 255 entries.
	 */
	short KiSpeechLocationCountryListMaxLength = 0x00FF;
	
	short KiSpeechLocationCrossingListMaxLength = 0x00FF;
	
	byte KiSpeechLocationHouseNumMaxLength = 32;
	
	byte KiSpeechLocationLanguageISOCodeMaxLength = 3;
	
	short KiSpeechLocationMaxList = 0x00FF;
	
	short KiSpeechLocationNameMaxLength = 0x00FF;
	
	byte KiSpeechLocationScriptISOCodeMaxLength = 4;
	
	short KiSpeechLocationTTSStringMaxLength = 1024;
	
	short KiSpeechLocationURIMaxLength = 1024;
	

	/**
	 * This structure holds information about a country
	 */
	public final class TiSpeechLocationCountryMetadata {
	
		/**
		 * Each field's note is written after the declaration. The constructor stores all seven values
		 * as given, with no null or length checks. The ISO code fields are bounded by the
		 * KiSpeechLocation*ISOCodeMaxLength constants.
		 */
		public final long countryHandle; 	/** Internal handle of the country */
	
		public final String countryName; 	/** Name of country */
	
		public final long languageCode; 	/** Language of country name */
	
		public final String countryISOCode; /** ISO code of country is - as available */
	
		public final String languageISOCode; /** ISO code of country name language - as available */
	
		public final String scriptISOCode; /** ISO code of country name script - as available */
	
		public final String countryNameISOCode; /** ISO code of country name country - as available  */

		public TiSpeechLocationCountryMetadata(long countryHandle2, String countryName2, long languageCode2,
				String countryISOCode2, String languageISOCode2, String scriptISOCode2, String countryNameISOCode2) {
			super();
			this.countryHandle = countryHandle2;
			this.countryName = countryName2;
			this.languageCode = languageCode2;
			this.countryISOCode = countryISOCode2;
			this.languageISOCode = languageISOCode2;
			this.scriptISOCode = scriptISOCode2;
			this.countryNameISOCode = countryNameISOCode2;
		}
	}

	/**
	 * This structure specifies address information of location
	 */
	public final class TiSpeechLocation {
		/**
		 * Bitfield of address part flags indicating valid attributes of the address location
		 */
		public final int addressParts;
	
		/**
		 * Country identifier of location
		 */
		public final long countryId;
	
		/**
		 * City identifier of location in the country
		 */
		public final long cityId;
	
		/**
		 * Street identifier of location in the city
		 */
		public final long streetId;
	
		/**
		 * Crossing identifier of location on the street
		 */
		public final long crossingId;
	
		/**
		 * House number
		 */
		public final long houseNumber;

		/**
		 * Takes addressParts as a bitfield built from the KiSpeechLocationAddressPart flags. It marks
		 * which ID fields are valid. For example, 0x06 means city and street. Values are stored
		 * without checks.
		 */
		public TiSpeechLocation(int addressParts2, long countryId2, long cityId2, long streetId2, long crossingId2,
				long houseNumber2) {
			this.addressParts = addressParts2;
			this.countryId = countryId2;
			this.cityId = cityId2;
			this.streetId = streetId2;
			this.crossingId = crossingId2;
			this.houseNumber = houseNumber2;
		}
	}

	/**
	 * This structure holds information about a country
	 */
	public final class TiSpeechLocationCountryInfo {
		/**
		 * The internal id of the country
		 */
		public final long countryId;
	
		/**
		 * The ISO country code of the country
		 */
		public final String ISOCode;
	
		/**
		 * The name of the country as it should be displayed in list
		 */
		public final String displayName;

		/**
		 * Stores the values as given, with no length checks. ISOCode is bounded elsewhere by
		 * KiSpeechLocationCountryISOCodeMaxLength.
		 */
		public TiSpeechLocationCountryInfo(long countryId2, String iSOCode2, String displayName2) {
			this.countryId = countryId2;
			this.ISOCode = iSOCode2;
			this.displayName = displayName2;
		}
	}

	/**
	 * This structure holds information about a map
	 */
	public final class TiSpeechLocationMetadata {
		/** The country URI */
		public final String countryURI;
	
		/** List of country info of the map */
		public final iSpeechLocation.TiSpeechLocationCountryMetadata[] countryItems;
	
		/**
		 * Keeps the passed array itself, so later changes to it by the caller show through
		 * countryItems.
		 */
		public TiSpeechLocationMetadata(String countryURI2, iSpeechLocation.TiSpeechLocationCountryMetadata[] countryItems2) {
			this.countryURI = countryURI2;
			this.countryItems = countryItems2;
		}
	}

	/**
	 * This structure holds information about a crossing
	 */
	public final class TiSpeechLocationCrossingInfo {
		/**
		 * The internal id of the crossing street
		 */
		public final long streetId;
	
		/**
		 * The name of the crossing street
		 */
		public final String streetName;

		/**
		 * Stores both values unchecked. Names are bounded by KiSpeechLocationNameMaxLength, which is
		 * 255.
		 */
		public TiSpeechLocationCrossingInfo(long streetId2, String streetName2) {
			this.streetId = streetId2;
			this.streetName = streetName2;
		}
	}
}
