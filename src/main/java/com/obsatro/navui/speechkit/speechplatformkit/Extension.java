package com.obsatro.navui.speechkit.speechplatformkit;

import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;

/**
 * An extension as provided by the controller.
 */
public interface Extension {

    /**
     * @param parameters The input parameters as provided by the controller.
     * @return The result data from the extension.
     */
    DataObject execute(Parameters parameters);
}
