/*
 * Lays out search results as side-by-side NavList columns inside a paging horizontal scroll view,
 * one column per adapter from the model. A sources bar lets the user jump between columns, and
 * outside the compact layout shared up/down buttons scroll all visible columns together. Change
 * listeners registered in setModel copy model values into fields and update the views.
 * rebuildColumns recreates the lists, and onMeasure with updateColumns derives pageWidth and page
 * counts from the measured width. Scroll callbacks snap the position to whole page boundaries,
 * list and touch events are forwarded to LIST_CALLBACK listeners, and layout work triggered by
 * adapter changes is coalesced on a main-looper Handler.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSearchView$SearchResultsHeader;
import com.obsatro.navui.viewkit.NavSourcesBarView$Attributes;
import com.obsatro.navui.viewkit.NavHorizontalScrollView$Attributes;
import com.obsatro.navui.viewkit.NavSearchResultsPanelView$SearchOnlineButtonMode;
import com.obsatro.navui.viewkit.NavSearchResultsPanelView$Attributes;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.controlport.NavOnUpDownButtonsClickListener;
import com.obsatro.navui.controlport.NavUpDownButtons;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigRelativeLayout;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ResourceUtils;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavHorizontalScrollView;
import com.obsatro.navui.viewkit.NavHorizontalStripCallback;
import com.obsatro.navui.viewkit.NavOnScrollListener;
import com.obsatro.navui.viewkit.NavOnSearchResultListListener;
import com.obsatro.navui.viewkit.NavSearchResultsPanelView;
import com.obsatro.navui.viewkit.NavSearchView;
import com.obsatro.navui.viewkit.NavSourcesBarView;
import com.obsatro.navui.viewkit.NavView;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements NavOnScrollListener so the constructor can register the panel itself as the scroll
 * view's SCROLL_LISTENER. Through that registration it receives onScrollChanged, onScrollFinished,
 * onFling and onCancelSmoothScrolling.
 */
public class SigSearchResultsPanelView extends SigView<NavSearchResultsPanelView$Attributes>  implements NavOnScrollListener, NavSearchResultsPanelView
{

    /**
     * Steps run in a fixed order. Styled attributes are read before inflating, because
     * compactLayout picks the layout resource and decides whether the up/down buttons exist. Child
     * views are looked up only after the layout has been inflated into rootView.
     */
    public SigSearchResultsPanelView(final ViewContext viewContext, Context context, AttributeSet attrs, int defStyle)
    {
        super(viewContext, context, NavSearchResultsPanelView$Attributes.class);

        // Small-width screens use a different default style attribute. The same choice is passed
        // to createView and to obtainStyledAttributes, so both resolve against one style.
        int defStyleAttr = viewContext.getControlContext().isSmallWidthScreen(context)
                ? R.attr.uz
                : R.attr.uA;

        createView(SigRelativeLayout.class, attrs, defStyle, defStyleAttr, 0);

        viewConfiguration = ViewConfiguration.get(context);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.mp, defStyleAttr, 0);
        // Any nonzero integer turns on the compact layout. widthFactor defaults to 1, and
        // updateColumns multiplies it by the display density to get the minimum column width.
        compactLayout = a.getInt(R.styleable.mt, 0) != 0;
        widthFactor = a.getFloat(R.styleable.mr, 1);
        columnOverlap = a.getDimensionPixelSize(R.styleable.mv, 0);
        animationDuration = a.getInt(R.styleable.mq, 0);
        // Falls back to the platform's scaled fading edge length when the style gives none.
        int fadingEdgeLength = a.getDimensionPixelSize(R.styleable.ms, viewConfiguration
                .getScaledFadingEdgeLength());

        setRtlEnabled(a.getBoolean(R.styleable.mu, false));
        a.recycle();

        if (compactLayout)
        {
            View.inflate(context, R.layout.aA, rootView);
        }
        else
        {
            View.inflate(context, R.layout.az, rootView);
        }

        // The casts rely on the inflated layout holding a SigHorizontalScrollView and a ViewGroup
        // under these ids. A view of another type would fail here with ClassCastException.
        scrollView = (SigHorizontalScrollView) rootView.findViewById(R.id.ko);
        columnContainer = (ViewGroup) rootView.findViewById(R.id.aY);
        sourcesBar = (NavSourcesBarView) findInterface(R.id.kp);
        sourcesBar.getModel().addModelCallback(NavSourcesBarView$Attributes.LISTENER,
                new NavHorizontalStripCallback()
                {
                    @Override
                    public void onButtonClicked(NavView view, String buttonId)
                    {
                        // buttonId is the header column number written by updateSourcesBarItems,
                        // so parseInt gets back an int. toDisplayIndex mirrors it in RTL, so
                        // column 0 of four headers becomes page 3.
                        int col = toDisplayIndex(Integer.parseInt(buttonId));

                        // Clearing scrollInProgress stops onScrollChanged from switching the
                        // active source item during this programmatic scroll. snapToPage sets it
                        // again after the next user scroll.
                        scrollInProgress = false;
                        scrollView.smoothScrollToPage(col);
                        updateUpDownButtons();

                        // Listeners receive the display index, not the raw header column.
                        Collection<NavOnSearchResultListListener> callbacks = SigSearchResultsPanelView.this
                                .getModel().getModelCallbacks(NavSearchResultsPanelView$Attributes.LIST_CALLBACK);
                        for (NavOnSearchResultListListener listener : ComparisonUtil.emptyIfNull(callbacks))
                        {
                            listener.onSourceClicked(sourcesBar.getView(), col);
                        }
                    }
                });

        // The scroller uses a DecelerateInterpolator, so page snaps made through smoothScrollBy
        // slow down as they near their target. Restoring the scroll position is turned off.
        scrollView.setRestoreScrollX(false);
        Scroller scroller = new Scroller(context, new DecelerateInterpolator());
        scrollView.setScroller(scroller);
        scrollView.setFadingEdgeStrength(1.0f);
        scrollView.setPageIndicatorEnabled(false);
        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setFadingEdgeLength(fadingEdgeLength);
        // This registration is what routes scroll, fling and finish events into the page snapping
        // logic below.
        scrollView.getModel().addModelCallback(NavHorizontalScrollView$Attributes.SCROLL_LISTENER,
                this);

        // upDownButtons stays null in the compact layout. updateUpDownButtons and addColumn check
        // compactLayout before touching it.
        if (!compactLayout)
        {
            this.upDownButtons = (NavUpDownButtons) findInterface(R.id.kZ);
            this.upDownButtons.getModel().addModelCallback(
                    NavUpDownButtons.Attributes.CLICK_LISTENER, new NavOnUpDownButtonsClickListener()
                    {
                        @Override
                        public void onUpClicked(final NavView view)
                        {
                            scrollColumnsUp();
                        }

                        @Override
                        public void onDownClicked(final NavView view)
                        {
                            scrollColumnsDown();
                        }
                    });
        }

        // A fling faster than a quarter of the platform maximum always changes page in snapToPage.
        // For example, a maximum of 8000 px/s gives a threshold of 2000.
        this.minFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity() / 4;
        // A single listener instance is kept so updateSearchOnlineButtonHeight can remove it
        // before adding it again.
        this.preDrawListener = new OnlinePoiColumnOnPreDrawListener();
    }

    /**
     * Applies the given focus mode to all columns.
     */
    private void setColumnsFocusMode(Boolean focusMode)
    {
        // A null focusMode is passed on unchanged to every list model.
        for (NavList list : columnLists)
        {
            list.getModel().putBoolean(NavList.Attributes.FOCUS_MODE, focusMode);
        }
    }

    /**
     * Scrolls all visible columns up.
     */
    private void scrollColumnsUp()
    {
        for (NavList list : columnLists)
        {
            // Only columns at least partly on screen are scrolled, so columns on other pages keep
            // their position.
            if (isViewVisible(list.getView()))
            {
                list.scrollUp();
            }
        }
        updateUpDownButtons();
    }

    /**
     * Scrolls all visible columns down.
     */
    private void scrollColumnsDown()
    {
        for (NavList list : columnLists)
        {
            if (isViewVisible(list.getView()))
            {
                list.scrollDown();
            }
        }
        updateUpDownButtons();
    }

    /**
     * Recreates all columns from the current adapters. In right-to-left mode the columns are added in reverse order.
     */
    private void rebuildColumns()
    {
        // Removes separators and lists alike. The old NavList objects are dropped, and a new list
        // is created for every adapter.
        columnContainer.removeAllViews();
        columnLists.clear();
        int size = adapters.size();
        // In RTL the last adapter becomes the leftmost child. With three adapters the children are
        // added as 2, 1, 0, and each one except the first is preceded by a separator.
        if (isRtlActive())
        {
            boolean firstColumn = true;
            for (int index = size - 1; index >= 0; index--)
            {
                addColumn(index, firstColumn);
                firstColumn = false;
            }
        }
        else
        {
            boolean firstColumn = true;
            for (int index = 0; index < size; index++)
            {
                addColumn(index, firstColumn);
                firstColumn = false;
            }
        }
        // Widths come from the current pageWidth. updateColumns recomputes and reapplies them once
        // the scroll view has a measured width.
        updateColumnWidths();
        updateSeparators();
    }

    /**
     * Registers a data set observer on every adapter.
     */
    private void registerAdapterObservers()
    {
        if (adapters != null)
        {
            // Clearing the map drops its entries without unregistering them.
            // resultsColumnsListener unregisters every entry before calling this. The call must
            // also come before rebuildColumns, because addColumn adds the POI observer to this
            // same map.
            observerAdapters.clear();
            for (ListAdapter adapter : adapters)
            {
                DataSetObserver observer = new DataSetObserver()
                {
                    @Override
                    public void onChanged()
                    {
                        // Removing before posting coalesces bursts of changes, so several
                        // notifications in one main-loop pass lead to a single layoutTask run.
                        handler.removeCallbacks(layoutTask);
                        handler.post(layoutTask);
                    }

                    @Override
                    public void onInvalidated()
                    {
                        handler.removeCallbacks(layoutTask);
                        handler.post(layoutTask);
                    }
                };
                // The map records which adapter each observer belongs to, so the observers can be
                // unregistered when the adapters are replaced.
                observerAdapters.put(observer, adapter);
                adapter.registerDataSetObserver(observer);
            }
        }
    }

    /**
     * Fills the sources bar with an item for each header.
     */
    private void updateSourcesBarItems()
    {
        // With null headers the existing items are kept. Otherwise the bar is cleared and rebuilt
        // in header order.
        if (headers != null)
        {
            sourcesBar.removeAllItems();
            for (NavSearchView$SearchResultsHeader header : headers)
            {
                try
                {
                    String text = ResourceUtils.stringFromUri(context, header.getTextUri());
                    // The item id is the header column number as a string, which onButtonClicked
                    // parses back.
                    sourcesBar.addItem(Integer.toString(header.getColumn()), text);
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    // Resource not found, use an empty label
                    sourcesBar.addItem(Integer.toString(header.getColumn()), "");
                }
            }
        }
    }

    @Override
    public void updateSearchOnlineButtonHeight()
    {
        // Nothing happens until addColumn has created the footer list.
        if (footerList != null)
        {
            ViewTreeObserver observer = footerList.getView().getViewTreeObserver();
            // Removing first keeps the same listener from being registered twice on the tree
            // observer. Afterwards it stays registered and fires before every draw.
            observer.removeOnPreDrawListener(preDrawListener);
            observer.addOnPreDrawListener(preDrawListener);
        }
    }

    /**
     * One instance is attached to each column list. Boundary events keep the other visible columns
     * moving with the one that reported them, and every event is then forwarded to the panel's
     * LIST_CALLBACK listeners.
     */
    private class ColumnListener implements NavOnListListener
    {
        @Override
        public boolean onReachedTop(View v)
        {
            for (NavList list : columnLists)
            {
                // The column that reported the event is skipped. Each other visible column is
                // scrolled one step up; if scrollBy reports that it could not move, that column's
                // selection moves to the previous item instead.
                if (!list.getView().equals(v) && isViewVisible(list.getView()))
                {
                    if (!list.scrollBy(-1))
                    {
                        list.selectPreviousItem();
                    }
                }
            }

            updateUpDownButtons();

            Collection<NavOnSearchResultListListener> callbacks = SigSearchResultsPanelView.this
                    .getModel().getModelCallbacks(NavSearchResultsPanelView$Attributes.LIST_CALLBACK);

            for (NavOnSearchResultListListener listener : ComparisonUtil.emptyIfNull(callbacks))
            {
                listener.onReachedTop(v);
            }

            // Always reports the event as handled, as do the other boolean callbacks in this
            // class.
            return true;
        }

        @Override
        public boolean onReachedBottom(View v)
        {
            // Scroll down the other visible lists
            for (NavList list : columnLists)
            {
                // Mirrors onReachedTop with a step of +1 and selectNextItem.
                if (!list.getView().equals(v) && isViewVisible(list.getView()))
                {
                    if (!list.scrollBy(1))
                    {
                        list.selectNextItem();
                    }
                }
            }

            updateUpDownButtons();

            Collection<NavOnSearchResultListListener> callbacks = SigSearchResultsPanelView.this
                    .getModel().getModelCallbacks(NavSearchResultsPanelView$Attributes.LIST_CALLBACK);
            for (NavOnSearchResultListListener listener : ComparisonUtil.emptyIfNull(callbacks))
            {
                listener.onReachedBottom(v);
            }

            return true;
        }

        @Override
        public void onItemSelected(View view, Object item, int index)
        {
            Collection<NavOnSearchResultListListener> callbacks = SigSearchResultsPanelView.this
                    .getModel().getModelCallbacks(NavSearchResultsPanelView$Attributes.LIST_CALLBACK);
            for (NavOnSearchResultListListener listener : ComparisonUtil.emptyIfNull(callbacks))
            {
                listener.onItemSelected(view, item, index);
            }
        }

        @Override
        public void onItemClick(View view, Object item, int index)
        {
            Collection<NavOnSearchResultListListener> callbacks = SigSearchResultsPanelView.this
                    .getModel().getModelCallbacks(NavSearchResultsPanelView$Attributes.LIST_CALLBACK);
            for (NavOnSearchResultListListener listener : ComparisonUtil.emptyIfNull(callbacks))
            {
                listener.onItemClick(view, item, index);
            }
        }

        @Override
        public void onItemTouch(View view, Object item, int index, MotionEvent event)
        {
            Collection<NavOnSearchResultListListener> callbacks = SigSearchResultsPanelView.this
                    .getModel().getModelCallbacks(NavSearchResultsPanelView$Attributes.LIST_CALLBACK);
            for (NavOnSearchResultListListener listener : ComparisonUtil.emptyIfNull(callbacks))
            {
                listener.onItemTouch(view, item, index, event);
            }
        }

        @Override
        public void onScroll(NavList list)
        {
            Collection<NavOnSearchResultListListener> callbacks = SigSearchResultsPanelView.this
                    .getModel().getModelCallbacks(NavSearchResultsPanelView$Attributes.LIST_CALLBACK);
            for (NavOnSearchResultListListener listener : ComparisonUtil.emptyIfNull(callbacks))
            {
                listener.onScroll(list);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, NavOnListListener.ScrollState scrollState)
        {
            Collection<NavOnSearchResultListListener> callbacks = SigSearchResultsPanelView.this
                    .getModel().getModelCallbacks(NavSearchResultsPanelView$Attributes.LIST_CALLBACK);
            for (NavOnSearchResultListListener listener : ComparisonUtil.emptyIfNull(callbacks))
            {
                listener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public boolean onItemLongPressed(View view, int position)
        {
            Collection<NavOnSearchResultListListener> callbacks = SigSearchResultsPanelView.this
                    .getModel().getModelCallbacks(NavSearchResultsPanelView$Attributes.LIST_CALLBACK);
            for (NavOnSearchResultListListener listener : ComparisonUtil.emptyIfNull(callbacks))
            {
                listener.onItemLongPressed(view, position);
            }

            return true;
        }

        @Override
        public boolean onTopBoundaryCrossed(View v)
        {
            Collection<NavOnSearchResultListListener> callbacks = SigSearchResultsPanelView.this
                    .getModel().getModelCallbacks(NavSearchResultsPanelView$Attributes.LIST_CALLBACK);
            for (NavOnSearchResultListListener listener : ComparisonUtil.emptyIfNull(callbacks))
            {
                listener.onTopBoundaryCrossed(v);
            }
            return true;
        }

        @Override
        public boolean onBottomBoundaryCrossed(View v)
        {
            Collection<NavOnSearchResultListListener> callbacks = SigSearchResultsPanelView.this
                    .getModel().getModelCallbacks(NavSearchResultsPanelView$Attributes.LIST_CALLBACK);
            for (NavOnSearchResultListListener listener : ComparisonUtil.emptyIfNull(callbacks))
            {
                listener.onBottomBoundaryCrossed(v);
            }
            return true;
        }
    }

    /**
     * Updates the width of listviews.
     */
    final void updateColumnWidths()
    {
        // Apply the page width to all columns
        for (NavList list : columnLists)
        {
            // Layout params are replaced only when the width differs, which avoids a relayout
            // request when the page width has not changed.
            ViewGroup.LayoutParams layoutParams = list.getView().getLayoutParams();

            if (layoutParams.width != pageWidth)
            {
                layoutParams.width = pageWidth;
                list.getView().setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Calculate the number of columns and the page size for an individual column.
     */
    final void updateColumns()
    {
        // With no adapters the method returns without touching any view, and columnCount becomes
        // 0.
        columnCount = adapters.size();

        if ((columnCount > 0))
        {
            int usableWidth = scrollView.getMeasuredWidth();
            float columnWidth = context.getResources().getDisplayMetrics().densityDpi * widthFactor;
            // Example: densityDpi 160 and widthFactor 2 give a 320 px minimum column. A 1000 px
            // scroll view then fits 1000/320 = 3 columns. At least one column is always expanded,
            // even when the view is narrower than one minimum column.
            expandedColumns = Math.max(1, usableWidth / (int) columnWidth);

            // Never expands more columns than exist, so two adapters on a wide screen give two
            // columns that share the full width.
            if (expandedColumns > columnCount)
            {
                expandedColumns = columnCount;
            }

            // Continuing the example with 5 adapters: pageWidth is 1000/3 = 333, TOTAL_PAGES is 5
            // + 1 - 3 = 3, and NEW_PAGE_THRESHOLD is 83.
            int newPageWidth = usableWidth / expandedColumns;

            // Zero until the scroll view has been measured; pageWidth, the sources bar and page
            // settings are then left untouched.
            if (newPageWidth > 0)
            {
                pageWidth = newPageWidth;
                sourcesBar.setNumberOfExpandedColumns(expandedColumns);

                Boolean visibilityValue = model.getBoolean(NavSearchResultsPanelView$Attributes.SOURCES_BAR_VISIBILITY);
                int sourcesBarVisibility = View.GONE;

                // A null SOURCES_BAR_VISIBILITY counts as allowed. In that case the bar is shown
                // only when some columns do not fit, and a false value always leaves it GONE.
                if ((visibilityValue == null) || visibilityValue)
                {
                    sourcesBarVisibility = (expandedColumns != columnCount)
                            ? View.VISIBLE
                            : View.GONE;
                }

                sourcesBar.getView().setVisibility(sourcesBarVisibility);

                updateColumnWidths();
                scrollView.getModel().putInt(NavHorizontalScrollView$Attributes.PAGE_SIZE, pageWidth);

                // There is one page for each possible leftmost column, so the last page shows the
                // last expandedColumns columns.
                int numPages = columnCount + 1 - expandedColumns;
                scrollView.getModel().putInt(NavHorizontalScrollView$Attributes.TOTAL_PAGES, numPages);
                scrollView.getModel().putInt(
                        NavHorizontalScrollView$Attributes.NEW_PAGE_THRESHOLD, pageWidth / 4);
            }

            updateSeparators();
        }
    }

    @Override
    public int getNumVisibleColumns()
    {
        // Integer division by the page width. It yields 0 while pageWidth still holds its initial
        // Integer.MAX_VALUE.
        return scrollView.getWidth() / pageWidth;
    }

    @Override
    public void setModel(Model<NavSearchResultsPanelView$Attributes> model)
    {
        // Registers one change listener per attribute. Each listener copies its attribute into a
        // field and updates the affected views.
        this.model = model;
        if (this.model != null)
        {
            this.model.addModelChangedListener(NavSearchResultsPanelView$Attributes.FOCUS_MODE, focusModeListener);
            this.model.addModelChangedListener(NavSearchResultsPanelView$Attributes.RESULTS_COLUMNS, resultsColumnsListener);
            this.model.addModelChangedListener(NavSearchResultsPanelView$Attributes.RESULTS_HEADERS, resultsHeadersListener);
            this.model.addModelChangedListener(NavSearchResultsPanelView$Attributes.RESULTS_FOCUS_COLUMN,
                    resultsFocusColumnListener);
            this.model.addModelChangedListener(NavSearchResultsPanelView$Attributes.SEARCH_ONLINE_BUTTON_VISIBLE,
                    searchOnlineButtonVisibleListener);
            this.model.addModelChangedListener(NavSearchResultsPanelView$Attributes.SHOW_SUBCATEGORIES_BUTTON_VISIBLE,
                showSubcategoriesVisibleListener);
            this.model.addModelChangedListener(NavSearchResultsPanelView$Attributes.SEARCH_ONLINE_BUTTON_MODE,
                    searchOnlineButtonModeListener);
            this.model.addModelChangedListener(NavSearchResultsPanelView$Attributes.SEARCH_ONLINE_BUTTON_CLICK_LISTENER,
                    searchOnlineButtonClickModelListener);
            this.model.addModelChangedListener(NavSearchResultsPanelView$Attributes.SHOW_SUBCATEGORIES_BUTTON_CLICK_LISTENER,
                    showSubcategoriesButtonClickModelListener);
            updateUpDownButtons();
        }
    }

    /**
     * Adds a column with a new list in it.
     *
     * @param index
     *            the index of the adapter to use.
     * @param firstColumn
     *            {@code true} for the first column, which gets no separator.
     */
    private void addColumn(int index, boolean firstColumn)
    {
        LayoutInflater inflater = LayoutInflater.from(context);

        // RESULTS_POI_COLUMN selects the one adapter index whose column gets the
        // show-subcategories header and, optionally, the search online footer. A null value means
        // no column gets them.
        Integer showPoiColumn = this.model.getInt(NavSearchResultsPanelView$Attributes.RESULTS_POI_COLUMN);
        NavList list = viewContext.getControlContext().newControl(NavList.class, context, null);

        if ((showPoiColumn != null) && (index == showPoiColumn.intValue()))
        {
            View showSubcategoriesView = inflater.inflate(R.layout.aC, columnContainer, false);

            ViewGroup.LayoutParams showSubcategoriesLayoutParams = list.getNewListItemLayoutParams();
            showSubcategoriesLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            showSubcategoriesView.setLayoutParams(showSubcategoriesLayoutParams);
            this.showSubcategoriesButton = (NavButton) ViewUtil.findInterfaceById(showSubcategoriesView, R.id.kx);
            // Visibility uses the flag last stored by showSubcategoriesVisibleListener. Later
            // changes reach this button through that same listener.
            showSubcategoriesButton.getView().setVisibility(this.showSubcategoriesButtonVisible ? View.VISIBLE : View.GONE);
            // The button's model is derived from the panel model through Model.filter and
            // Model.map, pairing its TEXT with SHOW_SUBCATEGORIES_BUTTON_TEXT.
            showSubcategoriesButton.setModel(Model.filter(this.model, Model.map(NavButton.Attributes.TEXT,
                    NavSearchResultsPanelView$Attributes.SHOW_SUBCATEGORIES_BUTTON_TEXT)));
            // Rule: SHOW_SUBCATEGORIES_BUTTON_CLICK_LISTENER must already be in the model before
            // RESULTS_COLUMNS names a POI column. Otherwise rebuilding the columns throws here.
            if (this.showSubcategoriesClickListener == null)
            {
                throw new IllegalStateException(
                        "Attempt to create ShowSubcategoriesButton without listener being set previously");
            }
            showSubcategoriesButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, this.showSubcategoriesClickListener);
            list.addHeaderView(showSubcategoriesView, null, false);

            // The footer is created only while columns are built. SEARCH_ONLINE_BUTTON_VISIBLE
            // must be true before RESULTS_COLUMNS changes for the footer to exist, and later
            // visibility changes do not add or remove it.
            if (searchOnlineButtonVisible)
            {
                footerView = inflater.inflate(R.layout.aB, columnContainer, false);
                footerView.setLayoutParams(list.getNewListItemLayoutParams());

                // updateSearchOnlineButtonHeight and the pre-draw runnable work on footerList and
                // footerView. animateSourcesBar skips footerView when checking first items.
                footerList = list;
                footerList.addFooterView(footerView, null, false);

                searchOnlineButton = (NavButton) ViewUtil.findInterfaceById(footerView, R.id.kw);
                searchOnlineButton.setModel(Model.filter(model, Model.map(NavButton.Attributes.TEXT,
                        NavSearchResultsPanelView$Attributes.SEARCH_ONLINE_BUTTON_TEXT)));
                // The click listener is attached only if it is already known. Otherwise
                // searchOnlineButtonClickModelListener attaches it when the attribute arrives.
                if (searchOnlineClickListener != null)
                {
                    searchOnlineButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, searchOnlineClickListener);
                }
                updateSearchOnlineButtonEnabled();
                updateSearchOnlineButtonHeight();
                // This observer goes into observerAdapters after registerAdapterObservers has
                // cleared it. The next resultsColumnsListener call therefore unregisters it along
                // with the others.
                DataSetObserver poiObserver = new PoiColumnDataSetObserver();
                observerAdapters.put(poiObserver, adapters.get(index));
                adapters.get(index).registerDataSetObserver(poiObserver);
            }
        }

        final Model<NavList.Attributes> listModel = list.getModel();
        listModel.addModelCallback(NavList.Attributes.LIST_CALLBACK, new ColumnListener());

        // Each column's own scroll buttons are hidden; the panel's shared up/down buttons scroll
        // all columns instead.
        listModel.putBoolean(NavList.Attributes.SCROLL_BUTTONS_VISIBLE, false);
        listModel.putObject(NavList.Attributes.LIST_ADAPTER, adapters.get(index));

        if (!firstColumn)
        {
            // Add column separator.
            View view = inflater.inflate(R.layout.d, columnContainer, false);
            // getChildCount is read before addView, so the id equals 100 plus the index this
            // separator takes once added. updateSeparators finds separators by exactly that match.
            view.setId(columnContainer.getChildCount() + 100); // Add 100 to be able to distinct this child from
                                                               // others
            columnContainer.addView(view);
            // The last child is the separator just added. Its negative left margin pulls it over
            // the preceding column by columnOverlap pixels, so a 4 px overlap gives leftMargin -4.
            // The cast needs the container to supply MarginLayoutParams.
            ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) columnContainer
                    .getChildAt(columnContainer.getChildCount() - 1).getLayoutParams());
            params.leftMargin = -columnOverlap;
            view.setLayoutParams(params);
        }

        columnContainer.addView(list.getView());
        columnLists.add(list);

        if (!compactLayout)
        {
            // Hidden while columns are being rebuilt; updateUpDownButtons decides later whether to
            // show it.
            upDownButtons.getView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @return whether all adapters are empty
     */
    private boolean allAdaptersEmpty()
    {
        // With no adapters this returns true.
        for (ListAdapter adapter : adapters)
        {
            if (!adapter.isEmpty())
            {
                return false;
            }
        }
        return true;
    }

    final void updateSeparators()
    {
        // Separators show only when there is something to separate, either results or the search
        // online footer, and at least two columns fit on screen.
        boolean hasContent = (searchOnlineButtonVisible || !allAdaptersEmpty());

        boolean showSeparator = hasContent && (expandedColumns > 1);

        int childCount = columnContainer.getChildCount();

        for (int i = 0; i < childCount; i++)
        {
            View childView = columnContainer.getChildAt(i);

            // Only separators have ids of the form 100 plus their child index. INVISIBLE keeps
            // their space, so the columns do not shift.
            if (childView.getId() == (100 + i)) // Child view is a separator objects
            {
                childView.setVisibility((showSeparator) ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Shows or hides the sources bar with an animation when not all columns fit on the screen.
     *
     * The sources bar is shown when the first item of every column fits fully, otherwise it is hidden.
     */
    final void animateSourcesBar()
    {
        // When every column fits, the bar's margin is left as it is.
        if (expandedColumns != columnCount)
        {
            // -- check whether the first item of each column fits fully
            boolean fullItemVisible = true;
            ViewGroup.MarginLayoutParams sourceBarMarginLayoutParams = (ViewGroup.MarginLayoutParams) sourcesBar
                    .getView().getLayoutParams();

            // Only a negative top margin is counted, and it reduces the height available for a
            // first item. For example, a 500 px scroll view with a top margin of -60 leaves 440
            // px.
            int topMargin = 0;
            if (sourceBarMarginLayoutParams != null && sourceBarMarginLayoutParams.topMargin < 0)
            {
                topMargin = sourceBarMarginLayoutParams.topMargin;
            }

            int maxItemHeight = scrollView.getMeasuredHeight() + topMargin;
            // Null first items and the search online footer are skipped. The loop stops at the
            // first column whose first item is taller than maxItemHeight.
            for (NavList list : columnLists)
            {
                View v = list.getListItemAt(0);
                if ((v != null) && (v != footerView))
                {
                    fullItemVisible = v.getMeasuredHeight() <= maxItemHeight;
                }
                if (!fullItemVisible)
                {
                    break;
                }
            }

            if (fullItemVisible)
            {
                // No new animation starts while one is running; onAnimationEnd clears the flag.
                if (!animating)
                {
                    View sourcesBarView = sourcesBar.getView();
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) sourcesBarView
                            .getLayoutParams();

                    // Without margin params, or with the margin already at 0, there is nothing to
                    // animate.
                    if ((marginLayoutParams == null) || (marginLayoutParams.topMargin == 0))
                    {
                        return;
                    }

                    // The animation is built with the current top margin and 0 for its top values,
                    // and zeros for all other values.
                    LayoutMarginAnimation layoutMarginAnimation = new LayoutMarginAnimation(
                            sourcesBar.getView(), 0, 0, marginLayoutParams.topMargin, 0, 0, 0, 0, 0);
                    layoutMarginAnimation.setDuration(animationDuration);
                    layoutMarginAnimation.setAnimationListener(new Animation.AnimationListener()
                    {
                        @Override
                        public void onAnimationStart(Animation animation)
                        {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            animating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation)
                        {
                        }
                    });
                    // The flag is set before starting, so layoutTask and onLayout skip
                    // animateSourcesBar until the animation ends.
                    animating = true;
                    sourcesBarView.startAnimation(layoutMarginAnimation);
                }
            }
            else
            {
                if (!animating)
                {
                    View sourcesBarView = sourcesBar.getView();
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) sourcesBarView
                            .getLayoutParams();
                    // Hiding targets a top margin of minus the bar's measured height. A 60 px bar
                    // moves to -60, and nothing happens if it is already there.
                    int height = sourcesBarView.getMeasuredHeight();
                    if ((marginLayoutParams == null) || (marginLayoutParams.topMargin == -height))
                    {
                        return;
                    }

                    LayoutMarginAnimation layoutMarginAnimation = new LayoutMarginAnimation(
                            sourcesBar.getView(), 0, 0, marginLayoutParams.topMargin, -height, 0, 0,
                            0, 0);
                    layoutMarginAnimation.setDuration(animationDuration);
                    layoutMarginAnimation.setAnimationListener(new Animation.AnimationListener()
                    {
                        @Override
                        public void onAnimationStart(Animation animation)
                        {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            animating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation)
                        {
                        }
                    });
                    animating = true;
                    sourcesBarView.startAnimation(layoutMarginAnimation);
                }
            }
        }
    }

    /**
     * Updates the up and down buttons. The buttons are hidden if no visible column can scroll.
     */
    final void updateUpDownButtons()
    {
        if (!compactLayout)
        {
            // Each flag covers every visible column. The first stays true only if all visible
            // columns are at their top, and the second only if all are at their bottom.
            boolean leftColumnAtTop = true;
            boolean rightColumnAtBottom = true;

            for (NavList list : columnLists)
            {
                if (isViewVisible(list.getView()))
                {
                    if (!list.reachedTop())
                    {
                        leftColumnAtTop = false;
                    }
                    if (!list.reachedBottom())
                    {
                        rightColumnAtBottom = false;
                    }
                }
            }

            // The buttons hide only when no visible column can scroll either way, which includes
            // the case where no column is visible. Up is enabled if any visible column can still
            // scroll up, and down likewise.
            final int visibility = (leftColumnAtTop && rightColumnAtBottom) ? View.INVISIBLE
                    : View.VISIBLE;

            upDownButtons.getView().setVisibility(visibility);
            upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.UP_ENABLED, !leftColumnAtTop);
            upDownButtons.getModel()
                    .putBoolean(NavUpDownButtons.Attributes.DOWN_ENABLED, !rightColumnAtBottom);
            // A null FOCUS_MODE counts as false.
            Boolean focusMode = Boolean.TRUE
                    .equals(getModel().getBoolean(NavSearchResultsPanelView$Attributes.FOCUS_MODE));
            upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.FOCUS_MODE, focusMode);
        }
    }

    /**
     * Updates the search online button to be enabled or not.
     */
    final void updateSearchOnlineButtonEnabled()
    {
        if (searchOnlineButton != null)
        {
            // Any mode other than ENABLED, including null, disables the button's view.
            boolean isEnabled = (searchOnlineButtonMode == NavSearchResultsPanelView$SearchOnlineButtonMode.ENABLED)
                ? true
                : false;
            searchOnlineButton.getView().setEnabled(isEnabled);
        }
    }

    @SuppressWarnings("synthetic-access")
    private final class OnlinePoiColumnOnPreDrawListener
        implements ViewTreeObserver.OnPreDrawListener
    {
        /**
         * Example: an 800 px scroll view, an 80 px sources bar and attached list children
         * totalling 500 px leave 220 px, which becomes the footer height. A result of 0 or less
         * switches the footer back to WRAP_CONTENT. Only children currently attached to each list
         * view are counted.
         */
        final Runnable updateSearchOnlineButtonHeight = new Runnable()
        {
            @Override
            public void run()
            {
                if (footerView == null)
                {
                    return;
                }
                ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
                View sourcesBarView = sourcesBar.getView();

                int listItemsHeight = 0;
                for (NavList column : columnLists)
                {
                    int childCount = column.getNavListView().getChildCount();
                    for (int i = 0; i < childCount; i++)
                    {
                        listItemsHeight += column.getNavListView().getChildAt(i).getMeasuredHeight();
                    }
                }

                int scrollViewHeight = (scrollView.getHeight() - sourcesBarView.getHeight())
                        - listItemsHeight;
                if (scrollViewHeight <= 0)
                {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                else
                {
                    layoutParams.height = scrollViewHeight;
                }

                footerView.setLayoutParams(layoutParams);
            }
        };

        @Override
        public boolean onPreDraw()
        {
            // The height change is posted instead of being made here, so the layout params change
            // after the current draw pass. Returning true lets this draw go ahead.
            handler.post(updateSearchOnlineButtonHeight);
            return true;
        }
    }

    /**
     * This class is so we can update the column separators when items are added/removed from adapters.
     */
    @SuppressWarnings("synthetic-access")
    private class PoiColumnDataSetObserver extends DataSetObserver
    {
        @Override
        public void onChanged()
        {
            // Adapter content changes can turn the hasContent test in updateSeparators on or off.
            updateSeparators();
        }

        @Override
        public void onInvalidated()
        {
            updateSeparators();
        }
    }

    @Override
    public void onScrollChanged(final View view, final int l, final int t, final int oldl, final int oldt)
    {
        // Updates the active source only during a user scroll (scrollInProgress), when the
        // position changed and lands exactly on a page boundary. For example, pageWidth 300 and l
        // 600 select the header at index 2.
        if(l != oldl && scrollInProgress && headers != null && !headers.isEmpty() && l % pageWidth == 0)
        {
            int columnIndex = l / pageWidth;
            // Pages beyond the end of the header list are ignored.
            if(headers.size() > columnIndex)
            {
                sourcesBar.setItemActive(Integer.toString(headers.get(columnIndex).getColumn()));
            }
        }
    }

    /**
     * Scrolls to the next page
     */
    private void scrollToNextPage()
    {
        // Moves to the next page boundary. With pageWidth 400 and scrollX 500 the remainder is
        // 100, so it scrolls by 300 to 800; from an exact boundary such as 800 it moves a full
        // page to 1200.
        int scrollX = scrollView.getScrollX();
        int distanceScrollX = scrollX % pageWidth;
        int distanceToUnrounded = pageWidth - distanceScrollX;
        int destination = scrollX + distanceToUnrounded;
        scrollView.smoothScrollBy(destination - scrollView.getScrollX());
    }

    /**
     * Scroll to the previous page.
     */
    private void scrollToPreviousPage()
    {
        // The arithmetic reduces to scrollX minus the remainder. With pageWidth 400, scrollX 500
        // goes back to 400, while an exact boundary such as 800 stays where it is (a scroll of 0).
        int scrollX = scrollView.getScrollX();
        int distanceScrollX = scrollX % pageWidth;
        int distanceToUnrounded = pageWidth - distanceScrollX;
        int destination = scrollX - (pageWidth - distanceToUnrounded);
        scrollView.smoothScrollBy(destination - scrollView.getScrollX());
    }

    /**
     * Gets the final and previous positions from onScrollFinished or onCancelSmoothScrolling. It
     * sets scrollInProgress so onScrollChanged tracks the active source again, then picks a page
     * boundary in one of three ways: a large jump, a pending fling, or the quarter-page rule.
     */
    private void snapToPage(int scrollX, int finishX)
    {
        scrollInProgress = true;

        boolean isPageChangeNeeded = false;

        // For a move of more than one page, a position that decreased snaps down to the boundary
        // below, and otherwise up to the next boundary. With pageWidth 400, arriving at 500 from
        // 1000 snaps to 400. Zero or negative positions use a remainder of 0 and stay put.
        if (Math.abs(scrollX - finishX) > pageWidth)
        {
            boolean scrollRight = (scrollX < finishX);
            int scrollXModPageWidth = (scrollX > 0) ? (scrollX % pageWidth) : 0;

            if (scrollXModPageWidth != 0)
            {
                int rest = pageWidth - scrollXModPageWidth;

                if (scrollRight)
                {
                    scrollView.smoothScrollBy(-scrollXModPageWidth);
                }
                else
                {
                    scrollView.smoothScrollBy(rest);
                }
            }

        }
        else
        {
            // A fling stored by onFling is used only once. A left fling (negative velocity)
            // changes page when the remainder is at most three quarters of a page, a right fling
            // when it is at least a quarter, and any fling faster than minFlingVelocity always
            // does. Example: pageWidth 400, scrollX 500 and a right fling give remainder 100 >=
            // 100, so scrollToNextPage moves to 800.
            if (flingPending)
            {
                flingPending = false;

                boolean leftFling = (flingVelocity < 0);

                int scrollXModPageWidth = scrollX % pageWidth;
                if (scrollXModPageWidth > 0)
                {
                    if (leftFling)
                    {
                        int rest = pageWidth - scrollXModPageWidth;
                        if (rest >= pageWidth / 4)
                        {
                            isPageChangeNeeded = true;
                        }
                    }
                    else
                    {
                        if (scrollXModPageWidth >= pageWidth / 4)
                        {
                            isPageChangeNeeded = true;
                        }
                    }
                    if (!isPageChangeNeeded)
                    {
                        if (Math.abs(flingVelocity) > minFlingVelocity)
                        {
                            isPageChangeNeeded = true;
                        }
                    }

                    if (isPageChangeNeeded)
                    {
                        if (leftFling)
                        {
                            scrollToPreviousPage();
                        }
                        else
                        {
                            scrollToNextPage();
                        }
                    }
                }
            }

            // Otherwise the quarter-page rule applies. If the position did not decrease, a
            // remainder of at least a quarter page moves up to the next boundary and a smaller one
            // moves back. If it decreased, a remainder within a quarter page of the next boundary
            // moves up, else back. With pageWidth 400 and no decrease, 450 goes to 400 and 500
            // goes to 800; after a decrease, 750 goes to 800 and 700 to 400.
            if (!isPageChangeNeeded)
            {
                boolean scrollRight = (scrollX < finishX);
                int scrollXModPageWidth = (scrollX > 0) ? (scrollX % pageWidth) : 0;
                if (scrollXModPageWidth != 0)
                {
                    if (!scrollRight)
                    {
                        if (scrollXModPageWidth >= pageWidth / 4)
                        {
                            scrollView.smoothScrollBy(pageWidth - scrollXModPageWidth);
                        }
                        else
                        {
                            scrollView.smoothScrollBy(-scrollXModPageWidth);
                        }
                    }
                    else
                    {
                        int rest = pageWidth - scrollXModPageWidth;
                        if (rest >= pageWidth / 4)
                        {
                            scrollView.smoothScrollBy(-(pageWidth - rest));
                        }
                        else
                        {
                            scrollView.smoothScrollBy(rest);
                        }
                    }
                }
            }
        }

        updateUpDownButtons();
    }

    @Override
    public void onScrollFinished(View view, int l, int t, int oldl, int oldt)
    {
        snapToPage(l, oldl);
    }

    @Override
    public boolean onFling(View view, int velocityX, int velocityY, int lastScrollX,
            int lastScrollY, int finishX)
    {
        // Before the scroll view has scrolled, the fling changes page at once, backwards for a
        // negative velocity. Otherwise it is stored for snapToPage to apply when the scroll
        // finishes.
        if (!scrollView.hasScrolled())
        {
            if (velocityX < 0)
            {
                scrollToPreviousPage();
            }
            else
            {
                scrollToNextPage();
            }
        }
        else
        {
            flingPending = true;
            flingVelocity = velocityX;
        }

        // Always reports the fling as consumed.
        return true;
    }

    private static boolean isViewVisible(View view)
    {
        Rect rect = new Rect();
        // Returns true when any part of the view is currently visible, as reported by
        // View.getLocalVisibleRect.
        return view.getLocalVisibleRect(rect);
    }

    /**
     * Handle touch events.
     *
     * @param event the event to evaluate
     * @return {@code true}, when the event is handled or {@code false} otherwise.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // The down position is the reference for later move events, and it is reset after
                // each scroll report.
                downX = (int) event.getX();
                downY = (int) event.getY();

                touchOnScrollView = isPointInView(scrollView, (int) event.getRawX(),
                        (int) event.getRawY());
                // consumeTouch is decided once at ACTION_DOWN and returned for the down and each
                // later event. Events are swallowed only when the gesture started on the scroll
                // view while every adapter is empty.
                consumeTouch = touchOnScrollView && allAdaptersEmpty();

                // A down inside the search online button while its mode is not ENABLED triggers
                // performClick on it directly. In that mode updateSearchOnlineButtonEnabled has
                // set the view disabled.
                if ((searchOnlineButton != null)
                        && (isPointInView(searchOnlineButton.getView(), (int) event.getRawX(),
                                (int) event.getRawY()))
                        && (searchOnlineButtonMode != NavSearchResultsPanelView$SearchOnlineButtonMode.ENABLED))
                {
                    searchOnlineButton.getView().performClick();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchOnScrollView)
                {
                    // When the scroll view cannot scroll, the column container and its ancestors
                    // are asked not to intercept the rest of the gesture.
                    if (!scrollView.isScrollable())
                    {
                        columnContainer.requestDisallowInterceptTouchEvent(true);
                    }

                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Horizontal movement beyond the touch slop is checked before vertical
                    // movement. Each report moves the reference point, so the finger must travel
                    // another slop distance before the next report. The page passed on is mapped
                    // through toDisplayIndex.
                    if (Math.abs(x - downX) > viewConfiguration.getScaledTouchSlop())
                    {
                        downX = x;

                        Collection<NavOnSearchResultListListener> callbacks = this.getModel()
                                .getModelCallbacks(NavSearchResultsPanelView$Attributes.LIST_CALLBACK);
                        int actualPosition = toDisplayIndex(scrollView.getCurrentPage());
                        for (NavOnSearchResultListListener listener : ComparisonUtil
                                .emptyIfNull(callbacks))
                        {
                            listener.onHorizontalScrollChanged(rootView, actualPosition);
                        }
                    }
                    else if (Math.abs(y - downY) > viewConfiguration.getScaledTouchSlop())
                    {
                        downY = y;

                        Collection<NavOnSearchResultListListener> callbacks = this.getModel()
                                .getModelCallbacks(NavSearchResultsPanelView$Attributes.LIST_CALLBACK);
                        for (NavOnSearchResultListListener listener : ComparisonUtil
                                .emptyIfNull(callbacks))
                        {
                            listener.onVerticalScrollChanged(rootView);
                        }
                    }
                }
                break;
            default:
                break;
        }

        return consumeTouch;
    }

    @Override
    public void
            onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int currentWidth = scrollView.getMeasuredWidth();
        // lastMeasuredWidth starts at 0, so the first measure with adapters always recomputes the
        // columns. Later measures do so only when the scroll view's width changes.
        if ((lastMeasuredWidth != currentWidth) && (adapters.size() > 0))
        {
            lastMeasuredWidth = currentWidth;
            updateColumns();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only when the layout actually changed, and never while the sources bar is
        // animating.
        if (changed && !animating)
        {
            animateSourcesBar();
        }
    }


    private static boolean isPointInView(View view, int screenX, int screenY)
    {
        final boolean isPointInView;
        if (view == null)
        {
            isPointInView = false;
        }
        else
        {
            // Compares raw screen coordinates against the view's visible rectangle, also in screen
            // coordinates. A null view never contains the point.
            Rect viewRect = new Rect();
            view.getGlobalVisibleRect(viewRect);
            isPointInView = viewRect.contains(screenX, screenY);
        }
        return isPointInView;
    }

    @Override
    public void onCancelSmoothScrolling(View view, int l, int t, int oldl, int oldt)
    {
        // A cancelled smooth scroll is snapped the same way as a finished one.
        snapToPage(l, oldl);
    }

    private final ViewConfiguration viewConfiguration;
    private final boolean compactLayout;
    private final float widthFactor;
    private final int columnOverlap;
    private final int animationDuration;

    /**
     * Posted after the adapters change, so updateColumns runs on a later main-loop pass rather
     * than inside the model callback.
     */
    final Runnable updateColumnsTask = new Runnable()
    {
        @Override
        public void run()
        {
            updateColumns();
        }
    };

    /**
     * Posted by the adapter observers, which remove any pending copy first so repeated changes run
     * it only once.
     */
    final Runnable layoutTask = new Runnable()
    {
        @Override
        public void run()
        {
            // Don't do this if animations are in progress, the resulting layout is invalid. Will be done as
            // part of the animations.
            if (!animating)
            {
                animateSourcesBar();
            }
            updateColumns();
        }
    };

    /**
     * Bound to the main looper, so every posted task runs on the UI thread whichever thread posts
     * it.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    final SigHorizontalScrollView scrollView;
    final ViewGroup columnContainer;
    final NavSourcesBarView sourcesBar;
    private NavUpDownButtons upDownButtons;
    /**
     * Null until RESULTS_HEADERS is set; every reader in this class checks for null first.
     */
    List<NavSearchView$SearchResultsHeader> headers;
    private final ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * Set by snapToPage and cleared by programmatic page jumps; it gates onScrollChanged.
     */
    boolean scrollInProgress;
    /**
     * Column lists in child order from left to right, which in RTL is the reverse of adapter
     * order.
     */
    final List<NavList> columnLists = new ArrayList<NavList>();
    /**
     * True while a sources bar margin animation runs.
     */
    boolean animating;

    NavButton searchOnlineButton;
    NavList footerList;
    View footerView;
    private int downX;
    private int downY;
    private boolean consumeTouch = false;
    private boolean touchOnScrollView = false;
    /**
     * Number of columns that fit side by side, between 1 and columnCount after updateColumns has
     * run with at least one adapter.
     */
    private int expandedColumns;
    private int columnCount = 1;

    /**
     * Starts at Integer.MAX_VALUE and becomes the measured width divided by expandedColumns once
     * that is positive. Every page calculation uses it.
     */
    int pageWidth = Integer.MAX_VALUE;
    private int lastMeasuredWidth;
    private int flingVelocity = 0;
    private boolean flingPending = false;
    private int minFlingVelocity = 0;

    boolean focusColumnEnabled;
    boolean searchOnlineButtonVisible;
    boolean showSubcategoriesButtonVisible;
    /**
     * Never null, because the results listener substitutes an empty list.
     */
    List<ListAdapter> adapters = new ArrayList<ListAdapter>();
    /**
     * Holds every registered observer, including the POI column observer, so they can all be
     * unregistered together.
     */
    final Map<DataSetObserver, ListAdapter> observerAdapters = new HashMap<DataSetObserver, ListAdapter>();

    NavOnClickListener searchOnlineClickListener;
    NavOnClickListener showSubcategoriesClickListener;
    NavButton showSubcategoriesButton;
    NavSearchResultsPanelView$SearchOnlineButtonMode searchOnlineButtonMode;

    private final Model.ModelChangedListener focusModeListener = new Model.ModelChangedListener()
    {
        @SuppressWarnings("synthetic-access")
        @Override
        public void onModelChanged()
        {
            Boolean focusMode = model.getBoolean(NavSearchResultsPanelView$Attributes.FOCUS_MODE);
            // focusColumnEnabled is true only for Boolean.TRUE, while the raw value, possibly
            // null, goes to the columns.
            focusColumnEnabled = Boolean.TRUE.equals(focusMode);
            setColumnsFocusMode(focusMode);
            updateUpDownButtons();
        }
    };

    private final Model.ModelChangedListener resultsColumnsListener = new Model.ModelChangedListener()
    {
        @SuppressWarnings({ "synthetic-access", "unchecked" })
        @Override
        public void onModelChanged()
        {
            // Detach the observers of the previous adapters
            for (Map.Entry<DataSetObserver, ListAdapter> entry : observerAdapters.entrySet())
            {
                entry.getValue().unregisterDataSetObserver(entry.getKey());
            }

            // The new adapter list is used as given. Null becomes an empty list, which leaves zero
            // columns.
            List<ListAdapter> newAdapters = (List<ListAdapter>) model.getObject(NavSearchResultsPanelView$Attributes.RESULTS_COLUMNS);
            adapters = (newAdapters != null) ? newAdapters : new ArrayList<ListAdapter>();

            // Order matters here. registerAdapterObservers clears observerAdapters and
            // rebuildColumns then adds the POI observer to it, so swapping the two calls would
            // lose that entry.
            registerAdapterObservers();
            rebuildColumns();
            handler.post(updateColumnsTask);
        }
    };

    private final Model.ModelChangedListener resultsHeadersListener = new Model.ModelChangedListener()
    {
        @SuppressWarnings({ "synthetic-access", "unchecked" })
        @Override
        public void onModelChanged()
        {
            // headers is replaced as a whole; a null value leaves the sources bar items unchanged.
            headers = (List<NavSearchView$SearchResultsHeader>) model.getObject(NavSearchResultsPanelView$Attributes.RESULTS_HEADERS);
            updateSourcesBarItems();
        }
    };

    private final Model.ModelChangedListener resultsFocusColumnListener = new Model.ModelChangedListener()
    {
        @SuppressWarnings("synthetic-access")
        @Override
        public void onModelChanged()
        {
            // The focus column is a header column number, mapped to a page by toDisplayIndex; null
            // leaves the scroll position unchanged.
            final Integer columnIndex = model.getInt(NavSearchResultsPanelView$Attributes.RESULTS_FOCUS_COLUMN);

            if (columnIndex != null)
            {
                scrollInProgress = false;
                scrollView.smoothScrollToPage(toDisplayIndex(columnIndex.intValue()));
                updateUpDownButtons();
            }
        }
    };

    private final Model.ModelChangedListener searchOnlineButtonVisibleListener = new Model.ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            // Only the flag and the views that depend on it are refreshed here; the footer itself
            // is created or left out when columns are rebuilt.
            searchOnlineButtonVisible = Boolean.TRUE.equals(model.getBoolean(NavSearchResultsPanelView$Attributes.SEARCH_ONLINE_BUTTON_VISIBLE));

            // Update the scroll buttons as the length of the adapter has changed
            updateUpDownButtons();

            updateSeparators();
        }
    };

    private final Model.ModelChangedListener showSubcategoriesVisibleListener = new Model.ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            showSubcategoriesButtonVisible = Boolean.TRUE.equals(model.getBoolean(NavSearchResultsPanelView$Attributes.SHOW_SUBCATEGORIES_BUTTON_VISIBLE));
            if (showSubcategoriesButton != null)
            {
                // Buttons created later read showSubcategoriesButtonVisible in addColumn instead.
                showSubcategoriesButton.getView().setVisibility(showSubcategoriesButtonVisible ? View.VISIBLE : View.GONE);
            }
        }
    };

    private final Model.ModelChangedListener searchOnlineButtonModeListener = new Model.ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            searchOnlineButtonMode = (NavSearchResultsPanelView$SearchOnlineButtonMode) model
                    .getObject(NavSearchResultsPanelView$Attributes.SEARCH_ONLINE_BUTTON_MODE);
            // Only ENABLED enables the button, and a null mode leaves it disabled.
            updateSearchOnlineButtonEnabled();
        }
    };

    private final Model.ModelChangedListener searchOnlineButtonClickModelListener = new Model.ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            searchOnlineClickListener = (NavOnClickListener) model
                    .getObject(NavSearchResultsPanelView$Attributes.SEARCH_ONLINE_BUTTON_CLICK_LISTENER);
            // Each change adds the new listener as another CLICK_LISTENER callback on an existing
            // button. A button created later gets it in addColumn.
            if (searchOnlineButton != null && searchOnlineClickListener != null)
            {
                searchOnlineButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, searchOnlineClickListener);
            }
        }
    };

    private final Model.ModelChangedListener showSubcategoriesButtonClickModelListener = new Model.ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            showSubcategoriesClickListener = (NavOnClickListener) model
                    .getObject(NavSearchResultsPanelView$Attributes.SHOW_SUBCATEGORIES_BUTTON_CLICK_LISTENER);
            // Only an existing button is updated here; addColumn reads
            // showSubcategoriesClickListener when it creates one.
            if (showSubcategoriesButton != null && showSubcategoriesClickListener != null)
            {
                showSubcategoriesButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, showSubcategoriesClickListener);
            }
        }
    };

    private int toDisplayIndex(int index)
    {
        // In RTL, index 0 of four headers maps to 3 and index 3 maps to 0, and without headers
        // every index maps to 0. In LTR indices pass through unchanged.
        return isRtlActive() ? (headers == null ? 0 : (headers.size() - index - 1)) : index;
    }
}
