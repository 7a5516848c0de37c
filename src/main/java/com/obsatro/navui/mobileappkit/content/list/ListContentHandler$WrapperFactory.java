/*
 * Abstract base for factories that build handler wrappers. It holds the app context, screen
 * request and content list adapter for subclasses to pass into the wrappers their create method
 * constructs.
 */
package com.obsatro.navui.mobileappkit.content.list;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.mobileappkit.content.controller.ListHandler;
import com.obsatro.navui.mobileappkit.content.controller.ScreenRequest;

public abstract class ListContentHandler$WrapperFactory implements ListContentHandler$Factory {
    protected final AppContext appContext;
    protected final ScreenRequest screenRequest;
    protected final ContentListAdapter contentListAdapter;

    public ListContentHandler$WrapperFactory(final AppContext appContext, final ScreenRequest screenRequest,
            final ContentListAdapter contentListAdapter) {
        this.appContext = appContext;
        this.screenRequest = screenRequest;
        this.contentListAdapter = contentListAdapter;
    }

    /**
     * Subclasses must implement creation; this base supplies only the shared constructor state.
     */
    @Override
    public abstract ListHandler create();
}
