/*
 * Gathers a sign post's name, phonetic name, phonetic language code and road shield info through
 * chained setters; buildSignPost then passes the current values to the SigSignPost constructor.
 */
package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.taskkit.route.Road;

public final class SigSignPost$SigSignPostBuilder {

    /**
     * The text fields default to empty strings and the road shield info to null, so any value
     * never set reaches the sign post as that default.
     */
    private String name = "";
    private String phoneticName = "";
    private String phoneticLanguageCode = "";
    private Road.RoadShieldInfo roadShieldInfo = null;

    public SigSignPost$SigSignPostBuilder setName(final String name) {
        this.name = name;
        return this;
    }

    public SigSignPost$SigSignPostBuilder setPhoneticName(final String phoneticName) {
        this.phoneticName = phoneticName;
        return this;
    }

    public SigSignPost$SigSignPostBuilder setPhoneticLanguageCode(final String languageCode) {
        this.phoneticLanguageCode = languageCode;
        return this;
    }

    public SigSignPost$SigSignPostBuilder setRoadShieldInfo(final Road.RoadShieldInfo roadShieldInfo) {
        this.roadShieldInfo = roadShieldInfo;
        return this;
    }

    /**
     * Can be called more than once; each call makes a new sign post from the values set so far.
     */
    public SigSignPost buildSignPost() {
        return new SigSignPost(name, phoneticName, phoneticLanguageCode, roadShieldInfo);
    }
}
