/*
 * Turns three asynchronous SpeechLocationTask queries into blocking calls. Each public method
 * resets its result field, closes the one shared ConditionVariable and posts a request runnable to
 * the task thread. It waits up to 3000 ms for LocationIdsListener or a failed task creation to
 * open the condition, then closes it, posts CleanUpRunnable and waits up to 3000 ms more before
 * returning the field. Each call overwrites the same per-instance fields, task and condition.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers;

import android.os.ConditionVariable;
import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.taskkit.CountryInfo;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;
import com.obsatro.navui.taskkit.UpdateRegionMetadataPackage;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpeechLocationIdGetter {
    final AppContext appContext;

    final SpeechLocationIdGetter$LocationIdsListener listener;

    SpeechLocationIdGetter$SpeechLocationIds locationIds;

    SpeechLocationTask locationTask;

    UpdateRegionMetadataPackage metadataPackage;

    long updateRegionId;

    /**
     * Id of the latest request; the listener ignores answers that carry any other id.
     */
    int requestId;

    final ConditionVariable resultCondition;

    List<CountryInfo> countries;

    /**
     * Shared by all instances and advanced by the three request runnables on the task thread; it
     * wraps to 0 at Integer.MAX_VALUE.
     */
    static int requestCounter = 0;

    public SpeechLocationIdGetter(AppContext appContext) {
        super();
        this.requestId = 0;
        this.resultCondition = new ConditionVariable();
        this.listener = new SpeechLocationIdGetter$LocationIdsListener(this, (byte) 0);
        this.appContext = appContext;
        this.locationIds = null;
    }

    public SpeechLocationIdGetter$SpeechLocationIds getLocationIds(int latitude, int longtitude) {
        this.locationIds = null;
        // Closing first means the wait below ends only when this request's runnable or the
        // listener opens the condition.
        this.resultCondition.close();
        final TaskContext$SystemAdaptation systemAdaptation = appContext.getTaskKit()
                .getSystemAdaptation();

        Runnable runnable = new SpeechLocationIdGetter$RequestLocationIdsRunnable(this, latitude,
                longtitude);
        systemAdaptation.postRunnable(runnable);

        this.resultCondition.block(3000);
        this.resultCondition.close();

        systemAdaptation.postRunnable(new SpeechLocationIdGetter$CleanUpRunnable(this, (byte) 0));
        this.resultCondition.block(3000);
        return this.locationIds;

    }

    public UpdateRegionMetadataPackage getUpdateRegionMetadata(long updateRegionId) {
        this.metadataPackage = null;
        this.updateRegionId = updateRegionId;
        this.resultCondition.close();
        final TaskContext$SystemAdaptation systemAdaptation = appContext.getTaskKit()
                .getSystemAdaptation();
        SpeechLocationIdGetter$RequestMetadataRunnable requestMetadataRunnable = new SpeechLocationIdGetter$RequestMetadataRunnable(
                this, updateRegionId);
        systemAdaptation.postRunnable(requestMetadataRunnable);
        this.resultCondition.block(3000);
        this.resultCondition.close();
        systemAdaptation.postRunnable(new SpeechLocationIdGetter$CleanUpRunnable(this, (byte) 0));
        this.resultCondition.block(3000);
        return this.metadataPackage;
    }

    public List<CountryInfo> getCountries() {
        // Starts as an empty list, so a timeout, a failed task creation or a null answer returns
        // an empty list rather than null.
        this.countries = new ArrayList<CountryInfo>();
        this.resultCondition.close();
        final TaskContext$SystemAdaptation systemAdaptation = appContext.getTaskKit().getSystemAdaptation();
        systemAdaptation.postRunnable(new SpeechLocationIdGetter$RequestCountriesRunnable(this,
                (byte) 0));
        this.resultCondition.block(3000);
        this.resultCondition.close();
        systemAdaptation.postRunnable(new SpeechLocationIdGetter$CleanUpRunnable(this, (byte) 0));
        this.resultCondition.block(3000);
        if (Log.exitEnabled) {
            StringBuilder logMsg = new StringBuilder("getCountries(): [").append(
                    TextUtils.join(", ", this.countries)).append("].");

        }
        // Wrapped read-only; an answer that arrived in time has replaced the empty list with the
        // listener's copy.
        return Collections.unmodifiableList(this.countries);
    }
}
