package com.obsatro.extension.services.dynamicsettings;

import android.content.Context;

import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import java.io.IOException;
import java.io.Writer;

/**
 * This class provides string resource values to a moustache expression.
 */
public class StringResourceInjector implements Mustache.Lambda {
    private final Context context;

    public StringResourceInjector(final Context a_context) {
        context = a_context;
    }

    @Override
    public void execute(final Template.Fragment a_fragment, final Writer a_writer) throws IOException {
        String resourceName = a_fragment.execute();
        // The name is looked up as a string resource in this package. getIdentifier returns 0 when
        // no resource matches, and getString then throws NotFoundException.
        int resourceId = context.getResources().getIdentifier(resourceName, "string",
                context.getPackageName());
        a_writer.write(context.getResources().getString(resourceId));
    }

    /**
     * Get the moustache tag this class should be associated with.
     *
     * @return name of the string values tag
     */
    public static String getTag() {
        return "resValue.string";
    }
}
