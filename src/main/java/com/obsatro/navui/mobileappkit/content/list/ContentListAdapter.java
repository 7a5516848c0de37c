/*
 * Acts both as the list's adapter and as the ListHandler that content requests report to. A
 * finished request replaces every row with items built by BaseListItemFactory, refreshes the list
 * and then tells each registered ContentAdapterListener. Cancellation reaches those listeners too,
 * while errors go to a dialog error handler instead. List events are passed to the
 * NavOnListListener given to setListListener, which must be set before clicks, selection or
 * scrolling arrive.
 */
package com.obsatro.navui.mobileappkit.content.list;


import com.obsatro.navui.contentkit.ContentContext;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.mobileappkit.content.controller.ListHandler;
import com.obsatro.navui.mobileappkit.content.error.DialogErrorRequestHandler;
import com.obsatro.navui.mobileappkit.content.error.ErrorRequestHandler;
import com.obsatro.navui.mobileappkit.content.list.item.BaseListItemFactory;
import com.obsatro.navui.mobileappkit.content.list.item.ListItemFactory;
import com.obsatro.navui.sigappkit.NavListAdapter;
import com.obsatro.navui.sigappkit.SigListAdapterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that shows content items and handles content request responses.
 */
public class ContentListAdapter extends NavListAdapter implements ListHandler {

    private NavOnListListener listListener;

    /**
     * Called in the order added; duplicates are kept, so adding the same listener twice notifies
     * it twice.
     */
    private List<ContentListAdapter$ContentAdapterListener> contentAdapterListeners = new ArrayList<ContentListAdapter$ContentAdapterListener>();

    private final ErrorRequestHandler errorRequestHandler;

    /**
     * Uses the concrete factory set through setItemFactory, if any; it receives this adapter when
     * constructed.
     */
    private final BaseListItemFactory itemFactory;

    /**
     * Creates an instance of the ListHandler
     *
     * @param appContext The AppContext that provides us with a SystemPort
     */
    public ContentListAdapter(AppContext appContext) {
        super(appContext.getSystemPort().getApplicationContext());
        // Errors are shown through dialogs built from the app context rather than reported to the
        // adapter listeners.
        errorRequestHandler = new DialogErrorRequestHandler(appContext);
        itemFactory = new BaseListItemFactory(appContext,this);
    }

    @Override
    public void onDone(List<Content> contentList) {
        // Clearing first makes each result a full replacement: a result of 3 contents after one of
        // 10 leaves exactly 3 rows.
        clear();
        for (Content content : contentList) {
            add(itemFactory.createListItem(content));
        }
        // Listeners run after the refresh, so they can read the new rows, for example through
        // ContentListAdapterHelper.
        notifyDataSetChanged();
        for (ContentListAdapter$ContentAdapterListener contentAdapterListener : contentAdapterListeners) {
            contentAdapterListener.onDone(contentList);
        }
    }

    /**
     * Add a listener that is notified on content adapter events.
     *
     * @param contentAdapterListener The listener to be added.
     */
    public void addContentAdapterListener(ContentListAdapter$ContentAdapterListener contentAdapterListener) {
        contentAdapterListeners.add(contentAdapterListener);
    }

    /**
     * Removes all the attached listeners.
     */
    public void removeAllContentAdapterListeners(){
        contentAdapterListeners.clear();
    }

    /**
     * Sets the concrete factory used by this adapter's item factory.
     *
     * @param externalItemFactory The factory to be used in this adapter.
     */
    public void setItemFactory(ListItemFactory externalItemFactory) {
        itemFactory.setConcreteFactory(externalItemFactory);
    }

    @Override
    public void onError(ContentContext.RequestListener.ResponseError<GenericRequestError> errorType) {
        errorRequestHandler.handleError(errorType.getErrorType());
    }

    @Override
    public void onItemClick(View view, Object object, int position) {
        listListener.onItemClick(view, object, position);
        // Redraws after the listener runs, so changes it makes to item models, such as a checked
        // flag, become visible.
        notifyDataSetChanged();
    }

    /**
     * Sets the listener to be notified of events of the list.
     *
     * @param listListener The listener.
     */
    public void setListListener(NavOnListListener listListener) {
        this.listListener = listListener;
    }

    @Override
    public void onProgress(float percent) {
        // do nothing
    }

    @Override
    public void onCancel() {
        for (ContentListAdapter$ContentAdapterListener contentAdapterListener : contentAdapterListeners) {
            contentAdapterListener.onCancel();
        }
    }

    @Override
    public void setItemEnabled(int position, boolean enabled) {
        super.setItemEnabled(position, enabled);
    }

    /**
     * Touch events are ignored and not passed to listListener.
     */
    @Override
    public void onItemTouch(View view, Object object, int position,     MotionEvent motionEvent) {
    }

    @Override
    public void onItemSelected(View view, Object object, int position) {
        listListener.onItemSelected(view, object, position);
        notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, NavOnListListener.ScrollState scrollState) {
        listListener.onScrollStateChanged(absListView, scrollState);
    }

    @Override
    public void onScroll(NavList view) {
        listListener.onScroll(view);
    }

    @Override
    public int getPosition(Content content) {
        // Linear scan over the rows comparing content ids. Rows whose tag is not a Content are
        // skipped, and -1 is returned when nothing matches or the list is empty.
        for (int i = 0; i < getCount(); i++) {
            // Every row is assumed to be a SigListAdapterItem; any other item type would throw
            // ClassCastException here.
            Object object = ((SigListAdapterItem) getItem(i)).getTag();
            if (object instanceof Content && ((Content)object).getId() == content.getId()) {
                return i;
            }
        }
        return -1;
    }

}
