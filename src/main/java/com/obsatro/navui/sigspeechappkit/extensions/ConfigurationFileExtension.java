/*
 * Reads a fixed set of speech recognition tuning values from the app's integer resources and
 * returns them as properties of one data object. Each value is found by resolving its resource
 * name through AsrUtils against the stored context, reading it with Resources.getInteger, and
 * storing it under the same name it was looked up by. The parameters are never read, so every call
 * returns the values the resources hold at that moment. The map is wrapped in a true result as its
 * "result" property.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import android.content.Context;
import android.content.res.Resources;

import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.speechkit.v2.speechappkit.AsrUtils;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;

/**
 * This extension will retrieve the ASR configuration.
 */
public class ConfigurationFileExtension implements Extension {

    /**
     * Kept for the name-to-id lookups, which resolve against this context on every call.
     */
    private final Context context;
    /**
     * Fetched once from the context in the constructor and reused for every read in execute.
     */
    private final Resources resources;
 
    /**
     * Constructor. Create an instance of the ConfigurationFileExtension.
     * @param context the context
     */
    public ConfigurationFileExtension(Context context) {
        this.context = context;
        this.resources = this.context.getResources();
    }

    /**
     * Builds a fresh data object on each call and makes 39 name lookups and reads, one per key,
     * with nothing cached between calls.
     */
    @Override
    public DataObject execute(Parameters parameters) {
        // Collects every tuning value as a named property; it becomes the "result" property of the
        // returned object.
        DataObject result = new DataObject();
        // Reused for each read; every value is stored into the map before the next read overwrites
        // it.
        int value;
        // Read configuration parameters for recognition tasks.
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "COMMAND_RECOGNITION_ACCURACY", "integer"));
        result.setPropertyValue("COMMAND_RECOGNITION_ACCURACY", value);
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "COMMAND_RECOGNITION_LOW_CONFIDENCE", "integer"));
        result.setPropertyValue("COMMAND_RECOGNITION_LOW_CONFIDENCE", value);
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "COMMAND_RECOGNITION_HIGH_CONFIDENCE", "integer"));
        result.setPropertyValue("COMMAND_RECOGNITION_HIGH_CONFIDENCE", value);
        // This key lacks the RECOGNITION part that the other three command keys carry, and it is
        // stored under that same shorter name.
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "COMMAND_VERY_HIGH_CONFIDENCE", "integer"));
        result.setPropertyValue("COMMAND_VERY_HIGH_CONFIDENCE", value);
        // List recognition reads the same four values as commands, each under a LIST prefix.
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "LIST_RECOGNITION_ACCURACY", "integer"));
        result.setPropertyValue("LIST_RECOGNITION_ACCURACY", value);
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "LIST_RECOGNITION_LOW_CONFIDENCE", "integer"));
        result.setPropertyValue("LIST_RECOGNITION_LOW_CONFIDENCE", value);
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "LIST_RECOGNITION_HIGH_CONFIDENCE", "integer"));
        result.setPropertyValue("LIST_RECOGNITION_HIGH_CONFIDENCE", value);
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "LIST_VERY_HIGH_CONFIDENCE", "integer"));
        result.setPropertyValue("LIST_VERY_HIGH_CONFIDENCE", value);

        // Yes/no recognition has only three values, with no very-high confidence entry.
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "YES_NO_RECOGNITION_ACCURACY", "integer"));
        result.setPropertyValue("YES_NO_RECOGNITION_ACCURACY", value);
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "YES_NO_RECOGNITION_LOW_CONFIDENCE", "integer"));
        result.setPropertyValue("YES_NO_RECOGNITION_LOW_CONFIDENCE", value);
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "YES_NO_RECOGNITION_HIGH_CONFIDENCE", "integer"));
        result.setPropertyValue("YES_NO_RECOGNITION_HIGH_CONFIDENCE", value);

        // Number entry reads accuracy and three confidence bounds, following the command pattern.
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "NUMBER_ENTRY_RECOGNITION_ACCURACY", "integer"));
        result.setPropertyValue("NUMBER_ENTRY_RECOGNITION_ACCURACY", value);
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "NUMBER_ENTRY_RECOGNITION_LOW_CONFIDENCE", "integer"));
        result.setPropertyValue("NUMBER_ENTRY_RECOGNITION_LOW_CONFIDENCE", value);
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "NUMBER_ENTRY_RECOGNITION_HIGH_CONFIDENCE", "integer"));
        result.setPropertyValue("NUMBER_ENTRY_RECOGNITION_HIGH_CONFIDENCE", value);
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "NUMBER_ENTRY_VERY_HIGH_CONFIDENCE", "integer"));
        result.setPropertyValue("NUMBER_ENTRY_VERY_HIGH_CONFIDENCE", value);

        // Address entry reads the same four values under its own prefix.
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "ADDRESS_ENTRY_RECOGNITION_ACCURACY", "integer"));
        result.setPropertyValue("ADDRESS_ENTRY_RECOGNITION_ACCURACY", value);
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "ADDRESS_ENTRY_RECOGNITION_LOW_CONFIDENCE", "integer"));
        result.setPropertyValue("ADDRESS_ENTRY_RECOGNITION_LOW_CONFIDENCE", value);
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "ADDRESS_ENTRY_RECOGNITION_HIGH_CONFIDENCE", "integer"));
        result.setPropertyValue("ADDRESS_ENTRY_RECOGNITION_HIGH_CONFIDENCE", value);
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "ADDRESS_ENTRY_VERY_HIGH_CONFIDENCE", "integer"));
        result.setPropertyValue("ADDRESS_ENTRY_VERY_HIGH_CONFIDENCE", value);

        // Brand entry reads the same four values under its own prefix.
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "BRAND_ENTRY_RECOGNITION_ACCURACY", "integer"));
        result.setPropertyValue("BRAND_ENTRY_RECOGNITION_ACCURACY", value);
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "BRAND_ENTRY_RECOGNITION_LOW_CONFIDENCE", "integer"));
        result.setPropertyValue("BRAND_ENTRY_RECOGNITION_LOW_CONFIDENCE", value);
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "BRAND_ENTRY_RECOGNITION_HIGH_CONFIDENCE", "integer"));
        result.setPropertyValue("BRAND_ENTRY_RECOGNITION_HIGH_CONFIDENCE", value);
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "BRAND_ENTRY_VERY_HIGH_CONFIDENCE", "integer"));
        result.setPropertyValue("BRAND_ENTRY_VERY_HIGH_CONFIDENCE", value);

        // User commands add leading silence, trailing silence and timeout to accuracy and two
        // confidence bounds, for six values, with no very-high entry.
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "USER_COMMAND_RECOGNITION_ACCURACY", "integer"));
        result.setPropertyValue("USER_COMMAND_RECOGNITION_ACCURACY", value);
        // Silence and timeout values are copied as stored, with no unit conversion or range check.
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "USER_COMMAND_LEADING_SILENCE", "integer"));
        result.setPropertyValue("USER_COMMAND_LEADING_SILENCE", value);
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "USER_COMMAND_TRAILING_SILENCE", "integer"));
        result.setPropertyValue("USER_COMMAND_TRAILING_SILENCE", value);        
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "USER_COMMAND_TIMEOUT", "integer"));
        result.setPropertyValue("USER_COMMAND_TIMEOUT", value);        
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "USER_COMMAND_RECOGNITION_LOW_CONFIDENCE", "integer"));
        result.setPropertyValue("USER_COMMAND_RECOGNITION_LOW_CONFIDENCE", value);
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "USER_COMMAND_RECOGNITION_HIGH_CONFIDENCE", "integer"));
        result.setPropertyValue("USER_COMMAND_RECOGNITION_HIGH_CONFIDENCE", value);
        
        // Proactive user commands mirror the six user command values under a PROACTIVE_ prefix.
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "PROACTIVE_USER_COMMAND_RECOGNITION_ACCURACY", "integer"));
        result.setPropertyValue("PROACTIVE_USER_COMMAND_RECOGNITION_ACCURACY", value);  
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "PROACTIVE_USER_COMMAND_LEADING_SILENCE", "integer"));
        result.setPropertyValue("PROACTIVE_USER_COMMAND_LEADING_SILENCE", value);           
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "PROACTIVE_USER_COMMAND_TRAILING_SILENCE", "integer"));
        result.setPropertyValue("PROACTIVE_USER_COMMAND_TRAILING_SILENCE", value);             
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "PROACTIVE_USER_COMMAND_TIMEOUT", "integer"));
        result.setPropertyValue("PROACTIVE_USER_COMMAND_TIMEOUT", value);               
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "PROACTIVE_USER_COMMAND_RECOGNITION_LOW_CONFIDENCE", "integer"));
        result.setPropertyValue("PROACTIVE_USER_COMMAND_RECOGNITION_LOW_CONFIDENCE", value);
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "PROACTIVE_USER_COMMAND_RECOGNITION_HIGH_CONFIDENCE", "integer"));
        result.setPropertyValue("PROACTIVE_USER_COMMAND_RECOGNITION_HIGH_CONFIDENCE", value);               

        // N-best filtering reads three confidence thresholds and a close-result delta, in the same
        // way as the others.
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "NBEST_FILTER_LOW_CONFIDENCE_THRESHOLD", "integer"));
        result.setPropertyValue("NBEST_FILTER_LOW_CONFIDENCE_THRESHOLD", value);
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "NBEST_FILTER_HIGH_CONFIDENCE_THRESHOLD", "integer"));
        result.setPropertyValue("NBEST_FILTER_HIGH_CONFIDENCE_THRESHOLD", value);
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "NBEST_FILTER_VERY_HIGH_CONFIDENCE_THRESHOLD", "integer"));
        result.setPropertyValue("NBEST_FILTER_VERY_HIGH_CONFIDENCE_THRESHOLD", value);
        value = resources.getInteger(AsrUtils.getAsrParameterId(context, "NBEST_FILTER_CLOSE_RESULT_DELTA", "integer"));
        result.setPropertyValue("NBEST_FILTER_CLOSE_RESULT_DELTA", value);

        // Mark as successfully executed
        DataObject extensionResult = new DataObject(Boolean.valueOf(true));
        // Store the configuration values as result
        extensionResult.setProperty("result", result);

        // The method has no false outcome; a failed lookup or read surfaces as an exception
        // instead.
        return extensionResult;
    }
}
