package com.obsatro.navui.mobileappkit.content.filter;

import com.obsatro.navui.mobileappkit.content.controller.ScreenRequest;

/**
 * A factory that creates the filter that is relevant to the specified content
 * screen.
 */
public class ContentFilterFactory {

    /**
     * Voices and maps get their recommendation filters, and any other type passes unfiltered. A
     * null content type throws at the switch.
     */
    public ContentFilter create(final ScreenRequest screenRequest) {
        final ContentFilter filter;
        switch (screenRequest.getContentType()) {

        case VOICE:
            filter = new RecommendedVoiceFilter(screenRequest);
            break;

        case MAP:
            filter = new RecommendedMapFilter(screenRequest.getPosition());
            break;

        default:
            filter = new NoContentFilter();
            break;
        }
        return filter;
    }

}
