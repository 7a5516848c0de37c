/*
 * Receives the current-location answer for CurrentLocationGetter. A non-null location is copied
 * into this listener, and every call opens the getter's condition, so the blocked caller resumes
 * whether or not a location came back.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers;

import com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval.AbstractSpeechLocationListener;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.util.Log;

final class CurrentLocationGetter$SpeechTaskListener extends AbstractSpeechLocationListener {


    final CurrentLocationGetter getter;


    private Location2 location;


    private CurrentLocationGetter$SpeechTaskListener(CurrentLocationGetter getter) {
        super();
        this.getter = getter;

    }

    /**
     * This is the constructor the getter uses; the byte argument is ignored and only selects this
     * overload.
     */
    CurrentLocationGetter$SpeechTaskListener(CurrentLocationGetter getter, byte unused) {
        this(getter);
    }

    @Override
    public final synchronized void onLocation(final int requestId, final Location2 location) {
        if (Log.verboseEnabled) {
            StringBuilder logMsg = new StringBuilder("Location returned: ").append(location)
                    .append(" address: ");
            if (location != null) {
                logMsg.append(location.getAddress());
            } else {
                logMsg.append("null location");
            }
        }
        if(location != null) {
            // Keeps a copy rather than the callback's object. A null location leaves the result
            // null, and getResult then returns null.
            this.location = location.copy();
        }
        getter.resultCondition.open();
    }

    public final Location2 getResult() {
        return location;
    }


}
