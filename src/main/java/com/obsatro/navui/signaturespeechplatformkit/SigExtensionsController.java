/*
 * Keeps engine extensions in a name-keyed map in which the first registration of a name wins.
 */
package com.obsatro.navui.signaturespeechplatformkit;

import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.speechkit.speechplatformkit.ExtensionsController;
import com.obsatro.navui.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Register and get Signature Speech engine extensions.
 *
 */

public class SigExtensionsController implements ExtensionsController {

    /** Extensions. */
    private Map<String, Extension> extensions = new HashMap<String, Extension>();

    /**
     * A second registration under a name already present returns false and keeps the existing
     * extension.
     */
    @Override
    public boolean registerExtension(String name, Extension extension) {
        if (extensions.containsKey(name)) {
            if (Log.V) {
                new StringBuilder().append("Extension '").append(name).append("' is already registered.").toString();
            }
            return false;
        }

        if (Log.V) {
            new StringBuilder().append("Registering '").append(name).append("' extension.").toString();
        }
        extensions.put(name, extension);
        return true;
    }

    /**
     * Returns null for a name that was never registered.
     */
    @Override
    public Extension getExtension(String name) {
        return extensions.get(name);
    }
}
