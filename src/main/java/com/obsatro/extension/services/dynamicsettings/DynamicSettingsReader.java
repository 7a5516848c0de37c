package com.obsatro.extension.services.dynamicsettings;

import android.content.Context;

import com.samskivert.mustache.Mustache;
import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;
import com.obsatro.navui.utilkit.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class DynamicSettingsReader {

    /**
     * Reads the settings template from the stream and fills it in.
     *
     * @return the filled-in settings, or null if the stream could not be read
     */
    @SuppressWarnings("PMD.EmptyCatchBlock")
    public static String getSettingsContent(final Context context, final InputStream is) {
        String resultSettings = null;
        try {
            String moustache = CharStreams.toString(new InputStreamReader(is, Charsets.UTF_8));
            // Each key must match a tag used in the template, and each key comes from the getTag
            // of the class that fills it.
            Map<String, Object> mapObject = new HashMap<String, Object>();
            mapObject.put(IntegerResourceInjector.getTag(), new IntegerResourceInjector(context));
            mapObject.put(StringResourceInjector.getTag(), new StringResourceInjector(context));
            // The debug section is a plain string, computed once here. The injectors instead
            // resolve values at fill time.
            mapObject.put(DebugSectionGetter.getTag(), DebugSectionGetter.get(context));
            mapObject.put("context", context);
            resultSettings = Mustache.compiler().escapeHTML(false).compile(moustache).execute(mapObject);
        } catch (IOException e) {
            // null is returned on read failure
        } finally {
            // The stream is closed in every case, including read failure, so the caller must not
            // reuse it.
            IOUtils.closeSilently(is);
        }

        return resultSettings;
    }
}
