package com.obsatro.navui.appkit;

import java.io.Serializable;
import java.util.List;

/**
* Interface for holding all the parameters associated with an auto-action defined by the action-specific result
* and specific extra parameters for that result. e.g. for a list screen generating a result with PIN_EDIT_URI the
* position in the list may be set as Serializable parameter.
* 
* @see AppScreen#setResultsAction
*/
public interface AppScreen$AutoActionParameters extends Serializable {
    /**
     * Add a parameter to the end of the list of parameters.
     * 
     * @param param the parameter to add.
     */
    void addParameter(Serializable param);

    /**
     * Get the list of Serializable parameters associated with the result.
     * 
     * @return the list of parameters.
     */
    List<Serializable> getParameters();
}
