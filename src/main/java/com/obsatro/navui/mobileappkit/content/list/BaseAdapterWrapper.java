/*
 * Forwards each list event (click, selection, scroll, scroll state) and each content request
 * callback (cancel, error, progress, done, position lookup) unchanged to the ListHandler it was
 * built with. Subclasses override single callbacks to alter data before passing it on.
 * FilterResultRequestWrapper, for example, filters the list in onDone and then calls handler
 * itself.
 */
package com.obsatro.navui.mobileappkit.content.list;




import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.contentkit.ContentContext;
import android.view.View;
import android.widget.AbsListView;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.mobileappkit.content.controller.ListHandler;

import java.util.List;

public abstract class BaseAdapterWrapper extends ListContentHandler {

    protected final AppContext appContext;
    /**
     * Protected so that subclasses can pass altered results on to it themselves.
     */
    protected ListHandler handler;

    public BaseAdapterWrapper(AppContext appContext, ListHandler listHandler) {
        this.appContext = appContext;
        handler = listHandler;
    }

    public AppContext getAppContext() {
        return appContext;
    }

    @Override
    public void onItemClick(View view, Object object, int position) {
        handler.onItemClick(view, object, position);
    }

    @Override
    public void onItemSelected(View view, Object object, int position) {
        handler.onItemSelected(view, object, position);
    }

    @Override
    public void onScroll(NavList view) {
        handler.onScroll(view);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, NavOnListListener.ScrollState scrollState) {
        handler.onScrollStateChanged(absListView, scrollState);
    }

    @Override
    public void onCancel() {
        handler.onCancel();
    }

    @Override
    public void onError(ContentContext.RequestListener.ResponseError<GenericRequestError> errorType) {
        handler.onError(errorType);
    }

    @Override
    public void onProgress(float percentage) {
        // Forwarded as received; no range check on percentage is done here.
        handler.onProgress(percentage);
    }

    @Override
    public void onDone(List<Content> list) {
        handler.onDone(list);
    }

    /**
     * Delegated as well, so the answer comes from the handler's own rows. For ContentListAdapter
     * that is the index of the row with a matching content id, or -1.
     */
    @Override
    public int getPosition(Content content) {
        return handler.getPosition(content);
    }

}
