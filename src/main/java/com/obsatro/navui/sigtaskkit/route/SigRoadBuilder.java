/*
 * Collects road properties through chained setters and turns them into a SigRoad with buildRoad.
 * Fields start from defaults: empty strings, a regular road type, no toll, no multiple
 * carriageways, unknown state and the OTHER form, while country and shield info start as null and
 * are replaced by placeholders in SigRoad. Values persist across calls, so building twice gives
 * two roads with the same settings unless setters run in between.
 */
package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.taskkit.route.Road.RoadShieldInfo;
import com.obsatro.navui.taskkit.route.Road.RoadType;
import com.obsatro.navui.util.StateCode.StateId;

public class SigRoadBuilder
{
    private String roadNumber = "";

    private String roadName = "";

    private String phoneticName = "";

    private String phoneticLanguageCode = "";

    /**
     * Left null unless set; SigRoad then substitutes an unknown-country placeholder.
     */
    private SigCountry country;

    private RoadType roadType = RoadType.REGULAR;

    private boolean tollRoad = false;

    private boolean multiCarriageway = false;

    private String exitNumbers = "";

    private RoadShieldInfo roadShieldInfo = null;

    private StateId state = StateId.STATE_UNKNOWN;

    private SigRoad$RoadForm roadForm = SigRoad$RoadForm.OTHER;


    public SigRoadBuilder setRoadNumber(final String roadNumber)
    {
        this.roadNumber = roadNumber;
        return this;
    }

    public SigRoadBuilder setRoadName(final String roadName)
    {
        this.roadName = roadName;
        return this;
    }

    public SigRoadBuilder setPhoneticName(final String phoneticName)
    {
        this.phoneticName = phoneticName;
        return this;
    }

    public SigRoadBuilder setPhoneticLanguageCode(final String phoneticLanguageCode)
    {
        this.phoneticLanguageCode = phoneticLanguageCode;
        return this;
    }

    public SigRoadBuilder setCountry(final SigCountry country)
    {
        this.country = country;
        return this;
    }

    public SigRoadBuilder setRoadType(final RoadType roadType)
    {
        this.roadType = roadType;
        return this;
    }

    public SigRoadBuilder setTollRoad(final boolean tollRoad)
    {
        this.tollRoad = tollRoad;
        return this;
    }

    public SigRoadBuilder setMultiCarriageway(final boolean multiCarriageway)
    {
        this.multiCarriageway = multiCarriageway;
        return this;
    }

    public SigRoadBuilder setExitNumbers(final String exitNumbers)
    {
        this.exitNumbers = exitNumbers;
        return this;
    }

    /**
     * Unlike the other setters this returns nothing, so it must be a separate statement rather
     * than part of a setter chain.
     */
    public void setRoadShieldInfo(final RoadShieldInfo roadShieldInfo)
    {
        this.roadShieldInfo = roadShieldInfo;
    }

    public SigRoadBuilder setState(final StateId state)
    {
        this.state = state;
        return this;
    }

    public SigRoadBuilder setRoadForm(final SigRoad$RoadForm roadForm)
    {
        this.roadForm = roadForm;
        return this;
    }

    public SigRoad buildRoad()
    {
        // Each call makes a new SigRoad from the current values and leaves the builder unchanged,
        // so it can be reused or adjusted for the next road.
        return new SigRoad(this.roadNumber, this.roadName, this.phoneticName,
                           this.phoneticLanguageCode, this.state, this.country, this.roadType,
                           this.tollRoad, this.multiCarriageway, this.exitNumbers,
                           this.roadShieldInfo, this.roadForm);
    }
}
