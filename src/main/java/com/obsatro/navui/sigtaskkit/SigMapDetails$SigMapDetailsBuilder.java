/*
 * Collects map metadata through chained setters, each of which returns the builder itself, and
 * turns it into a SigMapDetails with buildMap. Country codes and provider ids are converted to
 * enum values as they are added, so the lookups happen at add time rather than at build time.
 * buildMap applies one derived rule for truck and NCV restrictions, then passes every collected
 * value to the package-private SigMapDetails constructor. setLocationPath must be called with a
 * non-null path before building, because that constructor throws on a null path.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.ISO3166Map;

import java.util.ArrayList;
import java.util.List;

public class SigMapDetails$SigMapDetailsBuilder {
    private int handle;
    private String name;
    private String releaseNumber;
    private int releaseDate;
    private String buildNumber;
    private long pna;
    private boolean requiresActivation;
    private boolean timeDomainSupport;
    private boolean vehicleRestrictionsTruck;
    private boolean vehicleRestrictionsNCV;
    private boolean speedProfileSupport;
    private boolean avgSpeedSupport;
    private boolean arpSupport;
    private boolean slopeDataPresent;

    private String locationPath;
    private MapDetails$MapType mapType;

    private String publishingNumber;

    /**
     * Filled in call order with duplicates kept; SigMapDetails later holds these in an EnumSet,
     * where duplicates collapse to one.
     */
    private final List<ISO3166Map.CountryId> countries = new ArrayList<ISO3166Map.CountryId>();
    /**
     * May hold several UNKNOWN entries, one for each unrecognised id passed to addProvider.
     */
    private final List<SigMapDetails$Provider> providers = new ArrayList<SigMapDetails$Provider>();

    /**
     * Stays null unless createBoundingBox is called, and the built object then reports no bounding
     * box.
     */
    private BoundingBox boundingBox = null;
    private final List<String> copyright = new ArrayList<String>();

    
    public SigMapDetails$SigMapDetailsBuilder setHandle(int aHandle)
    {
        handle = aHandle;
        return this;
    }
    
    public SigMapDetails$SigMapDetailsBuilder setName(final String aName)
    {
        name = aName;
        return this;
    }
    
    public SigMapDetails$SigMapDetailsBuilder setRelease(final String aRelease)
    {
    	releaseNumber = aRelease;
        return this;
    }
    
    public SigMapDetails$SigMapDetailsBuilder setReleaseDate(final int aDate)
    {
    	releaseDate = aDate;
    	return this;
    }
    
    public SigMapDetails$SigMapDetailsBuilder setBuildNumber(final String aNumber)
    {
    	buildNumber = aNumber;
        return this;
    }
    
    public SigMapDetails$SigMapDetailsBuilder setPNA(final long aPna)
    {
    	pna = aPna;
        return this;
    }
    
    public SigMapDetails$SigMapDetailsBuilder setRequiresActivation(final boolean aRequires)
    {
    	requiresActivation = aRequires;
        return this;
    }
    
    public SigMapDetails$SigMapDetailsBuilder setTimeDomainSupport(final boolean aSupport)
    {
    	timeDomainSupport = aSupport;
        return this;
    }
    
    public SigMapDetails$SigMapDetailsBuilder setVehicleRestrictionsTruck(final boolean aTruck)
    {
    	vehicleRestrictionsTruck = aTruck;
        return this;
    }
    
    public SigMapDetails$SigMapDetailsBuilder setVehicleRestrictionsNCV(final boolean aNcv)
    {
    	vehicleRestrictionsNCV = aNcv;
        return this;
    }
    
    public SigMapDetails$SigMapDetailsBuilder setSpeedProfileSupport(final boolean aSupport)
    {
    	speedProfileSupport = aSupport;
        return this;
    }
    
    public SigMapDetails$SigMapDetailsBuilder setAvgSpeedSupport(final boolean aSupport)
    {
    	avgSpeedSupport = aSupport;
        return this;
    }
    
    public SigMapDetails$SigMapDetailsBuilder setARPSupport(final boolean aSupport)
    {
    	arpSupport = aSupport;
        return this;
    }
    
    public SigMapDetails$SigMapDetailsBuilder setSlopeDataPresent(final boolean aSlopeDataPresent)
    {
        slopeDataPresent = aSlopeDataPresent;
        return this;
    }
    
    /**
     * Each call appends one entry converted by ISO3166Map.getCountryId, and buildMap checks these
     * entries against the USA and Canada ids.
     */
    public SigMapDetails$SigMapDetailsBuilder addCountry(final String aCountryCode)
    {
    	countries.add(ISO3166Map.getCountryId(aCountryCode));
        return this;
    }
    
    public SigMapDetails$SigMapDetailsBuilder addProvider(final long aProviderID)
    {
    	providers.add(SigMapDetails$Provider.getProvider(aProviderID));
        return this;
    }
    
    public SigMapDetails$SigMapDetailsBuilder setLocationPath(final String aLocationPath)
    {
    	locationPath = aLocationPath;
        return this;
    }
    
    public SigMapDetails$SigMapDetailsBuilder createBoundingBox(final Wgs84Coordinate aTopLeft, final Wgs84Coordinate aBottomRight)
    {
    	boundingBox = new BoundingBox(aTopLeft,aBottomRight);
        return this;
    }
    
    public SigMapDetails$SigMapDetailsBuilder setActiveMapType(final MapDetails$MapType aMapType)
    {
    	mapType = aMapType;
        return this;
    }

    /**
     * Despite the name, each call appends to what earlier calls added instead of replacing it, so
     * calls with ["a"] and then ["b"] give ["a", "b"]; a null array throws NullPointerException in
     * the loop.
     */
    public SigMapDetails$SigMapDetailsBuilder setCopyright(final String[] copyright) {
        for (String s: copyright) {
            this.copyright.add(s);
        }
        return this;
    }

    public SigMapDetails$SigMapDetailsBuilder setPublishingNumber(final String publishingNumber)
    {
        this.publishingNumber = publishingNumber;
        return this;
    }

    /**
     * Reads the builder state at the moment of the call, so it can be called again after more
     * setters to build a further object; the lists are handed over and copied into the new
     * object's own collections by the SigMapDetails constructor.
     */
    public SigMapDetails buildMap()
    {
    	// Assume all map within the USA and Canada support NCV, if truck is supported
   		if((countries.contains(ISO3166Map.CountryId.COUNTRY_USA) || countries.contains(ISO3166Map.CountryId.COUNTRY_CAN))
   				&& vehicleRestrictionsTruck)
   		{
   			// This writes the builder field, so the forced true remains for later buildMap calls
   			// on the same builder. Example: countries [USA] with truck true and NCV false gives
   			// NCV true, while a country list without USA or Canada leaves NCV as it was set.
   			vehicleRestrictionsNCV = true;
   		}
        return new SigMapDetails(handle, name, releaseNumber, releaseDate, buildNumber, pna, requiresActivation, timeDomainSupport,
                vehicleRestrictionsTruck, vehicleRestrictionsNCV, speedProfileSupport, avgSpeedSupport, arpSupport, slopeDataPresent, countries, providers,
                boundingBox, locationPath, mapType, copyright, publishingNumber);
    }
}
