/*
 * Supplies settings text by reading a raw resource template and passing the stream to
 * DynamicSettingsReader, which fills the template in and closes the stream.
 */
package com.obsatro.extension.services;

import com.obsatro.extension.services.dynamicsettings.DynamicSettingsReader;
import com.obsatro.navui.util.Log;

import java.io.InputStream;

public class ConnectorHostExtension extends ConnectorHost {

    static private final String TAG = ConnectorHostExtension.class.getSimpleName();

    @Override
    protected final String readSettings() {
        final InputStream is = getResources().openRawResource(R.raw.rawResourceId);
        String settingsContent = DynamicSettingsReader.getSettingsContent(getApplicationContext(), is);
        final int LOG_STRING_LENGTH = 256;
        // Steps through the content in 256-character chunks; for example, 600 characters give
        // chunks starting at 0, 256 and 512, and the last chunk is 88 long.
        for (int i = 0; i < settingsContent.length(); i += LOG_STRING_LENGTH) {
            if (Log.debugEnabled) {
                settingsContent.substring(i, Math.min(i + LOG_STRING_LENGTH, settingsContent.length()));
            }
        }

        return settingsContent;
    }
}
