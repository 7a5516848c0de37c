package com.obsatro.navapp;

import com.obsatro.navapp.internals.Callback;
import com.obsatro.navapp.internals.Data;

/**
 * The networks NavApp may update its maps over.
 */
public interface NDSMapUpdateNetworkType extends Data {

    /**
     * Receives the network types, or the error of a change.
     */
    interface Listener extends Callback {
    }

    enum NetworkTypeError {
        INVALID_TYPE,
        INVALID_COMBINATION
    }

    /**
     * @return the network types separated by commas: NONE, WIFI or ALL.
     */
    String getNetworkTypesString();
}
