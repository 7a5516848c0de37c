/*
 * Checks that DynamicSettingsReader.getSettingsContent renders a Mustache settings template read
 * from a stream against the Robolectric application, replacing a resource section with the named
 * string's value.
 */
package com.obsatro.extension.services.dynamicsettings;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The settings template is filled through JMustache, with resource values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicSettingsReaderTest {

    @Test
    public void fillsResourceSectionsAndLeavesJsonUnescaped() {
        // The section body is a string resource name, not literal text, and debugSettings is given
        // no value, so it must render as empty text.
        final String template = "{\"title\":\"{{#resValue.string}}download_notification_title{{/resValue.string}}\","
                + "\"debug\":\"{{debugSettings}}\"}";

        final String settings = DynamicSettingsReader.getSettingsContent(RuntimeEnvironment.getApplication(),
                new ByteArrayInputStream(template.getBytes(StandardCharsets.UTF_8)));

        // The quotes come out as plain quotes, not HTML-escaped, so the result stays valid JSON.
        assertEquals("{\"title\":\"Downloading content\",\"debug\":\"\"}", settings);
    }
}
