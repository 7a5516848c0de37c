/*
 * Computes the spoken arrival time for the active route on the system adaptation's thread and
 * hands the answer to ArrivalTimeExtension through getReturnedObject and the extension's lock. The
 * ETA comes from a RouteGuidanceTask and is formatted in 24-hour or AM/PM form, following the
 * context's setting. For languages in ArrivalTimeExtension.supportedLanguages, it counts requests
 * that come within 90 seconds of the previous one in the extension's fields. In those languages
 * the third request gets an "annoyed" answer and the fourth a "livid" one instead of the time.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import android.text.format.DateFormat;

import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.TimeFormattingUtilWrapper;

import java.util.Locale;

public class ArrivalTimeExtension$ArrivalTimeRunnable implements Runnable {
    
    final ArrivalTimeExtension extension;
    /**
     * Starts as a false DataObject, so a caller that reads it before run finishes gets a failure
     * result.
     */
    private DataObject returnedObject;

    public ArrivalTimeExtension$ArrivalTimeRunnable(ArrivalTimeExtension extension) {
        this.extension = extension;
        returnedObject = new DataObject(false);
    }

    /**
     * Synchronized with run, so a read made while run is working waits until the final result has
     * been assigned.
     */
    public synchronized DataObject getReturnedObject() {
        return returnedObject;
    }

    @Override
    public synchronized void run() {

        // Built in a local and assigned at the end, so returnedObject changes only once, to the
        // finished answer.
        DataObject _Result = new DataObject(false);

        RouteGuidanceTask rgt = null;
        // A TaskNotReadyException leaves rgt null, and the result stays false.
        try {
            rgt = extension.taskContext.newTask(RouteGuidanceTask.class);
        } catch (TaskNotReadyException e) {
        }
        if (rgt != null) {
            long _Eta = rgt.getEstimatedTimeOfArrivalOnActiveRoute();

            // Released right after reading, because the ETA is the only value needed from the
            // task.
            rgt.release();

            // -1 is treated as no ETA on the active route; the result stays false.
            if (_Eta == -1) {
                if (Log.verboseEnabled) {}
            } else {

                TimeFormattingUtilWrapper _Util = TimeFormattingUtilWrapper.getInstance();
                // Without a formatting utility instance no answer is built, and the result stays
                // false.
                if (_Util != null) {
                    DataObject _Eta_Answer = new DataObject();

                    // Give a different response when the same question is asked repeatedly. For some languages only.
                    String languageCode = Locale.getDefault().getLanguage();
                    // The check uses the default locale's language, not the speech language.
                    if (ArrivalTimeExtension.supportedLanguages.contains(languageCode)) {
                        long currentTime = System.currentTimeMillis();
                        if (Log.verboseEnabled) {
                            new StringBuilder("previous request time=").append(extension.lastRequestTime)
                                    .append(", new request time=").append(currentTime);
                        }

                        // The gap is measured from the previous request: requests at 0 s, 60 s and
                        // 120 s count 1, 2 and 3, so the third is answered with "annoyed", while a
                        // gap of 90 s or more starts again at 1.
                        if ((currentTime - extension.lastRequestTime) < 90000) { // Repeated request within 90 seconds
                        	extension.recentRequests++;
                        } else {
                        	extension.recentRequests = 1; // Set to 1 as this is the first request in this period
                        }
                        extension.lastRequestTime = currentTime;                            

                        if (Log.verboseEnabled) {
                            new StringBuilder("mRecentRequests:").append(extension.recentRequests);
                        }

                        if (extension.recentRequests == 3) {
                            // Third request in a row
                            _Eta_Answer.setPropertyValue("annoyed", true);
                        } else if (extension.recentRequests >= 4) {
                            // Fourth request in a row; start counting again
                            _Eta_Answer.setPropertyValue("livid", true);
                            // Reset to 0 so that the next request within 90 seconds counts as 1
                            // and gets the time again.
                            extension.recentRequests = 0;
                        } else {
                            String _Speakable_Eta = DateFormat.is24HourFormat(extension.context) 
                                    ? _Util.getFormatted24HourTimeSpokenString(_Eta)
                                    : _Util.getFormattedAmPmTimeSpokenString(extension.context, _Eta);

                            _Eta_Answer.setPropertyValue("eta", _Speakable_Eta);
                        }
                    } else {
                        String _Speakable_Eta = DateFormat.is24HourFormat(extension.context) 
                                ? _Util.getFormatted24HourTimeSpokenString(_Eta)
                                : _Util.getFormattedAmPmTimeSpokenString(extension.context, _Eta);

                        _Eta_Answer.setPropertyValue("eta", _Speakable_Eta);
                    }

                    _Result.setProperty("result", _Eta_Answer);
                    _Result.setValue(true);

                }
            }
        }
        
        returnedObject = _Result;
        
        // Opened only after returnedObject is assigned, so the waiting execute reads the finished
        // answer; if its 3000 ms wait ran out first, it returned the initial false object.
        extension.lock.open();
    }
}
