/*
 * Holds the country and city ids returned by SpeechLocationIdGetter.getLocationIds, set once in
 * the constructor; either id may be null.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers;

public class SpeechLocationIdGetter$SpeechLocationIds {


    private final Long countryId;


    private final Long cityId;


    public SpeechLocationIdGetter$SpeechLocationIds(final Long countryId, final Long cityId) {
        super();
        this.countryId = countryId;
        this.cityId = cityId;
    }


    public Long getCountryId() {
        return this.countryId;
    }


    public Long getCityId() {
        return this.cityId;
    }


}
