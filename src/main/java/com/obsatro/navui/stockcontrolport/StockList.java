package com.obsatro.navui.stockcontrolport;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.controlport.NavOnUpDownListener;
import com.obsatro.navui.controlport.NavUpDownButtons;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.ViewUtil;

import java.util.Collection;

/**
 * Default implementation of a {@link NavList}.
 */
@SuppressLint("ViewConstructor")
public class StockList extends RelativeLayout implements NavList, NavOnUpDownListener {
    private NavUpDownButtons upDownButtons;
    Model<NavUpDownButtons.Attributes> upDownButtonsModel;
    Model<NavList.Attributes> model = null;
    private ControlContext controlContext;
    ListView listView = null;
    private Drawable defaultSelector, singleChoiceSelector;
    private boolean rtlAdjustContent;
    boolean scrollButtonsVisible = false;

    /* If all the visible items in the list are fully displayed we don't show the scroll buttons */
    private boolean allItemsVisible = false;

    private PositionScroller positionScroller;

    boolean observerRegistered = false;
    /* Adapter the data set observer is registered with while observerRegistered is set */
    ListAdapter observedAdapter;
    boolean scrollRestorePending;
    int savedPosition;

    /* Position of the item on which the current touch started, or -1 */
    int pressedPosition;

    /**
     * Constructor that is called when inflating a view from XML. This version
     * uses the default list style attribute of the theme.
     *
     * @param context
     *            The Context the view is running in, through which it can
     *            access the current theme, resources, etc.
     * @param attrs
     *            The attributes of the XML tag that is inflating the view.
     */
    public StockList(final ControlContext controlContext, final Context context, final AttributeSet attrs) {
        this(controlContext, context, attrs, R.attr.kg);
    }

    /**
     * Constructor that is called when inflating a view from XML. This version
     * uses a default style/theme for view.
     *
     * @param context
     *            The Context the view is running in, through which it can
     *            access the current theme, resources, etc.
     * @param attrs
     *            The attributes of the XML tag that is inflating the view.
     * @param defStyle
     *            An attribute in the current theme that contains a reference to
     *            a style resource that supplies default values for the view.
     *            Can be 0 to not look for defaults.
     */
    public StockList(final ControlContext controlContext, final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        this.controlContext = controlContext;

        inflate(context, R.layout.bE, this);

        listView = (ListView) findViewById(R.id.ga);
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setSmoothScrollbarEnabled(true);
        listView.setVerticalFadingEdgeEnabled(true);
        // A transparent cache color hint keeps the list from drawing a solid color behind items
        // while scrolling.
        listView.setCacheColorHint(Color.TRANSPARENT);
        // setVerticalScrollbarPosition exists from Honeycomb; in right-to-left layouts the
        // scrollbar goes on the left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && ViewUtil.isRtl(this)) {
            listView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
        }
        upDownButtons = (NavUpDownButtons) findViewById(R.id.mU);
        upDownButtonsModel = upDownButtons.getModel();
        upDownButtonsModel.addModelCallback(NavUpDownButtons.Attributes.CLICK_LISTENER, this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                for (NavOnListListener callback : ComparisonUtil.emptyIfNull(model
                            .<NavOnListListener>getModelCallbacks(NavList.Attributes.LIST_CALLBACK))) {
                    callback.onItemClick(view, listView.getAdapter().getItem(position), position);
                }
            }
        });
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, final int position, long id) {
                for (NavOnListListener callback : ComparisonUtil.emptyIfNull(model
                            .<NavOnListListener>getModelCallbacks(NavList.Attributes.LIST_CALLBACK))) {
                    callback.onItemSelected(view, listView.getAdapter().getItem(position), position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Not used
            }
        });
        // -1 means no touch is being tracked.
        pressedPosition = -1;
        listView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                int[] location = new int[2];
                listView.getLocationOnScreen(location);
                // Raw screen coordinates minus the list's screen position give list-relative
                // coordinates, as pointToPosition expects; e.g. raw y 500 with the list at screen
                // y 200 gives y 300. Outside every item the result is -1.
                int x = (int) event.getRawX() - location[0], y = (int) event.getRawY() - location[1];
                int itemPosition = listView.pointToPosition(x, y);

                switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // Only a touch that starts while nothing is tracked sets the pressed item, so
                    // it stays the item where the gesture began.
                    if (pressedPosition == -1) {
                        pressedPosition = itemPosition;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pressedPosition = -1;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // When the finger slides off the item where the touch began, that item gets a
                    // copied event turned into ACTION_CANCEL and tracking resets, so only the item
                    // now under the finger receives this move below.
                    if ((pressedPosition != -1) && (itemPosition != pressedPosition)) {
                        // The copy leaves the original event untouched for the ListView; it is
                        // recycled once listeners have seen it.
                        MotionEvent newEvent = MotionEvent.obtain(event);
                        // The cancel action keeps the pointer index bits of the original event, so
                        // listeners see the same pointer in the cancel as in the move that caused
                        // it.
                        newEvent.setAction(MotionEvent.ACTION_CANCEL | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                        notifyItemTouch(pressedPosition, newEvent);
                        newEvent.recycle();
                        pressedPosition = -1;
                    }
                default:
                    break;
                }

                // Touches outside any item are not reported to listeners.
                if (itemPosition != -1) {
                    notifyItemTouch(itemPosition, event);
                }

                // Event should be delivered
                return false;
            }
        });
        listView.setOnScrollListener(scrollListener);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.fG, defStyle, 0);

        // -1 marks an absent color; an XML color equal to -1, opaque white, therefore also falls
        // back to the theme color.
        final int selectorColor = ta.getColor(R.styleable.gH, -1);
        if (selectorColor != -1) {
            // create selector with color provided in xml
            defaultSelector = AccentColorUtils.createListSelectorDrawableFromColor(context, selectorColor);
        } else {
            // use default color from style/theme
            defaultSelector = AccentColorUtils.createListSelectorDrawable(context, R.attr.W);
        }
        listView.setSelector(defaultSelector);

        singleChoiceSelector = ta.getDrawable(R.styleable.gI);
        // Must run after upDownButtonsModel is set, since it adds or removes the click callback on
        // it.
        setScrollButtonsVisible(ta.getBoolean(R.styleable.gK, false));
        rtlAdjustContent = ta.getBoolean(R.styleable.gJ, false);

        setFastScrollEnabled(ta.getBoolean(R.styleable.gF, false));
        // Recycled only after every attribute has been read.
        ta.recycle();
    }

    /**
     * Constructs a new StockList, which is not backed by any AttributeSet.
     *
     * @param context
     *            The view's Context.
     */
    public StockList(final ControlContext controlContext, final Context context) {
        this (controlContext, context, null);
    }

    /**
     * Notifies the list listeners that the item at the given position was touched.
     */
    void notifyItemTouch(final int position, final MotionEvent event) {
        // Without an adapter nothing is reported; positions at or past the adapter count are
        // dropped.
        if (listView.getAdapter() != null) {
            if (position < listView.getAdapter().getCount()) {
                for (NavOnListListener callback : ComparisonUtil.emptyIfNull(model
                            .<NavOnListListener>getModelCallbacks(NavList.Attributes.LIST_CALLBACK))) {
                    callback.onItemTouch(listView.getChildAt(position - listView.getFirstVisiblePosition()),
                            listView.getAdapter().getItem(position),
                            position, event);
                }
            }
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.restorePending = scrollRestorePending;
        ss.savedPosition = savedPosition;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        // States not saved by this class go straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        // The superclass gets the state it saved, not this wrapper.
        super.onRestoreInstanceState(ss.getSuperState());
        scrollRestorePending = ss.restorePending;
        savedPosition = ss.savedPosition;
    }

    @Override
    public void onUp() {
        scrollUp();
    }

    @Override
    public void onDown() {
        scrollDown();
    }

    @Override
    public void scrollUp() {
        if (listView.getChildCount() != 0) {
            // When the first visible item is taller than the list, moving by item could skip its
            // content, so it scrolls by a page instead.
            if (listView.getChildAt(0).getHeight() > listView.getHeight()) {
                scrollByPage(-1);
            } else {
                scrollToPositionWithOffset(0, listView.getFirstVisiblePosition());
            }
        }
    }

    @Override
    public void scrollDown() {
        if (listView.getChildCount() != 0) {
            if (listView.getChildAt(listView.getChildCount() - 1).getHeight() > listView.getHeight()) {
                scrollByPage(1);
            } else {
                int lastVisiblePosition = listView.getLastVisiblePosition();
                int lastPosition = listView.getCount() - 1;
                // When the last item is already partly visible, it is scrolled fully into view.
                if (lastPosition == lastVisiblePosition) {
                    listView.smoothScrollToPosition(lastPosition);
                } else {
                    scrollToPositionWithOffset(lastPosition, lastVisiblePosition);
                }
            }
        }
    }

    private void scrollByPage(final int direction) {
        // E.g. a 500 px list scrolls 450 px over 400 ms, leaving 50 px of the previous page in
        // view.
        int delta = (int) (0.9f * listView.getHeight());
        // signum maps any positive direction to 1 and any negative one to -1; 0 gives no scroll.
        delta *= (int) Math.signum(direction);
        listView.smoothScrollBy(delta, 400);
    }

    private void scrollToPositionWithOffset(final int position, final int offsetDistanceFromTop) {
        // Created on first use and reused afterwards.
        if (positionScroller == null) {
            positionScroller = new PositionScroller(getContext(), listView);
        }
        positionScroller.scrollToPosition(position, offsetDistanceFromTop);
    }

    @TargetApi(14)
    @Override
    public boolean reachedTop() {
        // canScrollVertically exists from API 14; older versions fall back to the child geometry
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return !listView.canScrollVertically(-1);
        } else {
            boolean reachedTop = true;
            View firstChild = listView.getChildAt(0);
            if (firstChild == null || // First child null means the list is empty
                    listView.getFirstVisiblePosition() != 0 || // First visible position not 0 means we can scroll
                    firstChild.getTop() < listView.getTop()) { // Top of the first visible item is above the top of the
                                                               // list: we've scrolled down
                reachedTop = false;
            }
            return reachedTop;
        }
    }

    @TargetApi(14)
    @Override
    public boolean reachedBottom() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return !listView.canScrollVertically(1);
        } else {
            int lastVisiblePosition = listView.getLastVisiblePosition();
            // Children are indexed from the first visible item, so the last visible item's child
            // index is the difference of the two positions.
            View lastChild = listView.getChildAt(lastVisiblePosition - listView.getFirstVisiblePosition());
            boolean reachedBottom = true;
            if (lastChild == null || // Last child null means the list is empty
                    lastVisiblePosition < listView.getCount() - 1 || // Last visible position is not the last item: we can scroll
                    lastChild.getBottom() > listView.getBottom()) { // Bottom of the last visible item is below the list's bottom: we can scroll
                reachedBottom = false;
            }
            return reachedBottom;
        }
    }

    @Override
    public void setModel(final Model<NavList.Attributes> theModel) {
        model = theModel;
        // With a null model no listeners are attached; each call attaches a new set to the given
        // model.
        if (model != null) {
            model.addModelChangedListener(NavList.Attributes.SCROLL_BUTTONS_VISIBLE, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    boolean visible = model.getBoolean(NavList.Attributes.SCROLL_BUTTONS_VISIBLE);
                    setScrollButtonsVisible(visible);
                }
            });
            model.addModelChangedListener(NavList.Attributes.LIST_ADAPTER, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    final ListAdapter listAdapter =
                        (ListAdapter) model.getObject(NavList.Attributes.LIST_ADAPTER);

                    // Cancel a pending unregister of the observer, register it with the adapter if not yet done
                    removeCallbacks(unregisterObserverTask);
                    // A registration with a previous adapter is removed before the new one is used.
                    if (observerRegistered && observedAdapter != listAdapter) {
                        observedAdapter.unregisterDataSetObserver(dataSetObserver);
                        observerRegistered = false;
                    }
                    // The flag keeps the observer from being registered twice; a null adapter
                    // registers nothing.
                    if (!observerRegistered && listAdapter != null) {
                        listAdapter.registerDataSetObserver(dataSetObserver);
                        observedAdapter = listAdapter;
                        observerRegistered = true;
                    }

                    listView.setAdapter(listAdapter);
                }
            });
            model.addModelChangedListener(NavList.Attributes.FOCUS_MODE, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    // Boolean.TRUE.equals treats an unset value as false.
                    Boolean focusMode = Boolean.TRUE.equals(model.getBoolean(NavList.Attributes.FOCUS_MODE));
                    listView.setFocusable(focusMode);
                }
            });
            model.addModelChangedListener(NavList.Attributes.FAST_SCROLL_ENABLED, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    Boolean fastScrollEnabled = Boolean.TRUE.equals(model.getBoolean(NavList.Attributes.FAST_SCROLL_ENABLED));
                    setFastScrollEnabled(fastScrollEnabled);
                }
            });
        }
    }

    @Override
    public Model<NavList.Attributes> getModel() {
        // Creates a model on first access, so this never returns null and the change listeners are
        // always attached.
        if (model == null) {
            setModel(Model.getModel(NavList.Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ControlContext getControlContext() {
        return controlContext;
    }

    @Override
    public void setSelectionMode(final SelectionMode selectionMode) {
        switch (selectionMode) {
        case NONE:
            listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
            listView.setSelector(defaultSelector);
            break;
        case MULTIPLE:
            listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            listView.setSelector(defaultSelector);
            break;
        // The single-choice selector comes from the style and is null when that attribute is
        // absent.
        case SINGLE:
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            // Use the single choice selector
            listView.setSelector(singleChoiceSelector);
            break;
        default:
            // Do Nothing
            break;
        }
    }

    @Override
    public SparseBooleanArray getSelectedItemPositions() {
        return listView.getCheckedItemPositions();
    }

    @Override
    public void setItemSelected(final int position, final boolean selected) {
        listView.setItemChecked(position, selected);
    }

    @Override
    public boolean isItemSelected(final int position) {
        return listView.isItemChecked(position);
    }

    @Override
    public void setSelection(final int position) {
        listView.setSelection(position);
    }

    @Override
    public void smoothScrollToPosition(final int position) {
        listView.smoothScrollToPosition(position);
    }

    /**
     * Disables touch on the list.
     */
    @Override
    public void disableTouch() {
        // Replaces the item-tracking touch listener, so item touches are no longer reported and
        // the list consumes every touch.
        listView.setOnTouchListener(new DisableTouchListener());
        // A later change of SCROLL_BUTTONS_VISIBLE in the model can show the buttons again.
        setScrollButtonsVisible(false);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // If all the visible items in the list are fully displayed we don't show the scroll buttons
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // allItemsVisible comes from the previous layout, so the list is measured once, the
        // buttons are shown or hidden from that, and it is measured again so the list takes up the
        // space the buttons leave or need.
        if (scrollButtonsVisible) {
            upDownButtons.getView().setVisibility(allItemsVisible ? View.GONE : View.VISIBLE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // The content adjustment is reset before the children are positioned and applied again
        // after, so it always works on fresh positions.
        if (rtlAdjustContent) {
            ViewUtil.rtlResetAdjustContent(this);
        }
        super.onLayout(changed, l, t, r, b);

        // Kept to detect whether this layout changed the result, which is when listeners and the
        // buttons need updating.
        boolean allItemsWereVisible = allItemsVisible;

        if (listView != null) {
            // If all the child views in the list are fully displayed we don't show the scroll buttons
            final ListAdapter adapter = listView.getAdapter();
            final int adapterItemCount = adapter != null ? adapter.getCount() : 0;
            allItemsVisible = listView.getChildCount() == adapterItemCount;

            if (allItemsVisible) {
                // num list items visible on screen equals num items in adapter
                // but this also includes partially visible list items at top and bottom.
                // so now check if those list items are fully on screen
                // (i.e. top of its bounding rect is on screen, and bottom of its bounding rect is also on screen)
                checkItemFullyVisible(listView.getFirstVisiblePosition());
                checkItemFullyVisible(listView.getLastVisiblePosition());
            }

            if (allItemsWereVisible != allItemsVisible) {
                // the visibility of the scroll buttons should be updated, so notify our listeners of the changed scroll state
                if (model != null) {
                    for (NavOnListListener callback : ComparisonUtil.emptyIfNull(model
                                .<NavOnListListener>getModelCallbacks(NavList.Attributes.LIST_CALLBACK))) {
                        callback.onScroll(this);
                    }
                }
                // if we're using the scroll buttons, measure self, then lay the children out again
                if (scrollButtonsVisible) {
                    // Re-measures at the current exact size so the changed button visibility takes
                    // effect in this same layout pass, then lays the children out again.
                    int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
                    measure(widthSpec, heightSpec);
                    super.onLayout(changed, l, t, r, b);
                }
            }
        }
        if (rtlAdjustContent) {
            ViewUtil.rtlAdjustContent(this, false, null);
        }
    }

    /**
     * The click callback is attached only while the buttons are shown, so onUp and onDown reach
     * this list only then.
     */
    private void setScrollButtonsVisible(final boolean visible) {
        if (visible) {
            upDownButtonsModel.addModelCallback(NavUpDownButtons.Attributes.CLICK_LISTENER, this);
            upDownButtons.getView().setVisibility(View.VISIBLE);
            listView.setVerticalScrollBarEnabled(true);
        } else {
            upDownButtons.getView().setVisibility(View.GONE);
            upDownButtonsModel.removeModelCallback(NavUpDownButtons.Attributes.CLICK_LISTENER, this);
            listView.setVerticalScrollBarEnabled(false);
        }
        // Read by onMeasure, onLayout and the scroll listener.
        scrollButtonsVisible = visible;
    }

    @Override
    public boolean needsScrollButtons() {
        return !allItemsVisible;
    }

    private void checkItemFullyVisible(final int position) {
        if (position >= 0) {
            final View view = listView.getChildAt(position);
            Rect visibleRect = new Rect();
            if (view != null && view.getGlobalVisibleRect(visibleRect)) {
                int bounds = view.getWidth() * view.getHeight();
                int visibleBounds = visibleRect.width() * visibleRect.height();
                float verticalVisibilityRatio = (float) visibleBounds / bounds;
                // An item counts as fully shown when at least 75% of its area is visible; e.g. a
                // 100x80 item with 100x60 on screen gives 0.75 and still counts. A zero-sized item
                // divides to NaN or infinity, which is never below 0.75, so it counts as shown.
                if (verticalVisibilityRatio < 0.75f) {
                    allItemsVisible = false;
                }
            }
        }
    }

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        private int lastFirstVisibleItem = 0;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (scrollButtonsVisible) {
                // The buttons are enabled according to whether the list can still scroll that way,
                // and only while they are shown.
                upDownButtonsModel.putBoolean(NavUpDownButtons.Attributes.UP_ENABLED, !reachedTop());
                upDownButtonsModel.putBoolean(NavUpDownButtons.Attributes.DOWN_ENABLED, !reachedBottom());
            }
            if (model != null) {
                for (NavOnListListener callback : ComparisonUtil.emptyIfNull(model
                        .<NavOnListListener>getModelCallbacks(NavList.Attributes.LIST_CALLBACK))) {
                    callback.onScroll(StockList.this);
                }

                // Remember the scroll position so it can be restored when the data changes
                if (view.getCount() > 0 && firstVisibleItem != lastFirstVisibleItem) {
                    savedPosition = firstVisibleItem;
                    scrollRestorePending = true;
                }
            }

            // Updated on every call so the next call compares against the latest position.
            lastFirstVisibleItem = firstVisibleItem;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollButtonsVisible) {
                upDownButtonsModel.putBoolean(NavUpDownButtons.Attributes.UP_ENABLED, !reachedTop());
                upDownButtonsModel.putBoolean(NavUpDownButtons.Attributes.DOWN_ENABLED, !reachedBottom());
            }
            NavOnListListener.ScrollState state;
            Collection<NavOnListListener> callbacks = model.getModelCallbacks(NavList.Attributes.LIST_CALLBACK);
            switch (scrollState) {
            case SCROLL_STATE_IDLE:
                state = NavOnListListener.ScrollState.IDLE;
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                state = NavOnListListener.ScrollState.TOUCH_SCROLL;
                break;
            case SCROLL_STATE_FLING:
                state = NavOnListListener.ScrollState.FLING;
                break;
            default:
                // Any scroll state not listed above is reported as UNKNOWN.
                state = NavOnListListener.ScrollState.UNKNOWN;
                break;
            }

            for (NavOnListListener callback : ComparisonUtil.emptyIfNull(callbacks)) {
                callback.onScrollStateChanged(view, state);
            }
        }
    };
    // Consumes all touch events
    private static class DisableTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(final View view, final MotionEvent event) {
            return true;
        }
    }

    /**
     * Adds a view to the list view at the top.
     */
    @Override
    public void addHeaderView(final View v, final Object data, final boolean isSelectable) {
        listView.addHeaderView(v, data, isSelectable);
    }

    /**
     * Adds a view to the list view at the end.
     */
    @Override
    public void addFooterView(final View v, final Object data, final boolean isSelectable) {
        listView.addFooterView(v, data, isSelectable);
    }

    /**
     * Obtain layout parameters for new items in the list view.
     *
     * @return The layout parameters.
     */
    @Override
    public ViewGroup.LayoutParams getNewListItemLayoutParams() {
        return new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, // width
                AbsListView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Obtain a view of the list item having the specified position.
     *
     * @param position The position of the list item.
     * @return The view of the specified list item, or null if not visible on the screen.
     */
    @Override
    public View getListItemAt(final int position) {
        return listView.getChildAt(position - listView.getFirstVisiblePosition());
    }

    @Override
    public boolean scrollBy(final int items) {
        // An empty list is at both ends, so it never scrolls.
        if (items == 0 || (items < 0 ? reachedTop() : reachedBottom())) {
            return false;
        }
        final int position = Math.max(0, Math.min(listView.getFirstVisiblePosition() + items, listView.getCount() - 1));
        listView.setSelectionFromTop(position, 0);
        return true;
    }

    @Override
    public void selectPreviousItem() {
        moveSelection(-1);
    }

    @Override
    public void selectNextItem() {
        moveSelection(1);
    }

    private void moveSelection(final int step) {
        // With no selection (INVALID_POSITION, -1) the next item is the first one.
        final int position = listView.getSelectedItemPosition() + step;
        if (position >= 0 && position < listView.getCount()) {
            listView.setSelection(position);
        }
    }

    @Override
    public ListView getNavListView() {
        return listView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (EventLog.enabled) {
            EventLog.logEvent(hasWindowFocus ? EventType.LIST_WINDOW_FOCUS_GAINED : EventType.LIST_WINDOW_FOCUS_LOST);
        }
    }

    final Runnable unregisterObserverTask = new Runnable() {
        @Override
        public void run() {
            // Unregisters from the adapter it was registered with; the flag is cleared whether or not
            // it was registered.
            if (observerRegistered) {
                observedAdapter.unregisterDataSetObserver(dataSetObserver);
            }
            observerRegistered = false;
        }

    };

    DataSetObserver dataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            final int dataCount = listView.getCount();
            int focusableCount = dataCount;
            if (listView != null) {
                // Don't count visible children that are LinearLayouts
                final int numChildren = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
                for (int i = 0; i <= numChildren; ++i) {
                    final View child = listView.getChildAt(i);
                    if (child instanceof LinearLayout) {
                        --focusableCount;
                    }
                }
            }

            // The list is only in focus mode when there are items left to focus
            getModel().putBoolean(NavList.Attributes.FOCUS_MODE, focusableCount > 0);

            if (scrollRestorePending) {
                // Restores only when the saved position exists in the new data; otherwise the
                // restore stays pending for a later change.
                if (savedPosition < dataCount) {
                    final View child = listView.getChildAt(0);
                    // Keeps the current first child's distance from the top padding so the restore
                    // does not jump; with no children the offset is 0.
                    final int top = (child == null) ? 0 : child.getTop() - listView.getPaddingTop();
                    listView.setSelectionFromTop(savedPosition, top);
                    scrollRestorePending = false;
                    // unregister the DataSetObserver later, after the list has finished its layout
                    post(unregisterObserverTask);
                }
            }
        }
    };

    // Internal class for the list view instance state
    static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(final Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };

        boolean restorePending;
        int savedPosition;

        SavedState(final Parcelable superState) {
            super(superState);
        }

        private SavedState(final Parcel in) {
            super(in);
            // Read in the same order writeToParcel writes: the flag as 0 or 1, then the position.
            restorePending = in.readInt() != 0;
            savedPosition = in.readInt();
        }

        @Override
        public void writeToParcel(final Parcel out, final int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(restorePending ? 1 : 0);
            out.writeInt(savedPosition);
        }
    }

    private void setFastScrollEnabled(boolean isEnabled) {
        listView.setFastScrollEnabled(isEnabled);
        // setFastScrollAlwaysVisible is called only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            listView.setFastScrollAlwaysVisible(isEnabled);
        }
    }
}
