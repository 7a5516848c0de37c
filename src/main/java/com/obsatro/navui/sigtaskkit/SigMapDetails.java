package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ISO3166Map;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class SigMapDetails implements MapDetails {
    private final int handle;
    private final String name;
    private final String releaseNumber;
    private final int releaseDate;
    private final String buildNumber;
    private final long pna;
    private final boolean requiresActivation;
    private final boolean timeDomainSupported;
    private final boolean vehicleRestrictionsTruck;
    private final boolean vehicleRestrictionsNCV;
    private final boolean speedProfileSupported;
    private final boolean averageSpeedSupported;
    private final boolean acceleratedRoutePlanningSupported;
    private final boolean slopeDataPresent;
    /**
     * An EnumSet, so duplicate countries from the builder collapse to one, and iteration, as in
     * toString, follows enum declaration order rather than the order in which countries were
     * added.
     */
    private final Set<ISO3166Map.CountryId> countries = EnumSet.noneOf(ISO3166Map.CountryId.class);
    /**
     * Unlike countries, this list keeps insertion order and duplicates.
     */
    private final List<SigMapDetails$Provider> providers = new ArrayList<SigMapDetails$Provider>();
    /**
     * Not final, but only the constructors assign it; null means no bounding box, and toString
     * then prints none.
     */
    private BoundingBox boundingBox = null;
    private final String locationPath;
    private final MapDetails$MapType mapType;

    private final List<String> copyright = new ArrayList<String>();

    private final String publishingNumber;

    /**
     * Package-private and reached through the builder's buildMap. The location path is checked
     * before any field is set. The incoming lists are copied with addAll, so later changes to the
     * builder's lists do not reach this object, while the bounding box reference is shared with
     * the builder.
     */
    SigMapDetails(final int aHandle, final String aName, final String aReleaseNumber,
            final int aReleaseDate, final String aBuildNumber, final long aPna,
            final boolean aRequiresActivation, final boolean aTimeDomainSupport,
            final boolean aVehicleRestrictionsTruck, final boolean aVehicleRestrictionsNCV,
            final boolean aSpeedProfileSupport, final boolean aAverageSpeedSupport,
            final boolean aAcceleratedRoutePlanningSupport, final boolean aSlopeDataPresent,
            final List<ISO3166Map.CountryId> aCountries, final List<SigMapDetails$Provider> aProviders,
            final BoundingBox aBoundingBox, final String locationPath, final MapDetails$MapType mapType, final List<String> copyright, String publishingNumber) {

        if (locationPath == null) {
            throw new NullPointerException("Null location path");
        }
        this.handle = aHandle;
        this.name = aName;
        this.releaseNumber = aReleaseNumber;
        this.releaseDate = aReleaseDate;
        this.buildNumber = aBuildNumber;
        this.pna = aPna;
        this.requiresActivation = aRequiresActivation;
        this.timeDomainSupported = aTimeDomainSupport;
        this.vehicleRestrictionsTruck = aVehicleRestrictionsTruck;
        this.vehicleRestrictionsNCV = aVehicleRestrictionsNCV;
        this.speedProfileSupported = aSpeedProfileSupport;
        this.averageSpeedSupported = aAverageSpeedSupport;
        this.acceleratedRoutePlanningSupported = aAcceleratedRoutePlanningSupport;
        this.slopeDataPresent = aSlopeDataPresent;

        countries.addAll(aCountries);
        providers.addAll(aProviders);
        this.boundingBox = aBoundingBox;
        this.locationPath = locationPath;
        this.mapType = mapType;

        this.copyright.addAll(copyright);
        // A null publishing number becomes the empty string, so equals and hashCode never see it
        // as null.
        this.publishingNumber = publishingNumber == null ? "" : publishingNumber;
    }

    /**
     * Create a new SigMapDetails from another one
     * 
     * @param aSrcDetails The source details to copy
     */
    public SigMapDetails(final SigMapDetails aSrcDetails) {
        // Refills the lists and the country set from the source, so the two objects share no
        // collections, although the String and enum values themselves are the same references.
        this.handle = aSrcDetails.handle;
        this.name = aSrcDetails.name;
        this.releaseNumber = aSrcDetails.releaseNumber;
        this.releaseDate = aSrcDetails.releaseDate;
        this.buildNumber = aSrcDetails.buildNumber;
        this.pna = aSrcDetails.pna;
        this.requiresActivation = aSrcDetails.requiresActivation;
        this.timeDomainSupported = aSrcDetails.timeDomainSupported;
        this.vehicleRestrictionsTruck = aSrcDetails.vehicleRestrictionsTruck;
        this.vehicleRestrictionsNCV = aSrcDetails.vehicleRestrictionsNCV;
        this.speedProfileSupported = aSrcDetails.speedProfileSupported;
        this.averageSpeedSupported = aSrcDetails.averageSpeedSupported;
        this.acceleratedRoutePlanningSupported = aSrcDetails.acceleratedRoutePlanningSupported;
        this.countries.addAll(aSrcDetails.countries);
        this.providers.addAll(aSrcDetails.providers);
        // The bounding box is duplicated through BoundingBox's copy constructor rather than
        // shared, and a null source box stays null.
        this.boundingBox = aSrcDetails.boundingBox == null ? null : new BoundingBox(aSrcDetails.boundingBox);
        this.locationPath = aSrcDetails.locationPath;
        this.mapType = aSrcDetails.mapType;
        this.slopeDataPresent = aSrcDetails.slopeDataPresent;
        this.copyright.addAll(aSrcDetails.copyright);
        // The source value was already normalised by its own constructor, so this check keeps the
        // non-null rule either way.
        this.publishingNumber = aSrcDetails.publishingNumber == null ? "" : aSrcDetails.publishingNumber;
    }

    public int getHandle() {
        return this.handle;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getReleaseNumber() {
        return releaseNumber;
    }

    @Override
    public int getReleaseDate() {
        return releaseDate;
    }

    @Override
    public String getBuildNumber() {
        return buildNumber;
    }

    @Override
    public long getPNA() {
        return pna;
    }

    @Override
    public boolean requiresActivation() {
        return requiresActivation;
    }

    @Override
    public boolean isTimeDomainSupported() {
        return timeDomainSupported;
    }

    @Override
    public boolean isVehicleRestrictionsTruck() {
        return vehicleRestrictionsTruck;
    }

    @Override
    public boolean isVehicleRestrictionsNCV() {
        return vehicleRestrictionsNCV;
    }

    @Override
    public boolean isSpeedProfileSupported() {
        return speedProfileSupported;
    }

    @Override
    public boolean isAverageSpeedSupported() {
        return averageSpeedSupported;
    }

    @Override
    public boolean isSlopeDataPresent() {
        return slopeDataPresent;
    }

    /**
     * Returns the internal set itself rather than a copy, so a caller that changes it changes this
     * object.
     */
    @Override
    public Collection<ISO3166Map.CountryId> getCountries() {
        return countries;
    }

    @Override
    public boolean isAcceleratedRoutePlanningSupported() {
        return acceleratedRoutePlanningSupported;
    }

    @Override
    public int hashCode() {
        // Combines the same seven fields that equals compares, using the usual multiply-by-31
        // scheme, so equal objects give equal hashes; fields left out of equals are left out here
        // too.
        final int prime = 31;
        int result = 1;
        result = prime * result + ComparisonUtil.hashCodeOfObject(releaseNumber);
        result = prime * result + releaseDate;
        result = prime * result + ComparisonUtil.hashCodeOfObject(buildNumber);
        // Folds the 64-bit pna into an int by XORing its high and low halves; for pna 4294967298
        // (2^32 + 2) the halves are 1 and 2, which gives 3.
        result = prime * result + (int) (pna ^ (pna >>> 32));
        result = prime * result + ComparisonUtil.hashCodeOfObject(locationPath);
        result = prime * result + ComparisonUtil.hashCodeOfObject(mapType);
        result = prime * result + ComparisonUtil.hashCodeOfObject(publishingNumber);
        return result;
    }

    @Override
    public boolean equals(final Object aOther) {
        boolean equals = false;
        if (aOther == this) {
            equals = true;
        } else if (aOther instanceof SigMapDetails) {
            final SigMapDetails other = (SigMapDetails) aOther;
            // Two details are equal when build number, release number, release date, pna, location
            // path, map type and publishing number all match; because the check uses instanceof,
            // subclass instances can compare equal too.
            equals = buildNumber.equals(other.buildNumber)
                    && releaseNumber.equals(other.releaseNumber) && (releaseDate == other.releaseDate)
                    && (pna == other.pna) && locationPath.equals(other.locationPath) && mapType.equals(other.mapType)
                    && publishingNumber.equals(other.publishingNumber);
        }
        return equals;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("SigMapDetails (");
        builder.append("handle=").append(handle);
        builder.append(", name=").append(name);
        builder.append(", relNum=").append(releaseNumber);
        builder.append(", relDate=").append(releaseDate);
        builder.append(", bldNum= ").append(buildNumber);
        builder.append(", mapType= ").append(mapType);
        builder.append(", pubNum= ").append(publishingNumber);
        builder.append(", PNA= ").append(pna);
        if (!countries.isEmpty()) {
            for (final ISO3166Map.CountryId city : countries) {
                builder.append(", Country: ").append(city);
            }
        }
        if (!providers.isEmpty()) {
            for (final SigMapDetails$Provider provider : providers) {
                builder.append(", Provider=").append(provider);
            }
        }
        builder.append(", mLocationPath=").append(locationPath);
        builder.append(", reqActivation=").append(requiresActivation);
        builder.append(", tdSupport=").append(timeDomainSupported);
        builder.append(", truckSupport=").append(vehicleRestrictionsTruck);
        builder.append(", ncvSupport=").append(vehicleRestrictionsNCV);
        builder.append(", spSupport=").append(speedProfileSupported);
        builder.append(", asSupport=").append(averageSpeedSupported);
        builder.append(", arpSupport=").append(acceleratedRoutePlanningSupported);

        builder.append(", bb=");
        if (boundingBox != null) {
            builder.append(boundingBox.toString());
        } else {
            builder.append("none");
        }

        builder.append(")");
        return builder.toString();
    }

    @Override
    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    @Override
    public String getLocationPath() {
        return locationPath;
    }

    @Override
    public MapDetails$MapType getMapType() {
        return mapType;
    }

    /**
     * Returns the internal list, as getCountries does; it may hold UNKNOWN for ids the builder did
     * not recognise.
     */
    public List<SigMapDetails$Provider> getProviders() {
        return providers;
    }

    /**
     * Also returns the internal list, which callers then share with this object.
     */
    @Override
    public List<String> getCopyright() {
        return copyright;
    }

    /**
     * Never null, because both constructors normalise it, but it may be empty.
     */
    @Override
    public String getPublishingNumber() {
        return publishingNumber;
    }
}
