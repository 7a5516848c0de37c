package com.obsatro.navui.sigtaskkit.location;

import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;
import com.obsatro.navui.taskkit.Address2;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.PoiFuelDetails;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.SearchLoggingTask$SearchType;
import com.obsatro.navui.util.AddressFormattingUtil;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchPoiRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A builder class used to create POIs. After all data is set,
 * {@link #build()} is used to create a {@link SigPoi2}.
 * 
 */
public class SigPoi2Builder
{

    /** the brand names */
    private List<String> brandNames;

    /** the POI name */
    private String name;

    /** the telephone number */
    private String telephoneNumber;

    /** the localized address */
    private String localizedAddress;

    /** the category code */
    private long categoryCode;

    /** the handle */
    private long handle;

    /** the route handle */
    private long routeHandle = -1;

    /** the offset on route */
    private int drivingOffsetOnRoute = -1;

    /** the category */
    private PoiCategory overrideCategory;

    /** the address */
    private SigAddress2 address;

    /** the raw coordinate (could be null) */
    private Wgs84Coordinate rawCoordinate;

    /** the map matched coordinate (could be null) */
    private Wgs84Coordinate mapMatchedCoordinate;

    /** the fuel details */
    private List<PoiFuelDetails> fuelDetails;

    /** business id */
    private String businessId;
    
    /** the timestamp */
    private long timestamp = -1;
    
    /** the provider logo id */
    private String providerLogoId;
    
    /** the search string */
    private String searchString;
    
    /** one of the SearchType.* set to SearchType.ONBOARD if not set */
    private SearchLoggingTask$SearchType searchType;

    /** location used to make the search */
    private Wgs84Coordinate searchLocation;
    
    /** whether the POI is sponsored */
    private boolean sponsored;

    /** The custom icon set identifier or (@code null) */
    private String customIconSetId;

    /** The provider specific data */
    private Map<String, String> detailedData;

    /** the locationProvider that creates the POI */
    private final LocationProvider locationProvider;

    /**
     * Creates a POI builder for the provided {@link LocationProvider}.
     * 
     * @param locationProvider The location provided to provide the POI builder for.
     */
    public SigPoi2Builder(final LocationProvider locationProvider) {
        // build() calls createPOI on this provider, so it must be non-null by then.
        this.locationProvider = locationProvider;
    }
    
    /**
     * Create POI from TFTSMatchPoiRecord
     * 
     * @param tftsPoi the tfts poi info coming from onboard search
     * @param locationProvider the location provider
     * 
     * @return SigPoi
     */
    public static SigPoi2 buildPoiFromTFTPoiRecord(iFreeTextSearch$TFTSMatchPoiRecord tftsPoi, LocationProvider locationProvider) {
        final SigPoi2Builder poiBuilder = new SigPoi2Builder(locationProvider);
        // A fresh list owned by this POI, which the POI then wraps read-only.
        final List<String> brandNames = new ArrayList<String>();
        SigAddress2 address = null;
        SigAddress2Builder addressBuilder = null;

        // POIs from this path are always tagged with the FTS search type.
        poiBuilder.setName(tftsPoi.poiName).setLocalizedAddress(tftsPoi.address)
            .setCategory(tftsPoi.categoryCode).setSearchType(SearchLoggingTask$SearchType.FTS);

        // The record has only one coordinate, so the same instance serves as both raw and
        // map-matched coordinate.
        Wgs84Coordinate coord = new Wgs84CoordinateImpl(tftsPoi.coordinate.latitude,
            tftsPoi.coordinate.longitude);
        poiBuilder.setRawCoordinate(coord).setMapMatchedCoordinate(coord);
        poiBuilder.setHandle(tftsPoi.locationHandle);

        // Brands
        for (int i = 0; i < tftsPoi.brandNames.length; ++i) {
            brandNames.add(tftsPoi.brandNames[i]);
        }
        poiBuilder.setBrandNames(brandNames);

        // Telephone number
        poiBuilder.setTelephoneNumber(tftsPoi.telephone);

        // Address
        addressBuilder = new SigAddress2Builder();
        
        // Postal code
        final StringBuilder sb = new StringBuilder();
        // Joins all postal codes with ", ". For example {"1011", "1012"} gives "1011, 1012". An
        // empty array gives "", which is still set as the post code below.
        for (int i = 0; i < tftsPoi.postalCode.length; ++i) {
            sb.append(tftsPoi.postalCode[i]);
            if (i + 1 < tftsPoi.postalCode.length) {
                sb.append(", ");
            }
        }
        
        // Place (i.e. city)
        if (tftsPoi.place.length > 0) {
            // The city name is set only when at least one place exists. Otherwise it stays unset
            // on the address.
            final StringBuilder place = new StringBuilder();
            for (int i = 0; i < tftsPoi.place.length; ++i) {
                place.append(tftsPoi.place[i]);
                if (i < tftsPoi.place.length - 1) {
                    place.append(", ");
                }
            }
            addressBuilder.setCityName(place.toString());
        }
        
        addressBuilder.setPostCode(sb.toString()).setStateAbbreviation(tftsPoi.stateCode).
            setCountryISOCode(tftsPoi.countryCode);
        address = addressBuilder.build();
        poiBuilder.setAddress(address);

        // Route handle, driving offset and timestamp keep their -1 builder defaults.
        return poiBuilder.build();
    }

    /**
     * Create POI from Location plus name
     * 
     * @param location the location to create POI out of 
     * @param name the POI name
     * @param categoryCode the category code of the location
     * @return SigPoi
     */
    public static SigPoi2 buildPoiFromLocation(Location2 location, final String name, long categoryCode) {
        // The location must be a SigLocation2, or this cast throws ClassCastException. The address
        // must likewise be a SigAddress2 (see the cast below).
        final SigPoi2Builder poiBuilder = new SigPoi2Builder(((SigLocation2)location).getLocationProvider());
        final Address2 address = location.getAddress();
        String defaultName;

        // When no name is given, one is built from city, locality, state abbreviation and post
        // code. In that case the address must be non-null.
        if (name != null) {
            defaultName = name;
        } else {
            defaultName = AddressFormattingUtil.formatSimpleCityAndLocality(address.getCityName(), 
                                                                            address.getLocalityName(),
                                                                            address.getStateAbbreviation(), 
                                                                            address.getPostCode());
        }

        poiBuilder.setName(defaultName);
        poiBuilder.setLocalizedAddress(AddressFormattingUtil.getLocalizedAddress(location.getAddress()));
        poiBuilder.setCategory(categoryCode);
        poiBuilder.setRawCoordinate(location.getRawCoordinate());
        poiBuilder.setMapMatchedCoordinate(location.getMapMatchedCoordinate());
        // The handle is read through the SigLocation2 cast. The PoiCategory overload reads it from
        // Location2 directly.
        poiBuilder.setHandle(((SigLocation2)location).getHandle());
        poiBuilder.setAddress((SigAddress2)location.getAddress());

        return poiBuilder.build();
    }

    /**
     * Create POI from Location with name and {@link PoiCategory}
     * 
     * @param location the location to create POI out of 
     * @param name the POI name
     * @param category the category of the location
     * @return SigPoi
     */
    public static SigPoi2 buildPoiFromLocation(Location2 location, final String name, final PoiCategory category) {
        // Same preconditions as the category-code overload: a SigLocation2 location, and a
        // SigAddress2 address.
        final SigPoi2Builder poiBuilder = new SigPoi2Builder(((SigLocation2)location).getLocationProvider());
        final Address2 address = location.getAddress();
        String defaultName;

        if (name != null) {
            defaultName = name;
        } else {
            defaultName = AddressFormattingUtil.formatSimpleCityAndLocality(address.getCityName(), 
                                                                            address.getLocalityName(),
                                                                            address.getStateAbbreviation(), 
                                                                            address.getPostCode());
        }

        poiBuilder.setName(defaultName);
        poiBuilder.setLocalizedAddress(AddressFormattingUtil.getLocalizedAddress(location.getAddress()));
        // Only the category's code is kept, not the category object. The category must be
        // non-null.
        poiBuilder.setCategory(category.getCategoryCode());
        poiBuilder.setRawCoordinate(location.getRawCoordinate());
        poiBuilder.setMapMatchedCoordinate(location.getMapMatchedCoordinate());
        poiBuilder.setHandle(location.getHandle());
        poiBuilder.setAddress((SigAddress2)location.getAddress());

        return poiBuilder.build();
    }

    /**
     * Sets the handle.
     * 
     * @param handle
     *            the handle
     * @return the builder
     */
    public SigPoi2Builder setHandle(long handle) {
        this.handle = handle;
        return this;
    }

    /**
     * Sets the address.
     * 
     * @param address
     *            the address
     * @return the builder
     */
    public SigPoi2Builder setAddress(SigAddress2 address) {
        this.address = address;
        return this;
    }

    /**
     * Sets the raw coordinate.
     * 
     * @param coord
     *            the coordinate
     * @return the builder
     */
    public SigPoi2Builder setRawCoordinate(Wgs84Coordinate coord) {
        this.rawCoordinate = coord;
        return this;
    }

    /**
     * Sets the map matched coordinate.
     * 
     * @param coord
     *            the coordinate
     * @return the builder
     */
    public SigPoi2Builder setMapMatchedCoordinate(Wgs84Coordinate coord) {
        this.mapMatchedCoordinate = coord;
        return this;
    }

    /**
     * Sets the brand names.
     * 
     * @param names
     *            the brand names
     * @return the builder
     */
    public SigPoi2Builder setBrandNames(List<String> names) {
        // Stored by reference. Later changes to the list before build() are picked up.
        this.brandNames = names;
        return this;
    }

    /**
     * Sets the name.
     * 
     * @param name
     *            the name
     * @return the builder
     */
    public SigPoi2Builder setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Sets the telephone number.
     * 
     * @param telephoneNumber
     *            the number
     * @return the builder
     */
    public SigPoi2Builder setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
        return this;
    }

    /**
     * Sets the localized address.
     * 
     * @param localizedAddress
     *            the address
     * @return the builder
     */
    public SigPoi2Builder setLocalizedAddress(String localizedAddress) {
        this.localizedAddress = localizedAddress;
        return this;
    }

    /**
     * Set the category code.
     * 
     * @param categoryCode
     *            the category
     * @return the builder
     */
    public SigPoi2Builder setCategory(long categoryCode) {
        // Defaults to 0 when never set.
        this.categoryCode = categoryCode;
        return this;
    }

    /**
     * Sets an overriding category for the object being built. When set, it is used instead of
     * looking the category up by its category code.
     * 
     * @param category POI category
     * @return the builder
     */
    public SigPoi2Builder setOverrideCategory(PoiCategory category) {
        this.overrideCategory = category;
        return this;
    }
    /**
     * Set the fuel details.
     * 
     * @param fuelDetails
     *            the details
     * @return the builder
     */
    public SigPoi2Builder setFuelDetails(List<PoiFuelDetails> fuelDetails) {
        this.fuelDetails = fuelDetails;
        return this;
    }

    /**
     * Set the routeHandle
     * 
     * @param routeHandle
     *            route handle
     * @return the builder
     */
    public SigPoi2Builder setRouteHandle(long routeHandle) {
        this.routeHandle = routeHandle;
        return this;
    }

    /**
     * Set the driving offset on route
     * 
     * @param drivingOffsetOnRoute
     *            offset on route
     * @return the builder
     */
    public SigPoi2Builder setDrivingOffsetOnRoute(int drivingOffsetOnRoute) {
        this.drivingOffsetOnRoute = drivingOffsetOnRoute;
        return this;
    }

    /**
     * Set the {@link SigPoi2#getIconSetId()}.
     * 
     * @param customIconSetId The {@link SigPoi2} icon set identifier.
     * @return The {@link SigPoi2Builder} to chain.
     */
    public SigPoi2Builder setCustomIconSetId(final String customIconSetId) {
        this.customIconSetId = customIconSetId;
        return this;
    }
    
    public SigPoi2Builder setBusinessId(final String businessId) {
        this.businessId = businessId;
        return this;
    }

    public SigPoi2Builder setProviderLogoId(final String logoId) {
        this.providerLogoId = logoId;
        return this;
    }

    /**
     * Sets creation timestamp ({{@link #build()}) for this {@link SigPoi2}.
     * @param timestamp The timestamp.
     * @return The {@link SigPoi2Builder} to chain.
     * 
     * @hide
     */
    public SigPoi2Builder setTimestamp(long timestamp) {
        // Defaults to -1 when never set.
        this.timestamp = timestamp;
        return this;
    }
    
    public SigPoi2Builder setSearchString(final String searchString) {
        this.searchString = searchString;
        return this;
    }
    
    public SigPoi2Builder setSearchType(final SearchLoggingTask$SearchType searchType) {
        this.searchType = searchType;
        return this;
    }
    
    public SigPoi2Builder setSearchLocation(final Wgs84Coordinate location) {
        this.searchLocation = location;
        return this;
    }
    
    /**
     * Set isSponsored to true if the destination is sponsored
     * @param isSponsored if destination is sponsored set this flag to true
     * @return instance of the builder 
     */
    public SigPoi2Builder setIsSponsored(boolean isSponsored) {
        this.sponsored = isSponsored;
        return this;
    }

    /**
     * Set provider specific as key-value pairs.
     * @param detailedData provider specific data as a map
     * @return instance of the builder
     */
    public SigPoi2Builder setDetailedData(Map<String, String> detailedData) {
        this.detailedData = detailedData;
        return this;
    }
        
    /**
     * Build a {@link SigPoi2} from the data in {@link SigPoi2Builder} through the location provider.
     * 
     * @return the Poi
     */
    public SigPoi2 build() {
        // A null search type is replaced by ONBOARD. Each call hands the current values to the
        // provider again, so lists and maps are passed by reference and not copied here.
        return this.locationProvider.createPOI(this.brandNames, this.name, this.telephoneNumber, this.localizedAddress, 
                this.categoryCode, this.handle, this.address, this.rawCoordinate, this.mapMatchedCoordinate,
                this.routeHandle, this.drivingOffsetOnRoute, this.overrideCategory, this.fuelDetails,
                this.businessId, this.timestamp, this.searchString, (searchType == null) ? SearchLoggingTask$SearchType.ONBOARD : searchType,
                this.searchLocation, this.sponsored, this.customIconSetId, this.providerLogoId, this.detailedData);
    }
}
