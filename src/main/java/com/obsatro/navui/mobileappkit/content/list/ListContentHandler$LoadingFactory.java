/*
 * Wraps whatever handler the inner factory creates in a LoadingResultRequestListener bound to the
 * screen model. That wrapper manages the loading and error-notification flags around the inner
 * handler. Each create call asks the inner factory for a new handler.
 */
package com.obsatro.navui.mobileappkit.content.list;
import com.obsatro.navui.viewkit.NavContentSelectionView;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.content.controller.ListHandler;
import com.obsatro.navui.viewkit.NavContentSelectionView;

public class ListContentHandler$LoadingFactory implements ListContentHandler$Factory {
    private final AppContext appContext;
    private final ListContentHandler$Factory factory;
    private final Model<NavContentSelectionView.Attributes> screenModel;

    public ListContentHandler$LoadingFactory(final AppContext appContext, final ListContentHandler$Factory factory,
            final Model<NavContentSelectionView.Attributes> screenModel) {
        this.appContext = appContext;
        this.factory = factory;
        this.screenModel = screenModel;
    }

    @Override
    public ListHandler create() {
        // The inner handler is created first and becomes the delegate of the loading wrapper.
        return new LoadingResultRequestListener(appContext, screenModel, factory.create());
    }
}
