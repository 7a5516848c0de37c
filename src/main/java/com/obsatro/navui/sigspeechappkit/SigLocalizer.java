/*
 * Looks up localized text for a string id by reflection on the generated R.string class. It turns
 * the id into a resource field name, reads that field's integer resource id and loads the text
 * from the context's resources. Any lookup failure is caught, so the method returns null instead
 * of throwing.
 */
package com.obsatro.navui.sigspeechappkit;

import android.content.Context;
import android.content.res.Resources;

import com.obsatro.navui.library.R;
import com.obsatro.navui.speechappkit.Localizer;
import com.obsatro.navui.util.Log;

import java.lang.reflect.Field;

public class SigLocalizer implements Localizer {

    private final Context   context;

    public SigLocalizer(Context context) {
        this.context = context;
    }

    @Override
    public String getLocalizedString(String resourceId) {
        String                  localizedStringResult = null;
        int                     localizedStringResourceId = 0;
        Field                   stringResourceIdField = null;

        try {
            Class<R.string> idClass = R.string.class;
            // The field name is the id with a leading underscore, so id "start" becomes field
            // _start; an id with no such field throws NoSuchFieldException, caught below.
            stringResourceIdField = idClass.getField("_" + resourceId);

            // Null is passed as the instance since R.string fields are static.
            localizedStringResourceId = stringResourceIdField.getInt(null);
            localizedStringResult = context.getResources().getString(localizedStringResourceId);
        } catch (IllegalArgumentException e) {
            if (Log.errorEnabled) {
                new StringBuilder().append("Field _").append(stringResourceIdField).append(" does not have an int value!");
            }
        } catch (IllegalAccessException e) {
            if (Log.errorEnabled) {
                new StringBuilder().append("Field _").append(stringResourceIdField).append(" is not accessible!");
            }
        } catch (Resources.NotFoundException e) {
            // the string resource could not be found
            if (Log.errorEnabled) {
                new StringBuilder().append("Missing translation for resource ID: ").append(localizedStringResourceId)
                        .append(" (id ").append(resourceId).append(")");
            }
        } catch (NoSuchFieldException e) {
        }

        return localizedStringResult;
    }

}
