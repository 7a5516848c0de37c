/*
 * Asks the LCMS connector for the DAM session information and passes the response, success or
 * error, straight to the base class's handleResponse.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.DAMSessionInformation;

/**
 * Returns the DAM session information
 * 
 */
public class GetDAMSessionInformationRequestSession extends GenericRequestSession<DAMSessionInformation, ContentRequestExecutionContext> {

    @Override
    public void execute() {
        handleResponse(getExecutionContext().getSimplifiedLcmsConnector().getDAMSessionInformation(this));
    }
}
