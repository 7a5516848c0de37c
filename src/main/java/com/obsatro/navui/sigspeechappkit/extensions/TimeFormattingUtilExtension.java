/*
 * Turns a time difference given in seconds into a spoken duration string, using the shared
 * TimeFormattingUtilWrapper instance and the Android Context kept from construction. The text goes
 * under "result" with a true value; a missing timeDifferenceSeconds parameter or a null wrapper
 * instance gives false.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import android.content.Context;

import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;
import com.obsatro.navui.util.TimeFormattingUtilWrapper;

/** Returns the Result of converting a time in seconds in a spoken string. */
public class TimeFormattingUtilExtension implements Extension {

    private final Context context;

    public TimeFormattingUtilExtension(Context context_) {
        context = context_;
    }

    @Override
    public DataObject execute(Parameters parameters_) {
        DataObject returnedProperties = new DataObject(Boolean.valueOf(false));
        /* Get Parameters */
        if (parameters_ != null) {
            // An absent parameter maps to null here, which the later check turns into a false
            // result rather than an exception.
            Integer timeDifferenceSeconds = parameters_.get("timeDifferenceSeconds") != null
                    ? parameters_.get("timeDifferenceSeconds").getValue(Integer.class) : null;
            /* Get Instance */
            TimeFormattingUtilWrapper formattingUtil = TimeFormattingUtilWrapper.getInstance();
            if (formattingUtil != null && timeDifferenceSeconds != null) {
                String durationSpokenString = formattingUtil.getFormattedDurationSpokenString(context,
                        timeDifferenceSeconds.intValue());
                returnedProperties.setPropertyValue("result", durationSpokenString);
                returnedProperties.setValue(true);
            } else {
                returnedProperties.setValue(false);
            }
        }
        return returnedProperties;
    }

}
