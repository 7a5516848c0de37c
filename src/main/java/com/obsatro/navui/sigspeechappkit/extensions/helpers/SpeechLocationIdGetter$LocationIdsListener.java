/*
 * Shared callback for all three SpeechLocationIdGetter requests. Each handler stores its answer in
 * the getter only when the request id matches the getter's current requestId. Every handler opens
 * the condition on each call, so a waiting caller resumes even on a stale or failed answer. For
 * metadata and countries, a null answer leaves the field as the caller reset it.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers;

import com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval.AbstractSpeechLocationListener;
import com.obsatro.navui.taskkit.CountryInfo;
import com.obsatro.navui.taskkit.UpdateRegionMetadata;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;

class SpeechLocationIdGetter$LocationIdsListener extends AbstractSpeechLocationListener {


    final SpeechLocationIdGetter getter;



    private SpeechLocationIdGetter$LocationIdsListener(SpeechLocationIdGetter getter) {
        super();
        this.getter = getter;
    }

    SpeechLocationIdGetter$LocationIdsListener(SpeechLocationIdGetter getter, byte unused) {
        this(getter);
    }

    @Override
    public void onCountryCityId(final int requestId, final Long countryId, final Long cityId) {
        if (requestId == getter.requestId) {
            // Stored even when either id is null, so the caller may get an object whose getters
            // return null; the null checks below only choose what is logged.
            getter.locationIds = new SpeechLocationIdGetter$SpeechLocationIds(countryId, cityId);
            if (countryId == null) {
                if (Log.errorEnabled) {

                }
            } else {
                if (Log.verboseEnabled) {
                    StringBuilder logMsg = new StringBuilder("Country ID: ").append(countryId);
                }
            }
            if (cityId == null) {
                if (Log.errorEnabled) {

                }
            } else {
                if (Log.verboseEnabled) {
                    StringBuilder logMsg = new StringBuilder("City ID: ").append(cityId);
                }
            }
        }
        getter.resultCondition.open();
    }

    @Override
    public void onUpdateRegionMetadata(final int requestId, final String asrDatabaseUri, final List<UpdateRegionMetadata> metadataList) {
        if (requestId == getter.requestId) {
            if (asrDatabaseUri == null) {
                if (Log.errorEnabled) {

                }
            } else if (metadataList == null) {
                if (Log.errorEnabled) {

                }
            } else {
                // The region id comes from the getter's field, which getUpdateRegionMetadata sets
                // before posting the request, not from this callback.
                getter.metadataPackage = new SpeechLocationIdGetter$SpeechUpdateRegionMetadataPackage(getter.updateRegionId, asrDatabaseUri, metadataList);
            }
        }
        getter.resultCondition.open();
    }

    @Override
    public void onCountries(final int requestId, final List<CountryInfo> countries) {
        if (requestId == getter.requestId) {
            if (countries == null) {
                if (Log.errorEnabled) {

                }
            } else {
                // Copied into a new list, so later changes to the callback's list do not reach the
                // getter's result.
                getter.countries = new ArrayList<CountryInfo>(countries);
            }
        }
        getter.resultCondition.open();
    }


}
