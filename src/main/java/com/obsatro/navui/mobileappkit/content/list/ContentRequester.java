/*
 * Asks for a fresh content load described by a ScreenRequest.
 */
package com.obsatro.navui.mobileappkit.content.list;

import com.obsatro.navui.mobileappkit.content.controller.ScreenRequest;

public interface ContentRequester {

    void requestContent(ScreenRequest screenRequest);
}
