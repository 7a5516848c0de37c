package com.obsatro.extension.services.dynamicsettings;

import android.content.Context;

import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import java.io.IOException;
import java.io.Writer;

/**
 * This class provides integer resource values to a moustache expression.
 */
public class IntegerResourceInjector implements Mustache.Lambda {
    private final Context context;

    public IntegerResourceInjector(Context a_context) {
        context = a_context;
    }

    @Override
    public void execute(Template.Fragment a_fragment, Writer a_writer) throws IOException {
        String resourceName = a_fragment.execute();
        // The name is looked up as an integer resource in this package. getIdentifier returns 0
        // when no resource matches, and getInteger then throws NotFoundException.
        int resourceId = context.getResources().getIdentifier(resourceName
                , "integer", context.getPackageName());
        a_writer.write(Integer.toString(context.getResources().getInteger(resourceId)));
    }

    /**
     * Get the moustache tag this class should be associated with.
     *
     * @return name of the integer values tag
     */
    public static String getTag() {
        return "resValue.integer";
    }
}
