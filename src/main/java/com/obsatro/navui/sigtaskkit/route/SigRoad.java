/*
 * Describes one road for route guidance: number, name and its phonetic form, state, country, road
 * type and form, toll and carriageway flags, exit numbers and shield information. All values are
 * fixed by the constructor, which replaces a missing state, country or shield info with a
 * placeholder so those three fields are never null. SigRoadBuilder supplies defaults for the rest
 * and calls that constructor. Equality and hashing cover every field except the shield
 * information.
 */
package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ISO3166Map.CountryId;
import com.obsatro.navui.util.StateCode.StateId;

public final class SigRoad implements Road
{

    private final String roadNumber;

    private final String streetName;

    private final String phoneticStreetName;

    private final String phoneticStreetNameLanguageCode;

    /**
     * Never null after construction, as equals and hashCode call methods on it directly; the same
     * holds for stateId and roadShieldInfo.
     */
    private final SigCountry country;

    private final StateId stateId;

    private final RoadType roadType;

    private final boolean tollRoad;

    private final boolean multiCarriageway;

    private final String exitNumbers;

    private final SigRoadShieldInfo roadShieldInfo;

    private final SigRoad$RoadForm roadForm;

    public SigRoad(
            final String roadNumber, final String streetName, final String phoneticStreetName,
            final String phoneticStreetNameLanguageCode, final StateId stateId,
            final SigCountry country, final RoadType roadType, final boolean tollRoad,
            final boolean multiCarriageway, final String exitNumbers,
            final RoadShieldInfo roadShieldInfo, final SigRoad$RoadForm roadForm)
    {
        // The string fields are stored as given, so they may be null or empty; equals and hashCode
        // pass them through ComparisonUtil rather than calling them directly.
        this.roadNumber = roadNumber;
        this.streetName = streetName;
        this.phoneticStreetName = phoneticStreetName;
        this.phoneticStreetNameLanguageCode = phoneticStreetNameLanguageCode;
        if (stateId == null)
        {
            this.stateId = StateId.STATE_UNKNOWN;
        }
        else
        {
            this.stateId = stateId;
        }
        if (country == null)
        {
            // A null country becomes an unknown-country placeholder, so getCountry never returns
            // null.
            this.country = new SigCountry("", CountryId.COUNTRY_UNKNOWN);
        }
        else
        {
            this.country = country;
        }
        this.roadType = roadType;
        this.tollRoad = tollRoad;
        this.multiCarriageway = multiCarriageway;
        this.exitNumbers = exitNumbers;
        // A given shield info is wrapped in a new SigRoadShieldInfo built from it, and a null one
        // is replaced by one built from an empty string, so hasRoadShieldInfo can always call
        // isEmpty.
        if (roadShieldInfo != null)
        {
            this.roadShieldInfo = new SigRoadShieldInfo(roadShieldInfo);
        }
        else
        {
            this.roadShieldInfo = new SigRoadShieldInfo("");
        }
        this.roadForm = roadForm;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("SigRoad (");
        sb.append("Road number: ").append(this.roadNumber);
        sb.append(", Name: ").append(this.streetName);
        sb.append(", Phonetics: ").append(this.phoneticStreetName);
        sb.append(", Phonetics lang.code: ").append(this.phoneticStreetNameLanguageCode);
        sb.append(", State: ").append(this.stateId);
        sb.append(", ").append(this.country);
        sb.append(", Road type: ").append(this.roadType);
        sb.append(", RoadForm: ").append(this.roadForm);
        sb.append(", Toll: ").append(this.tollRoad);
        sb.append(", Multicarriageway: ").append(this.multiCarriageway);
        sb.append(", Exits: ").append(this.exitNumbers);
        sb.append(", ").append(roadShieldInfo).append(")"); // nested
                                                            // .toString()
                                                            // included
        return sb.toString();
    }

    @Override
    public String getRoadNumber()
    {
        return this.roadNumber;
    }

    @Override
    public String getStreetName()
    {
        return this.streetName;
    }

    @Override
    public Country getCountry()
    {
        return this.country;
    }

    @Override
    public RoadType getRoadType()
    {
        return this.roadType;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        // Only another SigRoad can be equal; a different Road implementation with the same values
        // compares unequal.
        if (!(obj instanceof SigRoad))
        {
            return false;
        }
        final SigRoad other = (SigRoad) obj;
        // Compares every field except the shield info, reading the other road's values through its
        // getters; state and country use their own equals, which works because neither is ever
        // null here.
        return this.country.equals(other.getCountry())
                && this.stateId.equals(other.getStateId())
                && ComparisonUtil.isEqual(other.getStreetName(), this.streetName)
                && ComparisonUtil.isEqual(other.getPhoneticStreetName(), this.phoneticStreetName)
                && ComparisonUtil.isEqual(other.getPhoneticStreetNameLanguageCode(),
                                          this.phoneticStreetNameLanguageCode)
                && ComparisonUtil.isEqual(other.getRoadNumber(), this.roadNumber)
                && ComparisonUtil.isEqual(other.getRoadType(), this.roadType)
                && ComparisonUtil.isEqual(other.getRoadForm(), this.roadForm)
                && ComparisonUtil.isEqual(other.isTollRoad(), this.tollRoad)
                && ComparisonUtil.isEqual(other.isMultiCarriageway(), this.multiCarriageway)
                && ComparisonUtil.isEqual(other.getExitNumbers(), this.exitNumbers);
    }

    @Override
    public int hashCode()
    {
        // Combines the same eleven fields that equals compares, multiplying the running result by
        // 31 before adding each next hash, so shield info has no effect here either.
        final int prime = 31;
        int result = 1;
        result = prime * result + this.stateId.hashCode();
        result = prime * result + this.country.hashCode();
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.streetName);
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.phoneticStreetName);
        result = prime * result
                + ComparisonUtil.hashCodeOfObject(this.phoneticStreetNameLanguageCode);
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.roadNumber);
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.roadType);
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.roadForm);
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.tollRoad);
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.multiCarriageway);
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.exitNumbers);
        return result;
    }

    @Override
    public RoadShieldInfo getRoadShieldInfo()
    {
        return this.roadShieldInfo;
    }

    public boolean hasRoadShieldInfo()
    {
        // Asks the wrapped shield info whether it is empty; the field is set on every constructor
        // path, so this never meets a null.
        return !this.roadShieldInfo.isEmpty();
    }

    @Override
    public String getPhoneticStreetName()
    {
        return this.phoneticStreetName;
    }

    @Override
    public String getPhoneticStreetNameLanguageCode()
    {
        return this.phoneticStreetNameLanguageCode;
    }

    @Override
    public boolean isTollRoad()
    {
        return this.tollRoad;
    }

    @Override
    public boolean isMultiCarriageway()
    {
        return this.multiCarriageway;
    }

    @Override
    public String getExitNumbers()
    {
        return this.exitNumbers;
    }

    @Override
    public StateId getStateId()
    {
        return this.stateId;
    }

    /**
     * Public but not marked as an override; equals reads it from the other road, so the form takes
     * part in equality like the Road interface fields.
     */
    public SigRoad$RoadForm getRoadForm()
    {
        return this.roadForm;
    }



}
