package com.obsatro.navui.sigtaskkit.location;

import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;
import com.obsatro.navui.taskkit.Location2$LocationType;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.Poi2$SearchTarget;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.PoiFuelDetails;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.SearchLoggingTask$SearchType;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * An implementation of Poi interface based on {@link SigLocation2}.
 */
public class SigPoi2 extends SigLocation2 implements Poi2
{

    /** the brand names */
    private final List<String> brandNames;

    /** the POI name */
    private final String name;

    /** the telephone number */
    private final String telephoneNumber;

    /** the localized address */
    private final String localizedAddress;

    /** the category code */
    private final long categoryCode;

    /** the route handle */
    private final long routeHandle;

    /** the offset on route */
    private final int drivingOffsetOnRoute;

    /** the poi category */
    private final PoiCategory category;

    /** an id used to derive the logo */
    private final String providerLogoId;

    /** the {@link PoiFuelDetails} list */
    private final List<PoiFuelDetails> fuelDetails;
    
    /** business id, set to empty String if not used */
    private final String businessId;
    
    /** the search string, set to empty String if not used */
    private String searchString;
    
    /** one of the SearchType.* when the POI is used as a part of search string */
    private final SearchLoggingTask$SearchType searchType;
    
    /** location used to make the search */
    private Wgs84Coordinate searchLocation;
    
    /** the {@link Poi2$SearchTarget} when the POI is used as part of a FTS */
    private Poi2$SearchTarget searchTarget;
    
    /** version of this POI when the POI is used as part of a FTS */
    private String version;

    /**
     * Whether this POI is sponsored.
     */
    private final boolean sponsored;

    /**
     * The custom icon set identifier to be used for the icon associated to this Poi (nullable).
     */
    private volatile String iconSetId;

    /**
     * The set of operations performed with this POI, required for search logging at a later stage.
     */
    private final EnumSet<SigPoi2$SearchLoggingOperation> searchLoggingOperations = EnumSet.noneOf(SigPoi2$SearchLoggingOperation.class);

    /**
     * The search logging session id.
     */
    private int sessionId = -1;

    /**
	 * Constructs a new SigPoi2 from another SigPoi2
	 */
    public SigPoi2(SigPoi2 poi)
    {
        // Copies the base location state first; equality and hash code come only from that base
        // state.
        super(poi);
        // A null brand list becomes an empty list, so getBrandNames never returns null. The result
        // is a read-only view over the given list, not a copy of it.
        if (poi.brandNames != null) {
            this.brandNames = Collections.unmodifiableList(poi.brandNames);
        } else {
            this.brandNames = Collections.emptyList();
        }
        this.name = poi.name;
        this.telephoneNumber = poi.telephoneNumber;
        this.localizedAddress = poi.localizedAddress;
        this.categoryCode = poi.categoryCode;
        this.routeHandle = poi.routeHandle;
        this.drivingOffsetOnRoute = poi.drivingOffsetOnRoute;
        this.category = poi.category;
        this.providerLogoId = poi.providerLogoId;
        // The fuel details list is shared with the source POI, not copied.
        this.fuelDetails = poi.fuelDetails;
        // Null business id and search string become "", as the field comments state.
        this.businessId = (poi.businessId == null ? "" : poi.businessId);
        this.searchString = (poi.searchString == null ? "" : poi.searchString);
        this.searchType = poi.searchType;
        this.searchLocation = poi.searchLocation;
        this.searchTarget = poi.searchTarget;
        this.version = poi.version;
        this.sponsored = poi.sponsored;
        this.iconSetId = poi.iconSetId;
        // Each instance has its own EnumSet. Copying the entries keeps operations logged later on
        // either POI out of the other.
        this.searchLoggingOperations.addAll(poi.searchLoggingOperations);
        // -1 means no search logging session has been set.
        this.sessionId = poi.sessionId;
    }

	/**
	 * Constructs a new SigPoi2
	 * 
	 * @param brandNames the brand names
	 * @param name the POI name
	 * @param telephoneNumber the telephone number
	 * @param localizedAddress the localized address
	 * @param categoryCode the poi category code
	 * @param handle the unique handle
     * @param routeHandle the handle of the route the POI is on
     * @param drivingOffsetOnRoute the driving offset on route for the POI
	 * @param address the address
	 * @param rawCoordinate the raw coordinate
	 * @param mapMatchedCoordinate the map matched coordinate
	 * @param provider the location provider
	 * @param detailedAddressData the detailed address data
	 */
	public SigPoi2(List<String> brandNames, String name, String  telephoneNumber, String localizedAddress,
			long categoryCode, long handle, SigAddress2 address,
            Wgs84Coordinate rawCoordinate, Wgs84Coordinate mapMatchedCoordinate,  final LocationProvider provider,
            long routeHandle, int drivingOffsetOnRoute, PoiCategory category,
            List<PoiFuelDetails> fuelDetails, String businessId, final long timestamp,
            final String searchString, final SearchLoggingTask$SearchType searchType, final Wgs84Coordinate searchLocation, final boolean sponsored,
            final String iconSetId, final String providerLogoId, final Map<String, String> detailedAddressData)
    {
		// This constructor always tags the location as a POI.
		super(handle, address, rawCoordinate, mapMatchedCoordinate, timestamp, provider, Location2$LocationType.POI, detailedAddressData);
		if (brandNames != null) {
            this.brandNames = Collections.unmodifiableList(brandNames);
        } else {
            this.brandNames = Collections.emptyList();
        }
		this.name = name;
		this.telephoneNumber = telephoneNumber;
		this.localizedAddress = localizedAddress;
		this.categoryCode = categoryCode;
		this.routeHandle = routeHandle;
		this.drivingOffsetOnRoute = drivingOffsetOnRoute;
		this.category = category;
		this.providerLogoId = providerLogoId;
		// Stored as given. May be null.
		this.fuelDetails = fuelDetails;
        this.businessId = (businessId == null ? "" : businessId);
		this.searchString = (searchString == null ? "" : searchString);
		this.searchType = searchType;
		this.searchLocation = searchLocation;
        this.sponsored = sponsored;
        // No search logging operations are recorded yet, and the session id stays -1 until
        // setSessionId is called.
        this.iconSetId = iconSetId;
	}

	/**
	 * Returns the list of {@link String}s of brand names associated with this POI.
	 */
	@Override
	public List<String> getBrandNames() {
		return this.brandNames;
	}

	/**
	 * Returns the name of this POI.
	 */
	@Override
	public String getName() {
		return this.name;
	}

	/**
	 * Returns the telephone number of this POI.
	 */
	@Override
	public String getTelephoneNumber() {
		return this.telephoneNumber;
	}

	/**
	 * Returns the address of this POI.
	 */
	@Override
	public String getLocalizedAddress() {
		return this.localizedAddress;
	}

	/**
	 * Returns the category of this POI, looked up by category code through the location
	 * provider unless an overriding category was given.
	 */
	@Override
	public PoiCategory getCategory() {
	    // Without an override category, the category is looked up through the location provider on
	    // every call. The result is not cached.
	    return category != null ? category : this.getLocationProvider().getPoiCategory(this.categoryCode);
	}

	/**
	 * Returns the category code for this POI.
	 * 
	 * @return the category code
	 */
	public long getCategoryCode() {
	    return categoryCode;
	}

	/**
	 * Returns the fuel details of this POI.
	 * 
	 * @return the fuel details of this POI
	 */
	@Override
	public List<PoiFuelDetails> getFuelDetails() {
		return this.fuelDetails;
	}

	/**
	 * Returns the route handle the POI is located on.
	 * 
	 * @return the route handle the POI is located on
	 */
	public long getRouteHandle() {
		return this.routeHandle;
	}

	@Override
	public int getDrivingOffsetOnRoute() {
		return this.drivingOffsetOnRoute;
	}

	/**
	 * Returns the partner-specific id used to determine a POI's (logo) image.
	 */
	@Override
	public String getProviderLogoId() {
		return this.providerLogoId;
	}

	/**
	 * Equality ignores all POI fields, such as name, search data and sponsorship. Two POIs with
	 * equal base location state compare equal.
	 */
	@Override
	public boolean equals(final Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof SigPoi2)) {
			return false;
		}
		final SigPoi2 otherSigPoi2 = (SigPoi2)other;

		return super.equals(otherSigPoi2);
	}

	/**
	 * Kept in line with equals, which also uses only the base location state.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}

    /**
     * Returns the business id for this POI.
     * 
     * @return The business id
     */
	public String getBusinessId() {
	    return this.businessId;
	}

	/**
     * Returns the search string used in searching for this POI
     * 
     * @return the search string used in searching for this POI
     */
	public String getSearchString() {
	    return this.searchString;
	}
	
	/**
     * Returns one of the SearchType.*
     * 
     * @return one of the SearchType.*
     */
	public SearchLoggingTask$SearchType getSearchType() {
	    return this.searchType;
	}
	
	/**
     * Sets the location used to make the search
     * 
     * @param searchLocation the location used as search parameter
     */
	public void setSearchLocation(Wgs84Coordinate searchLocation) {
	    // The search fields are mutable after construction, unlike the descriptive POI fields.
	    this.searchLocation = searchLocation;
	}
	
	/**
     * Returns the location used to make the search
     * 
     * @return the location used to make the search
     */
	public Wgs84Coordinate getSearchLocation() {
	    return searchLocation;
	}

	/**
	 * Sets {@link Poi2$SearchTarget} and version when the POI is used as part of a FTS
	 * 
	 * @param version the version
	 * @param searchTarget the searchTarget
	 */
	@Override
	public void setSearchData(String version, Poi2$SearchTarget searchTarget) {
	    // Version and search target are always replaced together.
	    this.version = version;
	    this.searchTarget = searchTarget;
	}
	
	/**
     * Returns a {@link Poi2$SearchTarget}
     * 
     * @return a {@link Poi2$SearchTarget}
     */
	public Poi2$SearchTarget getSearchTarget() {
	    return this.searchTarget;
	}
	
	/**
	 * Returns the version
	 * 
	 * @return version
	 */
	public String getVersion() {
	    return this.version;
	}
	
	/**
     * Sets search string
     * 
     * @param searchString the search string
     */
    public void setSearchString(final String searchString) {
        // Unlike the constructors, this does not turn null into "", so a null set here is returned
        // as null.
        this.searchString = searchString;
    }

    /**
     * Checks if Poi is Sponsored
     * 
     * @return true if Poi is Sponsored
     */
    public boolean isSponsored() {
        return this.sponsored;
    }

    /**
     * Returns the custom icon set identifier.
     * 
     * @return The custom icon set identifier.
     */
    @Override
    public String getIconSetId() {
        // The field is volatile, so a value set on one thread is seen by readers on other threads
        // without locking.
        return this.iconSetId;
    }

    /**
     * Sets the optional custom icon set identifier.
     * 
     * @param iconSetId The icon set identifier to set (nullable).
     */
    public void setIconSetId(final String iconSetId) {
        this.iconSetId = iconSetId;
    }

    /**
     * Returns the set of operations performed on this POI w.r.t. search logging. This set is empty
     * if there are no operations performed with this POI instance, {@link EnumSet#noneOf(Class)}
     * is returned in that case.
     * 
     * @return The operations performed with this POI.
     */
    public EnumSet<SigPoi2$SearchLoggingOperation> getSearchLoggingOperations() {
        // Returns the live internal set, not a copy. Changing it changes what is logged for this
        // POI.
        return this.searchLoggingOperations;
    }

    /**
     * Add {@code searchLoggingOperation} to the set of {@link SigPoi2$SearchLoggingOperation} if not
     * already contained.
     * 
     * @param searchLoggingOperation The operation to add.
     */
    public void addSearchLoggingOperation(final SigPoi2$SearchLoggingOperation searchLoggingOperation) {
        // EnumSet ignores duplicates and throws NullPointerException for a null operation.
        this.searchLoggingOperations.add(searchLoggingOperation);
    }

    /**
     * Sets the search logging session identifier.
     * 
     * @param sessionId The search logging session identifier.
     */
    public void setSessionId(final int sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Returns the search logging session identifier.
     * 
     * @return The search logging session identifier, or -1 if not set.
     */
    public int getSessionId() {
        // Returns -1 until setSessionId has been called.
        return this.sessionId;
    }
}
