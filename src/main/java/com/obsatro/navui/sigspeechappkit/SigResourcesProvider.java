/*
 * Maps a ResourcesProvider resource type to a string from the Android Resources given at
 * construction; only BUTTON_OK_STRING is resolved, to navui_button_ok.
 */
package com.obsatro.navui.sigspeechappkit;

import android.content.res.Resources;

import com.obsatro.navui.library.R;
import com.obsatro.navui.speechkit.speechappkit.ResourcesProvider;

public class SigResourcesProvider implements ResourcesProvider {

    private final Resources resources;

    public SigResourcesProvider(Resources resources) {
        this.resources = resources;
    }

    @Override
    public String getString(ResourceType resource) {
        // An empty string, not null, is returned for a null type or any type without a case.
        String result = "";

        if (resource != null) {
            switch (resource) {
                case BUTTON_OK_STRING:
                    result = resources.getString(R.string.navui_button_ok);
                    break;

                default:
                    break;
            }
        }

        return result;
    }
}
