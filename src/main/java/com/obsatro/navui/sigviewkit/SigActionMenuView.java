/*
 * Lays out a scrollable menu of action items in either a vertical or a horizontal scroll view,
 * depending on which one the inflated layout contains. Ordered primary items come first, followed
 * by a secondary (overflow) group that is kept as the last child of the primary container.
 * onLayout derives item gaps, margins and a page size from the available space, and the scroll,
 * fling and button handlers use that page size to step and snap to page boundaries. Items are
 * inserted at once or queued and flushed later, and inserts and removals recompute the shared
 * primary, secondary and total counts that every index lookup relies on. In move mode a selected
 * item is lifted into a separate edit container and swapped with a neighbour through paired
 * translate animations plus a scroll, with touches swallowed until a counter of pending parts
 * reaches zero.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavHorizontalScrollView$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavExtendedHitAreaControl;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnUpDownListener;
import com.obsatro.navui.controlport.NavUpDownButtons;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigFrameLayout;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavActionMenuItemView;
import com.obsatro.navui.viewkit.NavActionMenuView;
import com.obsatro.navui.viewkit.NavHorizontalScrollView;
import com.obsatro.navui.viewkit.NavOnActionMenuListener;
import com.obsatro.navui.viewkit.NavOnScrollListener;
import com.obsatro.navui.viewkit.NavVerticalScrollView;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Serves as the menu view, the click listener of the horizontal paging buttons and the scroll
 * listener of whichever scroll view the layout holds. isVertical() is simply whether a vertical
 * scroll view was found, and most methods branch on it.
 */
@SuppressWarnings("deprecation")
public class SigActionMenuView extends SigView<NavActionMenuView.Attributes> implements NavOnClickListener,
        NavActionMenuView, NavOnScrollListener {
    /**
     * Distance in pixels of one scroll page. It starts at Integer.MAX_VALUE so divisions by it
     * stay defined before the first qualifying onLayout computes a real value.
     */
    int pageSize = Integer.MAX_VALUE;
    /**
     * Gap between items, computed in onLayout; -1 means not yet computed. Once set, it is
     * recalculated only when the edit mode is known and is not an editing mode, so spacing stays
     * fixed while items are edited.
     */
    private int itemGap = -1;
    /**
     * Set in onLayout to the item spacing of the active orientation; half of it is the threshold
     * used when snapping to page boundaries.
     */
    private int itemSize = 0;
    private int startMargin = 0;
    private int topPadding = 0;
    private int endMargin = 0;
    private int bottomPadding = 0;
    private int verticalItemSpacing = 0;
    private int horizontalItemSpacing = 0;
    private int verticalItemOffset = 0;
    private int horizontalOffset = 0;
    private int verticalMarginLead = 0;
    private int horizontalMarginStep = 0;
    private int verticalMarginStart = 0;
    private int horizontalMarginStart = 0;
    private int verticalMarginEnd = 0;
    private int horizontalMarginEnd = 0;
    private int bottomOffset = 0;
    /**
     * A quarter of the platform's scaled maximum fling velocity. A fling faster than this always
     * snaps to a neighbouring boundary when it ends off a boundary.
     */
    private int maxFlingVelocity = 0;
    private int horizontalFadingLength = 0;
    private int verticalFadingLength = 0;
    private int pageIndicatorOffset = 0;
    /**
     * itemCount is kept equal to primaryItemCount plus secondaryItemCount. primaryItemCount is the
     * primary container's child count minus one, because the secondary container is itself the
     * last child of the primary container.
     */
    private int itemCount = 0;
    int primaryItemCount = 0;
    int secondaryItemCount = 0;
    /**
     * Direction of the last scroll change, true when the scroll value decreased; used as the
     * direction when a finished scroll reports no movement.
     */
    private boolean swipeDirectionForward = false;
    /**
     * Ids of all inserted items, used to reject duplicate ids; removeItem and removeAllItems drop
     * them again.
     */
    private final Set<String> itemIds = new HashSet<String>();
    /**
     * Velocity of a fling that arrived after the scroll view had already scrolled;
     * onScrollFinished consumes it together with pendingFling to decide on a snap.
     */
    private int pendingFlingVelocity = 0;
    /**
     * Set when a deferred add posts the delayed flush. Only reset() clears it, so no further
     * delayed flush is posted until the next reset.
     */
    private boolean flushScheduled;
    private boolean pendingFling = false;
    /**
     * Set by a layout pass that recomputed the page breakdown, so the same pass refreshes partial
     * visibility after the children have been placed.
     */
    private boolean layoutPending = false;
    /**
     * Mirrors the model's glove-friendly flag. When it is set, onLayout uses the bottom padding or
     * end margin instead of the top padding or start margin as the per-item offset.
     */
    boolean gloveFriendlyMode = false;
    SigVerticalScrollView verticalScrollView = null;
    SigHorizontalScrollView horizontalScrollView = null;
    LinearLayout primaryContainer = null;
    LinearLayout secondaryContainer = null;
    /**
     * Reused by getItemHitRect, which returns this same instance on every call, so a caller must
     * finish with one result before asking for another item's rectangle.
     */
    private final Rect hitRect = new Rect();
    /**
     * Reused buffer for the scroll view's hit rectangle when testing whether an item is cut off.
     */
    final Rect scrollViewHitRect = new Rect();
    private NavUpDownButtons pageButtons = null;
    /**
     * Top margin of the vertical page buttons as inflated; adjustPageButtonsOffset never leaves
     * the margin below it.
     */
    private int pageButtonsBaseMargin = 0;
    /**
     * PAGE_BUTTONS_TOP_OFFSET value last handled, so the margin is only readjusted when that
     * offset changes.
     */
    private int lastPageButtonsOffset = 0;
    private int pageButtonsMinDistance = 0;
    /**
     * Right strip reserved for the vertical page buttons. Depending on the button state, it is
     * applied as the scroll view's margin, as its padding, or as the edit container's margin.
     */
    int scrollRightMargin = 0;
    private int pageButtonsCenterOffset = 0;
    /**
     * Global index of the item selected for moving, or -1 (NONE) when nothing is selected.
     */
    int editingIndex = -1;
    /**
     * The view at editingIndex and the neighbour it swaps with while a move step animates; both
     * are cleared when the swap is committed.
     */
    View movingView = null;
    NavActionMenuItemView movingItem = null;
    boolean itemsEditable = false;
    /**
     * Duration in milliseconds of each move animation, read from the style.
     */
    int animationDuration = 0;
    /**
     * False from the start of a move step until onLayout sees no pending parts left. While it is
     * false, touches and clicks are ignored and edit mode changes are queued.
     */
    volatile boolean reorderIdle = true;
    /**
     * Set when an edit mode change arrives during a move step, so onLayout reruns refreshEditMode
     * once the step ends.
     */
    private boolean pendingEditExit = false;
    /**
     * Set when a newly selected vertical item lay outside the viewport. The next layout with no
     * running scroll, or the next scroll end, runs realignAfterMove.
     */
    private boolean pendingRealign = false;
    /**
     * Keeps the scroll started by realignAfterMove from clearing the move selection in
     * onScrollChanged; the next dispatched touch clears it.
     */
    private boolean suppressTouchReset = false;
    private boolean fadeTopEdge = true;
    private boolean alignFirstItem = true;
    private boolean alignLastItem = true;
    /**
     * Net padding change still to apply to the primary container. Selecting an item for moving
     * adds one page and releasing it removes one, so moving the selection directly from one item
     * to another nets zero. While it is nonzero, touches are swallowed.
     */
    private int pendingScrollOffset = 0;
    /**
     * Items per screen, estimated from the first deferred item; -1 until measured and again after
     * reset().
     */
    private int maxItemsPerPage = -1;
    /**
     * Items queued by deferred addItem calls once the menu already holds more than a screenful;
     * flushPendingItems appends them in order.
     */
    private final List<NavActionMenuItemView> deferredItems = new ArrayList<NavActionMenuItemView>();
    /**
     * pagingButtonsShown drives button visibility. pagingButtonsSaved is null until move mode is
     * first entered and then holds the value to restore when move mode ends.
     */
    boolean pagingButtonsShown = false;
    Boolean pagingButtonsSaved = null;
    /**
     * Posts to the main looper. scheduleNavUpdate removes any queued pageUpdater before posting,
     * so several updates requested in one pass collapse into a single run.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable pageUpdater = new Runnable() {
        @Override
        public void run() {
            updateNavButtons();
        }
    };
    /**
     * Outstanding parts of a move step: two animations and one scroll. Each end decrements the
     * count, and the swap is committed when it reaches zero.
     */
    int pendingAnimations = 0;
    /**
     * Shared by both translate animations of a move step; only the end callback does anything.
     */
    final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(final Animation animation) {
        }

        @Override
        public void onAnimationEnd(final Animation animation) {
            onReorderAnimationDone();
        }

        @Override
        public void onAnimationRepeat(final Animation animation) {
        }
    };
    /**
     * Delay in milliseconds before deferred items are flushed: zero for vertical layouts, longer
     * for horizontal ones.
     */
    private int deferredInsertDelay;
    private final Model.ModelChangedListener pagingButtonsListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // Boolean.TRUE.equals treats a missing value as false.
            Boolean boolValue = Boolean.TRUE.equals(model.getBoolean(NavActionMenuView.Attributes.PAGING_BUTTONS));
            // Once move mode has saved a value, a change is only stored for restoration, so the
            // buttons stay hidden during moving.
            if (pagingButtonsSaved != null) {
                pagingButtonsSaved = boolValue;
            } else {
                pagingButtonsShown = boolValue;
                // Shown vertical buttons need the reserved right margin on the scroll view so
                // items do not sit under them.
                if (isVertical() && pagingButtonsShown) {
                    FrameLayout.LayoutParams params =
                            (FrameLayout.LayoutParams) verticalScrollView.getLayoutParams();
                    params.rightMargin = scrollRightMargin;
                    verticalScrollView.setLayoutParams(params);
                }

                scheduleNavUpdate();
            }
        }
    };
    /**
     * Forwards the page indicator fading flag to the horizontal scroll view's model; it has no
     * effect in vertical layouts.
     */
    private final Model.ModelChangedListener pageIndicatorFadingListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {

            if (horizontalScrollView != null) {
                horizontalScrollView.getModel()
                        .putBoolean(NavHorizontalScrollView$Attributes.ENABLE_PAGE_INDICATOR_FADING,
                                    getModel().getBoolean(NavActionMenuView.Attributes.ENABLE_PAGE_INDICATOR_FADING));
            }
        }
    };
    /**
     * When an extended touch area is requested and the buttons are hidden, the reserved strip is
     * applied as padding inside the vertical scroll view, so that strip stays part of the scroll
     * view's touch area.
     */
    private final Model.ModelChangedListener extendedTouchAreaListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final boolean boolValue = model.getBoolean(NavActionMenuView.Attributes.EXTENDED_TOUCHABLE_SCROLL_AREA);
            if (isVertical()) {
                if (boolValue && !pagingButtonsShown) {
                    verticalScrollView.setPadding(0, 0, scrollRightMargin, 0);
                }
            }
        }
    };
    private final Model.ModelChangedListener gloveFriendlyListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            gloveFriendlyMode = model.getBoolean(NavActionMenuView.Attributes.GLOVE_FRIENDLY_MODE_ENABLED);
        }
    };
    private final Model.ModelChangedListener focusModeListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // The value is passed to each item. Only the first primaryItemCount children of the
            // primary container are items, so the secondary container child is skipped.
            final Boolean focused = model.getBoolean(NavActionMenuView.Attributes.FOCUS_MODE);
            for (int i = 0, l = primaryItemCount; i < l; i++) {
                NavActionMenuItemView item = ViewUtil.getInterface(primaryContainer.getChildAt(i));
                item.getModel().putBoolean(NavActionMenuItemView.Attributes.FOCUS_MODE, focused);
            }
            for (int i = 0, l = secondaryItemCount; i < l; i++) {
                NavActionMenuItemView item = ViewUtil.getInterface(secondaryContainer.getChildAt(i));
                item.getModel().putBoolean(NavActionMenuItemView.Attributes.FOCUS_MODE, focused);
            }
        }
    };
    /**
     * Vertical only, since the horizontal layout has no up/down page buttons.
     */
    private final Model.ModelChangedListener pageButtonsOffsetListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            if (isVertical()) {
                adjustPageButtonsOffset();
            }
        }
    };
    /**
     * Any EDIT_MODE change reapplies the item modes, the secondary visibility and the paging
     * button state.
     */
    private final Model.ModelChangedListener editModeListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            refreshEditMode();
        }
    };
    private NavButton nextButton;
    private NavButton previousButton;

    /**
     * Inflates the layout, then configures whichever scroll view it contains; a layout with both
     * throws IllegalStateException. Attribute values are read per orientation, so the spacing and
     * margin fields of the other orientation stay zero.
     */
    public SigActionMenuView(ViewContext appContext, Context context, AttributeSet attrs, int defStyle) {
        super(appContext, context, NavActionMenuView.Attributes.class);
        createView(SigFrameLayout.class, attrs, defStyle, R.attr.g, R.layout.g);

        // Only one of these is expected in the layout; the null checks below choose the
        // orientation.
        verticalScrollView = (SigVerticalScrollView) findInterface(R.id.q);
        horizontalScrollView = (SigHorizontalScrollView) findInterface(R.id.i);
        // The primary container holds the ordered items and, as its last child, the secondary
        // container.
        primaryContainer = (LinearLayout) rootView.findViewById(R.id.o);
        secondaryContainer = (LinearLayout) rootView.findViewById(R.id.p);

        // Up/down page buttons are optional, and all of their setup is skipped when they are
        // absent.
        pageButtons = (NavUpDownButtons) findInterface(R.id.kZ);
        if (pageButtons != null) {
            // The inflated top margin becomes the floor that adjustPageButtonsOffset keeps.
            pageButtonsBaseMargin = ((FrameLayout.LayoutParams) pageButtons.getView().getLayoutParams()).topMargin;
            pageButtonsMinDistance = Theme.getDimensionPixelSize(context, R.attr.fE, 0);

            TypedArray attrArray =
                    context.obtainStyledAttributes(attrs, R.styleable.qk, R.attr.xE, 0);
            // Subtracted from the buttons' on-screen centre when measuring their distance to
            // PAGE_BUTTONS_TOP_OFFSET.
            pageButtonsCenterOffset = attrArray.getDimensionPixelSize(R.styleable.qu, 0);
            attrArray.recycle();

            pageButtons.getModel()
                    .addModelCallback(NavUpDownButtons.Attributes.CLICK_LISTENER, new NavOnUpDownListener() {
                        @Override
                        public void onUp() {
                            // While a smooth scroll runs, the new destination is one page before
                            // the position returned by cancelSmoothScrolling, not one page before
                            // the current mid-scroll position.
                            if (isScrolling()) {
                                final int offset =
                                        verticalScrollView.cancelSmoothScrolling() - verticalScrollView.getScrollY()
                                                - pageSize;
                                postScrollBy(offset);
                            } else {
                                scrollToPreviousPage();
                            }
                        }

                        @Override
                        public void onDown() {
                            // Same as onUp, but the destination is one page after the returned
                            // position.
                            if (isScrolling()) {
                                final int offset =
                                        verticalScrollView.cancelSmoothScrolling() - verticalScrollView.getScrollY()
                                                + pageSize;
                                postScrollBy(offset);
                            } else {
                                scrollToNextPage();
                            }
                        }
                    });
        }

        // This typed array stays open until both orientation branches and the shared values have
        // been read, and is recycled below.
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.G, defStyleAttr, 0);

        if (verticalScrollView != null) {
            if (horizontalScrollView != null) {
                throw new IllegalStateException("Horizontal and Vertical scroll bars exist in layout");
            }

            deferredInsertDelay = 0; // no delay for vertical layouts

            verticalScrollView.setFadingEdgeStrength(1.0f);
            verticalScrollView.setVerticalScrollBarEnabled(false);
            verticalScrollView.setHorizontalScrollBarEnabled(false);
            verticalScrollView.setSmoothScrollingEnabled(true);
            // Fading edge length starts at zero; onLayout sets the styled length once the page
            // breakdown is known.
            verticalScrollView.setFadingEdgeLength(0);
            verticalScrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // This view receives the scroll callbacks handled by onScrollChanged, onScrollFinished
            // and onFling.
            verticalScrollView.getModel().addModelCallback(NavVerticalScrollView.Attributes.SCROLL_LISTENER, this);

            primaryContainer.setOrientation(LinearLayout.VERTICAL);

            // These three flags are only read for vertical menus; horizontal menus keep the
            // default of true.
            fadeTopEdge = attrArray.getBoolean(R.styleable.aq, true);
            alignFirstItem = attrArray.getBoolean(R.styleable.ar, true);
            alignLastItem = attrArray.getBoolean(R.styleable.as, true);

            topPadding = attrArray.getDimensionPixelSize(R.styleable.aB, 0);
            bottomPadding = attrArray.getDimensionPixelSize(R.styleable.au, 0);
            verticalItemSpacing = attrArray.getDimensionPixelSize(R.styleable.aD, 0);
            verticalItemOffset = attrArray.getDimensionPixelSize(R.styleable.aL, 0);
            verticalMarginLead = attrArray.getDimensionPixelSize(R.styleable.aJ, 0);
            verticalMarginStart = attrArray.getDimensionPixelSize(R.styleable.aK, 0);
            verticalMarginEnd = attrArray.getDimensionPixelSize(R.styleable.aM, 0);

            // The reserved strip for the page buttons comes from a theme attribute rather than
            // from the view style.
            scrollRightMargin = Theme.getDimensionPixelSize(context, R.attr.uw, 0);
            // In right-to-left layouts the scrollbar moves to the left side.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (ViewUtil.isRtl(rootView)) {
                    verticalScrollView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
                }
            }
        }

        // Horizontal layouts use separate next and previous buttons. This view is their click
        // listener and dispatches on which button's view was clicked.
        if (horizontalScrollView != null) {
            nextButton = (NavButton) findInterface(R.id.n);
            nextButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, this);

            previousButton = (NavButton) findInterface(R.id.m);
            previousButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, this);
            // Horizontal inserts wait longer before queued items are flushed.
            deferredInsertDelay = 1100; // in ms

            horizontalScrollView.setFadingEdgeStrength(1.0f);
            horizontalScrollView.setPageIndicatorEnabled(false);
            horizontalScrollView.setSmoothScrollingEnabled(true);
            horizontalScrollView.setFadingEdgeLength(0);
            horizontalScrollView.getModel().addModelCallback(NavHorizontalScrollView$Attributes.SCROLL_LISTENER, this);

            primaryContainer.setOrientation(LinearLayout.HORIZONTAL);

            startMargin = attrArray.getDimensionPixelSize(R.styleable.ax, 0);
            endMargin = attrArray.getDimensionPixelSize(R.styleable.at, 0);
            horizontalItemSpacing = attrArray.getDimensionPixelSize(R.styleable.aC, 0);
            horizontalOffset = attrArray.getDimensionPixelSize(R.styleable.aH, 0);
            horizontalMarginStep = attrArray.getDimensionPixelSize(R.styleable.aF, 0);
            horizontalMarginStart = attrArray.getDimensionPixelSize(R.styleable.aG, 0);
            horizontalMarginEnd = attrArray.getDimensionPixelSize(R.styleable.aI, 0);
            pageIndicatorOffset = attrArray.getDimensionPixelSize(R.styleable.ay, 0);
        }

        bottomOffset = attrArray.getDimensionPixelSize(R.styleable.az, 0);
        // The fading lengths default to half the item spacing, so the spacings must be read first.
        // In a vertical layout horizontalItemSpacing is zero, so the horizontal default is zero,
        // and the reverse holds for horizontal layouts.
        horizontalFadingLength = attrArray.getDimensionPixelSize(R.styleable.aw, horizontalItemSpacing / 2);
        verticalFadingLength = attrArray.getDimensionPixelSize(R.styleable.aA, verticalItemSpacing / 2);
        animationDuration = attrArray.getInteger(R.styleable.av, 0);

        // Both containers are registered as mirrorable groups for right-to-left layouts, while the
        // button and scroll views listed below are excluded.
        setRtlEnabled(attrArray.getBoolean(R.styleable.aE, false));
        enableRtlContentAdjust();
        addAdjustableGroup(secondaryContainer);
        addAdjustableGroup(primaryContainer);

        addRtlExcludedId(R.id.n);
        addRtlExcludedId(R.id.m);
        // The ids l and q are excluded only for horizontal menus.
        if (!isVertical()) {
            addRtlExcludedId(R.id.l);
            addRtlExcludedId(R.id.q);
        }
        addRtlExcludedId(R.id.i);
        addRtlExcludedId(R.id.kZ);

        attrArray.recycle();

        // A quarter of the system maximum is the speed above which a fling always snaps.
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity() / 4;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Disables splitting multi-touch events across children, so a whole gesture goes to
            // one child.
            rootView.setMotionEventSplittingEnabled(false);
        }
        // Container that holds an item while it is selected for moving; getItemAt falls back to
        // it.
        editContainer = (ViewGroup) rootView.findViewById(R.id.l);
        
        /* Enable hardware layer rendering, except on NAV4 boards */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !Build.BOARD.toUpperCase(Locale.ENGLISH).contains("NAV4")) {
            rootView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Shows or hides the paging buttons from the current scroll position. Horizontally, the page
     * is the scroll divided by pageSize, rounded up from half a page. For example, pageSize 300
     * and scrollX 450 give remaining 150 and page 2; with maxScrollX 900 and itemGap 20,
     * totalPages is 920 / 300 = 3.
     */
    final void updateNavButtons() {
        if (pageSize != 0) {
            if (horizontalScrollView != null) {
                final boolean scrollable = horizontalScrollView.isScrollable();
                final int maxScrollX = horizontalScrollView.getMaxScrollX() + itemGap;
                final int totalPages = maxScrollX / pageSize;
                final int curScrollX = horizontalScrollView.getScrollX();
                final int remaining = curScrollX % pageSize;
                final int page = (curScrollX / pageSize) + ((remaining >= pageSize / 2) ? 1 : 0);

                if (Log.debugEnabled) {
                    new StringBuilder("mPageSize=").append(pageSize).append("  maxScroll=")
                            .append(horizontalScrollView.getMaxScrollX()).append("  totalPages=").append(totalPages)
                            .append("  page=").append(page).append("  remaining=").append(remaining)
                            .append("  scrollX=").append(curScrollX);
                }

                // nextButton shows once past the first page and previousButton while short of the
                // last page, both only when scrolling is possible and buttons are enabled.
                final boolean allowNext = pagingButtonsShown && scrollable && (page > 0);
                final boolean allowPrevious = pagingButtonsShown && scrollable && (page < totalPages);

                ViewUtil.setViewVisibility(nextButton.getView(), allowNext ? View.VISIBLE : View.INVISIBLE);
                ViewUtil.setViewVisibility(previousButton.getView(), allowPrevious ? View.VISIBLE : View.INVISIBLE);
            }

            if ((verticalScrollView != null) && (pageButtons != null)) {

                final boolean scrollable = verticalScrollView.isScrollable();
                final int curScrollY = verticalScrollView.getScrollY();
                if (Log.debugEnabled) {
                    final int remaining = curScrollY % pageSize;
                    final int page = (curScrollY / pageSize) + ((remaining >= pageSize / 2) ? 1 : 0);
                    final int totalPages =
                            (verticalScrollView.getMaxScrollY() / pageSize)
                                    + (((verticalScrollView.getMaxScrollY() % pageSize) >= pageSize / 2) ? 1 : 0);

                    new StringBuilder("mPageSize=").append(pageSize).append("  maxScroll=")
                            .append(verticalScrollView.getMaxScrollY()).append("  totalPages=").append(totalPages)
                            .append("  page=").append(page).append("  remaining=").append(remaining)
                            .append("  scrollY=").append(curScrollY);
                }

                // The vertical enable states use the raw scroll limits rather than pages: up at
                // any positive scroll, down until exactly the maximum.
                final boolean allowUp = (curScrollY > 0);
                final boolean allowDown = (curScrollY != verticalScrollView.getMaxScrollY());

                if (pagingButtonsShown) {
                    // The group is visible only if it can scroll and at least one direction is
                    // available.
                    final int visible = (scrollable && (allowUp || allowDown)) ? View.VISIBLE : View.INVISIBLE;
                    pageButtons.getView().setVisibility(visible);
                    pageButtons.getModel().putBoolean(NavUpDownButtons.Attributes.UP_ENABLED, allowUp);
                    pageButtons.getModel().putBoolean(NavUpDownButtons.Attributes.DOWN_ENABLED, allowDown);
                } else {
                    // hide buttons; keep their space while moving items
                    final Model<NavActionMenuView.Attributes> model = getModel();
                    final boolean move = NavActionMenuView.EditMode.MOVE.equals(model
                            .getEnum(NavActionMenuView.Attributes.EDIT_MODE));
                    pageButtons.getView().setVisibility(move ? View.INVISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * Returns both scroll views to the origin and forgets the items-per-screen estimate and the
     * scheduled-flush flag, so the next deferred add re-measures and posts a new flush.
     */
    @Override
    public void reset() {
        flushScheduled = false;
        maxItemsPerPage = -1;
        if (horizontalScrollView != null) {
            horizontalScrollView.scrollTo(0, 0);
        }
        if (verticalScrollView != null) {
            verticalScrollView.scrollTo(0, 0);
        }
    }

    /**
     * Reports the smooth-scroll state of whichever scroll view exists, or false if neither does.
     */
    final boolean isScrolling() {
        if (horizontalScrollView != null) {
            return horizontalScrollView.isSmoothScrolling();
        } else if (verticalScrollView != null) {
            return verticalScrollView.isSmoothScrolling();
        } else {
            return false;
        }
    }

    /**
     * Replaces the model, registers every attribute listener on it, then initialises EDIT_MODE to
     * NONE. A null model only clears the field.
     */
    @Override
    public void setModel(final Model<NavActionMenuView.Attributes> model) {
        this.model = model;
        if (this.model != null) {
            this.model.addModelChangedListener(NavActionMenuView.Attributes.PAGING_BUTTONS, this.pagingButtonsListener);
            this.model.addModelChangedListener(NavActionMenuView.Attributes.GLOVE_FRIENDLY_MODE_ENABLED,
                    this.gloveFriendlyListener);
            this.model.addModelChangedListener(NavActionMenuView.Attributes.EXTENDED_TOUCHABLE_SCROLL_AREA,
                    this.extendedTouchAreaListener);
            this.model.addModelChangedListener(NavActionMenuView.Attributes.FOCUS_MODE, this.focusModeListener);
            this.model.addModelChangedListener(NavActionMenuView.Attributes.PAGE_BUTTONS_TOP_OFFSET,
                    this.pageButtonsOffsetListener);
            this.model.addModelChangedListener(NavActionMenuView.Attributes.EDIT_MODE, this.editModeListener);
            this.model.addModelChangedListener(NavActionMenuView.Attributes.ENABLE_PAGE_INDICATOR_FADING,
                    this.pageIndicatorFadingListener);
            this.model.putEnum(NavActionMenuView.Attributes.EDIT_MODE, NavActionMenuView.EditMode.NONE);
        }
    }

    /**
     * Applies the menu's EDIT_MODE to the view. It releases a move selection when leaving move
     * mode, hides the secondary items while editing, enables scroll indicators outside move mode,
     * parks or restores the paging buttons, and pushes a matching mode to each primary item.
     * During a move step the call is deferred until onLayout finishes the step.
     */
    final void refreshEditMode() {
        if (isReordering()) {
            // queue for later
            pendingEditExit = true;
            return;
        }

        NavActionMenuView.EditMode editMode = model.getEnum(NavActionMenuView.Attributes.EDIT_MODE);
        // A missing mode is treated as NONE.
        if (editMode == null) {
            editMode = NavActionMenuView.EditMode.NONE;
        }

        if ((editMode != NavActionMenuView.EditMode.MOVE) && (editingIndex != -1)) {
            selectForReorder(-1);
        }

        // Hide secondary items
        final int oldVisibility = secondaryContainer.getVisibility();
        // Editing hides the secondary group: INVISIBLE in vertical menus keeps its space, while
        // GONE in horizontal menus removes it.
        final int visibility =
                editMode.isEditing() == true ? (isVertical() ? View.INVISIBLE : View.GONE) : View.VISIBLE;
        ViewUtil.setViewVisibility(secondaryContainer, visibility);

        // Enable scrollbars/page indicator when animations are enabled
        if (editMode != NavActionMenuView.EditMode.MOVE) {
            if (isVertical()) {
                final boolean enable = viewContext.isAnimationEnabled();
                verticalScrollView.setVerticalScrollBarEnabled(enable);
            } else {

                final boolean enable = viewContext.isAnimationEnabled();
                horizontalScrollView.setPageIndicatorEnabled(enable);
            }
        }

        // hide paging buttons while moving, restore them afterwards
        if (editMode == NavActionMenuView.EditMode.MOVE) {
            // The current button state is parked and the buttons are hidden while items are moved.
            pagingButtonsSaved = pagingButtonsShown;
            pagingButtonsShown = false;
            scheduleNavUpdate();
        } else if (pagingButtonsSaved != null) {
            pagingButtonsShown = pagingButtonsSaved;
            scheduleNavUpdate();
        }

        for (int i = 0, l = getItemCount(); i < l; i++) {
            NavActionMenuItemView item = getItemAt(i);
            if (item != null) {
                final NavActionMenuItemView.ItemType type = item.getModel().getEnum(NavActionMenuItemView.Attributes.TYPE);
                if (NavActionMenuItemView.ItemType.PRIMARY.equals(type)) {
                    NavActionMenuItemView.EditMode imode;
                    // Only primary items get edit modes. In MOVE the selected index becomes
                    // MOVE_SELECTED and every other primary item MOVE_UNSELECTED.
                    switch (editMode) {
                        case EDIT:
                            imode = NavActionMenuItemView.EditMode.EDIT;
                            break;
                        case MOVE:
                            imode = (editingIndex == i) ? NavActionMenuItemView.EditMode.MOVE_SELECTED
                                    : NavActionMenuItemView.EditMode.MOVE_UNSELECTED;
                            break;
                        default:
                            imode = NavActionMenuItemView.EditMode.NONE;
                    }

                    item.getModel().putEnum(NavActionMenuItemView.Attributes.EDIT_MODE, imode);
                }
            }
        }

        // A layout is requested only when the secondary visibility actually changed.
        if (oldVisibility != visibility) {
            if (isVertical()) {
                verticalScrollView.requestLayout();
            } else {
                horizontalScrollView.requestLayout();
            }
        }
    }

    /**
     * Moves the move selection from editingIndex to index, where -1 releases it. The previous item
     * goes back into the primary container in place of its placeholder, and the new item is
     * swapped for a same-size placeholder and shown in the edit container at its on-screen
     * position. pendingScrollOffset changes by one page per step, and then either a corrective
     * scroll or the accumulated offset is applied.
     */
    private void selectForReorder(final int index) {
        if (editingIndex != index) {
            final int prevIndex = editingIndex;
            editingIndex = index;

            // Scroll needed to bring the released item into view; it is dropped when a new item is
            // selected in the same call.
            int targetScroll = 0;
            NavActionMenuItemView item = getItemAt(prevIndex);

            if (item != null) {
                // swap back into container
                targetScroll = getReorderScrollDelta(prevIndex);
                item.getModel().putEnum(NavActionMenuItemView.Attributes.EDIT_MODE, NavActionMenuItemView.EditMode.EDIT);

                // The edit container holds only the selected item, so emptying it detaches that
                // item before it is put back at its old index in place of the placeholder.
                editContainer.removeAllViews();
                primaryContainer.removeViewAt(prevIndex);
                primaryContainer.addView(item.getView(), prevIndex);

                // force layout
                rootView.measure(View.MeasureSpec.makeMeasureSpec(rootView.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(rootView.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
                // Together with the measure above, this lays out synchronously at the current
                // size, so the restored item's bounds are valid before positions are read for the
                // new selection.
                rootView.layout(rootView.getLeft(), rootView.getTop(), rootView.getRight(), rootView.getBottom());

                // Releasing a selection takes away its page of padding.
                pendingScrollOffset -= pageSize;
            }

            item = getItemAt(editingIndex);
            if (item != null) {
                int itemx, itemy;

                // calculate position of selected item and store in fresh params
                if (isVertical()) {
                    // If the item is above or below the viewport, the overlay is placed one item
                    // spacing further down or up, where the item will be after the realigning
                    // scroll that pendingRealign triggers.
                    int autoScroll = 0;
                    if (item.getView().getTop() - verticalScrollView.getScrollY() < 0) {
                        autoScroll = verticalItemSpacing;
                        pendingRealign = true;
                        verticalScrollView.requestLayout();
                    } else if (item.getView().getBottom() - verticalScrollView.getScrollY() > verticalScrollView
                            .getHeight()) {
                        autoScroll = -verticalItemSpacing;
                        pendingRealign = true;
                        verticalScrollView.requestLayout();
                    }

                    // Position relative to the root: the container offset plus the item offset,
                    // minus the scroll on the scrolling axis.
                    itemx = primaryContainer.getLeft() + item.getView().getLeft();
                    itemy =
                            autoScroll + primaryContainer.getTop() + item.getView().getTop()
                                    - verticalScrollView.getScrollY();
                } else {
                    itemx =
                            primaryContainer.getLeft() + item.getView().getLeft()
                                    - horizontalScrollView.getScrollX();
                    itemy = primaryContainer.getTop() + item.getView().getTop();
                }

                // swap out of container
                primaryContainer.removeViewAt(index);
                // A plain View of the same size keeps the slot, so the neighbours do not move.
                // getItemAt finds no item interface in it and looks in the edit container instead.
                View dummy = new View(context);
                dummy.setLayoutParams(new LinearLayout.LayoutParams(item.getView().getWidth(), item.getView()
                        .getHeight()));
                primaryContainer.addView(dummy, index);

                item.getModel().putEnum(NavActionMenuItemView.Attributes.EDIT_MODE,
                        NavActionMenuItemView.EditMode.MOVE_SELECTED);
                // The margins subtract the item's content offset so its content lands exactly over
                // the slot.
                final Point offset = item.getContentOffset();
                editContainer.addView(item.getView());
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) editContainer.getLayoutParams();
                lp.leftMargin = itemx - offset.x;
                lp.topMargin = itemy - offset.y;

                // With paging buttons shown, or saved for restoring, the overlay stops short of
                // their strip; otherwise a vertical overlay is pinned to the item's width.
                if (isVertical() && (Boolean.TRUE.equals(pagingButtonsSaved) || pagingButtonsShown)) {
                    lp.rightMargin = scrollRightMargin;
                } else if (isVertical()) {
                    lp.width = item.getView().getWidth();
                }

                editContainer.setLayoutParams(lp);

                // update state of priority buttons
                updatePriorityButtons();

                // Selecting adds one page of padding, and any scroll for the released item is
                // dropped because the new selection takes over.
                pendingScrollOffset = pendingScrollOffset + pageSize;
                targetScroll = 0;
            }

            // Scroll indicators stay hidden while something is selected; refreshEditMode turns
            // them back on outside move mode.
            if (index != -1) {
                if (isVertical()) {
                    verticalScrollView.setVerticalScrollBarEnabled(false);
                } else {
                    horizontalScrollView.setPageIndicatorEnabled(false);
                }
            }

            // kick off scroll to create space for item
            if (targetScroll != 0) {
                postScrollBy(targetScroll);
            } else {
                // directly apply pending scroll offset
                applyPendingOffset();
            }
        }
    }

    /**
     * Adds pendingScrollOffset as padding to both ends of the primary container along the scroll
     * axis, and moves the scroll by the same amount after the next layout, so the content stays in
     * place on screen. For example, a selection with pageSize 600 at scrollY 100 adds 600 at top
     * and bottom and scrolls to 700. Without animations the offset is discarded instead.
     */
    private void applyPendingOffset() {
        if (!viewContext.isAnimationEnabled()) {
            // Clear the pending scroll offset if animations are disabled
            pendingScrollOffset = 0;
        }

        if (pendingScrollOffset != 0) {
            if (isVertical()) {
                primaryContainer.setPadding(primaryContainer.getPaddingLeft(), primaryContainer.getPaddingTop()
                        + pendingScrollOffset, primaryContainer.getPaddingRight(), primaryContainer.getPaddingBottom()
                        + pendingScrollOffset);
                verticalScrollView.scrollToYAfterLayout(verticalScrollView.getScrollY() + pendingScrollOffset);
                verticalScrollView.requestLayout();
            } else {
                primaryContainer.setPadding(primaryContainer.getPaddingLeft() + pendingScrollOffset, primaryContainer
                        .getPaddingTop(),
                        primaryContainer.getPaddingRight() + pendingScrollOffset, primaryContainer.getPaddingBottom());
                horizontalScrollView.scrollToXAfterLayout(horizontalScrollView.getScrollX() + pendingScrollOffset);
                horizontalScrollView.requestLayout();
            }

            // Clearing it also lets touches through dispatchTouchEvent again.
            pendingScrollOffset = 0;
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Returns the item's hit rectangle in primary-container coordinates, with secondary items
     * offset by the secondary container's position. The result is the shared hitRect field, or
     * null for an index without an item.
     */
    private Rect getItemHitRect(final int at) {
        final NavActionMenuItemView item = getItemAt(at);
        if (item == null) {
            return null;
        }

        item.getView().getHitRect(hitRect);
        boolean inSecondary = (at < getItemCount()) && (at >= 0) && ((primaryItemCount <= 0) || (at >= primaryItemCount));
        if (inSecondary) {
            hitRect.offset(secondaryContainer.getLeft(), secondaryContainer.getTop());
        }

        return hitRect;
    }

    // Whether the item at the given index is cut off by the start edge of the scroll view.
    private boolean isPartiallyVisible(final int index) {
        // The item rectangle is shifted back by the scroll amount so it can be compared with the
        // viewport's leading edge.
        final Rect rect = getItemHitRect(index);
        if (rect != null) {
            final boolean vertical = isVertical();
            if (vertical) {
                verticalScrollView.getHitRect(scrollViewHitRect);
                rect.offset(0, -verticalScrollView.getScrollY());
            } else {
                horizontalScrollView.getHitRect(scrollViewHitRect);
                rect.offset(-horizontalScrollView.getScrollX(), 0);
            }
            if (vertical) {
                // True only when the item straddles the top (or left) edge. An item cut off at the
                // far edge returns false, and callers then scroll forward.
                return (rect.top < scrollViewHitRect.top) && (rect.bottom > scrollViewHitRect.top);
            }
            return (rect.left < scrollViewHitRect.left) && (rect.right > scrollViewHitRect.left);
        }
        return false;
    }

    /**
     * Space that a visible overflow group takes along the scroll axis: the vertical item offset,
     * or for horizontal menus the offset per overflow item plus the margin step between them. For
     * example, three items with offset 40 and step 10 give 120 + 20 = 140. Zero when the overflow
     * is empty or not visible.
     */
    private int getOverflowOffset() {
        return ((secondaryItemCount > 0) && (secondaryContainer.getVisibility() == View.VISIBLE)) ? (isVertical() ? (verticalItemOffset)
                : (horizontalOffset * secondaryItemCount + ((secondaryItemCount != 0) ? (secondaryItemCount - 1) * horizontalMarginStep :
                        0))) : 0;
    }

    /**
     * Applies any pending padding before detaching and drops the queued scroll-after-layout target
     * of the active scroll view.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        applyPendingOffset();
        if (isVertical()) {
            verticalScrollView.scrollToYAfterLayout(null);
        } else {
            horizontalScrollView.scrollToXAfterLayout(null);
        }
    }

    /**
     * When there are items, recomputes the page breakdown before the normal layout: item gap, page
     * size, margins of primary and overflow items, container margins and the scroll view's paging
     * attributes. After layout it refreshes partial visibility, the page-button position and
     * visibility, finishes a completed move step and runs a queued realignment.
     */
    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        if ((pageButtons != null)) {
            // The page buttons are returned to their unmirrored position before layout and
            // mirrored again after it.
            if (isRtlActive()) {
                ViewUtil.rtlResetAdjustView(pageButtons.getView());
            }
        }

        if (getItemCount() > 0) {
            // Calculate page breakdown
            final int totalWidth = right - left;
            final int totalHeight = bottom - top;
            final boolean vertical = isVertical();

            // itemSize is stored as a side effect for the snap thresholds used later.
            final int itemTotalSize = (itemSize = vertical ? verticalItemSpacing : horizontalItemSpacing);

            // In "glove friendly" mode the bottom/end values are used instead of the top/start values.
            final int itemTotalOffset =
                    gloveFriendlyMode ? (vertical ? bottomPadding : endMargin) : (vertical ? topPadding : startMargin);
            final int totalSize = vertical ? totalHeight : totalWidth;
            // True when the primary container holds nothing but the secondary container, that is,
            // no primary items.
            final boolean primaryLastItem = (primaryContainer.getChildCount() - 1) <= 0;
            final boolean noOverflow =
                    ((secondaryContainer.getChildCount() <= 0) || (secondaryContainer.getVisibility() != View.VISIBLE));

            final int itemSizePlusOffset = itemTotalSize + itemTotalOffset;
            // Zero spacing and zero offset together would divide by zero, so no breakdown is done.
            if (itemSizePlusOffset != 0) {
                // maximum number of items for display regardless of margins
                final int itemsPerPage = totalSize / itemSizePlusOffset;
                // Overflow space expressed in items, rounded up; for example, 140 px at 160 px per
                // item counts as one item.
                final int itemsPerOffset = (getOverflowOffset() / itemSizePlusOffset);
                final int itemsPerRemainder =
                        getOverflowOffset() % itemSizePlusOffset > 0 ? itemsPerOffset + 1 : itemsPerOffset;
                final int partialItems = primaryItemCount + itemsPerRemainder;
                // A short menu uses its item count plus one slot; otherwise a full page of slots.
                final int pageItemTotal = (partialItems < itemsPerPage) ? partialItems + 1 : itemsPerPage;
                // At least two slots are required, because the page size is built from
                // pageItemTotal minus one.
                if (pageItemTotal > 1) {
                    final int totalExcessSize = totalSize - (itemTotalSize * pageItemTotal);
                    final int totalRemainder = totalExcessSize % pageItemTotal;
                    final NavActionMenuView.EditMode editMode = model
                            .getEnum(NavActionMenuView.Attributes.EDIT_MODE);

                    // Calculate space between items using available size
                    if ((itemGap == -1) || ((editMode != null) && !editMode.isEditing())) {
                        // The gap is only recomputed when fadeTopEdge is set; otherwise it keeps
                        // its earlier value.
                        if (fadeTopEdge) {
                            itemGap = totalExcessSize / pageItemTotal;
                        }
                    }

                    // One scroll page is pageItemTotal - 1 item steps. In the example, 810 - 4 *
                    // 100 leaves 410 px, giving itemGap 102 with remainder 2 and pageSize 3 * (100
                    // + 102) = 606.
                    pageSize = (pageItemTotal - 1) * (itemTotalSize + itemGap);
                    // Half the gap is added to the leading margin of non-first overflow items in
                    // horizontal layouts.
                    final int dash = itemGap / 2;

                    final int secondaryItemCount = this.secondaryItemCount;
                    final int startPadding = 0, endPadding = 0;
                    // Resize secondary (overflow) items
                    if (secondaryItemCount > 0) {
                        for (int i = 0; i < secondaryItemCount; i++) {
                            final View item = secondaryContainer.getChildAt(i);

                            // Margins differ for a single overflow item and for the first, last
                            // and middle ones. With no primary items, the leading margin along the
                            // scroll axis drops to zero.
                            if (secondaryItemCount == 1) {
                                ViewUtil.setLayoutMargin(
                                        item,
                                        vertical ? verticalMarginStart
                                                : (primaryLastItem ? startPadding : horizontalMarginStart),
                                        vertical ? (primaryLastItem ? endPadding : verticalMarginEnd)
                                                : horizontalMarginEnd,
                                        0, vertical ? verticalMarginEnd : 0);
                            } else if (i == 0) {
                                ViewUtil.setLayoutMargin(
                                        item,
                                        vertical ? verticalMarginStart
                                                : (primaryLastItem ? startPadding : horizontalMarginStart),
                                        vertical ? (primaryLastItem ? endPadding : verticalMarginEnd)
                                                : horizontalMarginEnd, vertical ? verticalMarginLead
                                                : horizontalMarginStep + dash, vertical ? verticalMarginEnd : 0);
                            } else if (i == (secondaryItemCount - 1)) {
                                ViewUtil.setLayoutMargin(item, 0, vertical ? verticalMarginEnd : horizontalMarginEnd,
                                        vertical ? verticalMarginStart : horizontalMarginStart, vertical ? verticalMarginEnd : 0);
                            } else {
                                ViewUtil.setLayoutMargin(item, 0, vertical ? verticalMarginEnd : horizontalMarginEnd,
                                        vertical ? verticalMarginLead : horizontalMarginStep + dash,
                                        vertical ? verticalMarginEnd : 0);
                            }
                        }
                    }

                    // Edge padding is one gap plus half an item; horizontal menus also add the
                    // size remainder at the end.
                    final int gapItemSize = itemSize / 2;

                    // Offset calculations
                    int sPadding = itemGap + gapItemSize;
                    int ePadding = sPadding + (vertical ? 0 : totalRemainder);

                    // special case for horizontal menus
                    if (!vertical && !primaryLastItem) {
                        final int primaryItemCount = this.primaryItemCount;
                        // when there is no overflow, pad the last page up to a full page
                        if (noOverflow) {
                            // For example, pageItemTotal 5 and 7 primary items make 2 pages of 4,
                            // a fill of 8 and one missing item, so the end padding grows by one
                            // item step.
                            final int scrollPages = pageItemTotal - 1;
                            final int offsetPages = partialItems / scrollPages;
                            final int pages = partialItems % scrollPages > 0 ? offsetPages + 1 : offsetPages;
                            final int pageFill = pages * scrollPages;
                            final int extraItems = pageFill - primaryItemCount;
                            final int totalItemSize = (itemSize + itemGap) * extraItems;
                            ePadding = sPadding + totalRemainder + totalItemSize;
                        } else {

                            // Items on the last page: the remainder of primary items per page, or
                            // a full page when the remainder is zero. For example, 7 items at 4
                            // per page leave 3.
                            final int scrollItems = primaryItemCount % (pageItemTotal - 1);
                            final int pageRemainder =
                                    ((scrollItems == 0) ? (pageItemTotal - 1) : scrollItems);

                            // Measuring with unspecified specs gives the overflow group's natural
                            // width.
                            secondaryContainer.measure(0, 0);
                            final int secondarySize = secondaryContainer.getMeasuredWidth();
                            final int pageWidth = pageItemTotal * (itemSize + itemGap);
                            final int pageContent = (pageRemainder * (itemSize + itemGap)) + sPadding + secondarySize;
                            // If the last page's items, the edge padding and the overflow fit
                            // within one page, the end padding fills the rest of that page.
                            if (pageContent <= pageWidth) {
                                ePadding =
                                        pageWidth - secondarySize - (pageRemainder * (itemSize + itemGap)) - sPadding
                                                + totalRemainder;
                            } else {
                                // Need to shift end padding for last page by width of 'last' item
                                // this shift is relative to the rest of the pages.
                                ePadding =
                                        pageWidth - secondarySize - (pageRemainder * (itemSize + itemGap)) - sPadding
                                                + totalRemainder + pageWidth - (itemSize + itemGap);
                            }
                        }
                    } else if (!vertical && !noOverflow) {
                        // center the overflow view container
                        secondaryContainer.measure(0, 0);
                        // With no primary items the overflow is centred; for example, an 800 px
                        // width and a 300 px overflow give 250 on each side, plus the remainder at
                        // the end.
                        sPadding = (totalWidth - secondaryContainer.getMeasuredWidth()) / 2;
                        ePadding = sPadding + totalRemainder;
                    }

                    // Style flags can drop the edge padding at either end.
                    sPadding = alignFirstItem ? sPadding : 0;
                    ePadding = alignLastItem ? ePadding : 0;

                    // When the overflow is visible, the secondary container is the last child and
                    // receives the end padding like an item.
                    final int itemCount = this.primaryItemCount + (noOverflow == true ? 0 : 1);

                    // Resize primary (ordered) items
                    for (int i = 0; i < itemCount; i++) {
                        final View item = primaryContainer.getChildAt(i);
                        // The first child gets the start padding, the last gets the end padding,
                        // and every other child gets itemGap after it; a single child gets both
                        // paddings.
                        if (itemCount == 1) {
                            ViewUtil.setLayoutMargin(item, vertical ? 0 : sPadding, vertical ? sPadding : 0,
                                    vertical ? 0 : ePadding, vertical ? ePadding : 0);
                        } else if (i == 0) {
                            ViewUtil.setLayoutMargin(item, vertical ? 0 : sPadding, vertical ? sPadding : 0,
                                    vertical ? 0 : itemGap, vertical ? itemGap : 0);
                        } else if (i == (itemCount - 1)) {
                            ViewUtil.setLayoutMargin(item, 0, 0, vertical ? 0 : ePadding, vertical ? ePadding : 0);
                        } else {
                            ViewUtil.setLayoutMargin(item, 0, 0, vertical ? 0 : itemGap, vertical ? itemGap : 0);
                        }
                    }

                    // Vertical: remeasures the container at its current width so the children use
                    // the new margins.
                    if (vertical) {
                        final int spec =
                                View.MeasureSpec.makeMeasureSpec(primaryContainer.getMeasuredWidth(),
                                        View.MeasureSpec.EXACTLY);
                        primaryContainer.measure(spec, 0);

                        ViewUtil.setLayoutMargin(primaryContainer, -2147483647, 0, -2147483647, 0);
                    } else {
                        // Horizontal: the free vertical space, less bottomOffset, is split one
                        // third above and two thirds below; for example, 90 px free gives 30 above
                        // and 60 below. The next and previous buttons use the same top share plus
                        // pageIndicatorOffset.
                        primaryContainer.measure(0, 0);
                        final int margin = totalHeight - primaryContainer.getMeasuredHeight() - bottomOffset;
                        final int mid = margin / 3;
                        if (margin > 0) {
                            ViewUtil.setLayoutMargin(primaryContainer, -2147483647, mid, -2147483647, margin - mid);
                        } else {
                            ViewUtil.setLayoutMargin(primaryContainer, -2147483647, 0, -2147483647, 0);
                        }

                        ViewUtil.setLayoutMargin(nextButton.getView(), -2147483647, pageIndicatorOffset + mid,
                                -2147483647, -2147483647);
                        ViewUtil.setLayoutMargin(previousButton.getView(), -2147483647, mid + pageIndicatorOffset,
                                -2147483647, -2147483647);
                    }

                    if (!vertical) {
                        // Update scroll/swipe settings (horizontal)
                        final int pageContent =
                                primaryContainer.getMeasuredWidth() - primaryContainer.getPaddingLeft()
                                        - primaryContainer.getPaddingRight();
                        // Pages are counted from the content width without padding, and content
                        // exactly as wide as the menu counts as one page.
                        final int newPageTotal2 = pageContent / pageSize;
                        final int newPageTotal = pageContent == totalWidth ? 1 : newPageTotal2;
                        horizontalScrollView.getModel().putInt(NavHorizontalScrollView$Attributes.TOTAL_PAGES,
                                newPageTotal);
                        horizontalScrollView.getModel().putInt(NavHorizontalScrollView$Attributes.PAGE_SIZE, pageSize);
                        // The threshold passed is half the item size.
                        horizontalScrollView.getModel().putInt(NavHorizontalScrollView$Attributes.NEW_PAGE_THRESHOLD,
                                itemSize / 2);
                    } else {
                        // Update scroll/swipe settings (vertical)
                        verticalScrollView.getModel().putInt(NavVerticalScrollView.Attributes.PAGE_SIZE, pageSize);
                    }

                    // Update fade edges with calculated settings
                    if (horizontalScrollView != null) {
                        horizontalScrollView.setFadingEdgeLength(horizontalFadingLength);
                    }
                    if (verticalScrollView != null) {
                        verticalScrollView.setFadingEdgeLength(verticalFadingLength);
                    }

                    // Tells the post-layout step to refresh partial visibility.
                    layoutPending = true;
                }
            }
        }

        // layout and draw
        super.onLayout(changed, left, top, right, bottom);
        if ((pageButtons != null)) {
            if (isRtlActive()) {
                ViewUtil.rtlAdjustView(pageButtons.getView(), false);
            }
        }

        // Partial visibility is refreshed after super.onLayout because it reads the children's
        // final positions.
        if (layoutPending) {
            layoutPending = false;
            updatePartialVisibility();
        }

        adjustPageButtonsOffset();

        scheduleNavUpdate();

        // A move step is finished once nothing is pending: touch handling comes back, a queued
        // edit-mode change runs, and listeners hear that the reorder animation ended.
        if ((pendingAnimations == 0) && !reorderIdle) {
            // finished
            setTouchHandling(true);
            reorderIdle = true;
            if (pendingEditExit) {
                pendingEditExit = false;
                refreshEditMode();
            }
            for (final NavOnActionMenuListener listener : ComparisonUtil.emptyIfNull(getModel().<NavOnActionMenuListener>getModelCallbacks(
                    NavActionMenuView.Attributes.MENU_LISTENER))) {
                listener.onItemReorderAnimationEnd();
            }

        }

        // A realignment waits until no smooth scroll runs; otherwise onScrollFinished handles it.
        if (pendingRealign && !isScrolling()) {
            pendingRealign = false;
            realignAfterMove();
        }
    }

    /**
     * In edit or move mode, scrolls the selected item (or the last primary item when none is
     * selected) into view by the delta from getReorderScrollDelta. It also suppresses the
     * move-selection reset that this scroll would otherwise cause.
     */
    private void realignAfterMove() {
        boolean edit =
                NavActionMenuView.EditMode.EDIT.equals(model.getEnum(NavActionMenuView.Attributes.EDIT_MODE));

        edit |=
                NavActionMenuView.EditMode.MOVE.equals(model.getEnum(NavActionMenuView.Attributes.EDIT_MODE));

        if (edit) {
            // get state required for editing
            int targetIndex = (editingIndex == -1) ? (primaryItemCount - 1) : (editingIndex);
            int targetScroll = getReorderScrollDelta(targetIndex);
            if (targetScroll != 0) {
                suppressTouchReset = true;
                postScrollBy(targetScroll);
            }
        }
    }

    /**
     * Turns touch handling of the active scroll view on or off; it is off during a move step.
     */
    private void setTouchHandling(final boolean enabled) {
        if (isVertical()) {
            verticalScrollView.setHandleTouchEvent(enabled);
        } else {
            horizontalScrollView.setHandleTouchEvent(enabled);
        }
    }

    /**
     * Horizontal only. Flags each item whose rectangle overlaps the viewport without lying fully
     * inside it as partially visible, which makes a click or focus scroll instead of acting. A
     * null SWIPE_ON_PARTIALLY_VISIBLE_ITEM_CLICK counts as enabled; when it is false, the flags
     * are left as they are. The selected item is always marked not partially visible.
     */
    private void updatePartialVisibility() {
        // Reset partial visibility during re-layout
        if (!isVertical()) {
            Boolean enabled = model.getBoolean(NavActionMenuView.Attributes.SWIPE_ON_PARTIALLY_VISIBLE_ITEM_CLICK);
            if (!Boolean.FALSE.equals(enabled)) {
                for (int i = 0, l = getItemCount(); i < l; i++) {
                    NavActionMenuItemView lastItem = getItemAt(i);
                    if (lastItem != null) {
                        boolean selected = false;
                        if ((i >= 0) && (i != editingIndex) && (i < getItemCount())) {
                            Rect hitRect = getItemHitRect(i);
                            if (hitRect != null) {
                                if (isVertical()) {
                                    verticalScrollView.getHitRect(scrollViewHitRect);
                                    hitRect.offset(0, -verticalScrollView.getScrollY());
                                } else {
                                    horizontalScrollView.getHitRect(scrollViewHitRect);
                                    hitRect.offset(-horizontalScrollView.getScrollX(), 0);
                                }

                                selected =
                                        !scrollViewHitRect.contains(hitRect)
                                                && Rect.intersects(scrollViewHitRect, hitRect);
                            }
                        }

                        lastItem.getModel().putBoolean(NavActionMenuItemView.Attributes.PARTIALLY_VISIBLE, selected);
                    }
                }
            }
        }
    }

    /**
     * Maps a child view to a global index: its primary position, or primaryItemCount plus its
     * secondary position, and -1 if neither container holds it.
     */
    private int indexOfView(final View view) {
        int index = primaryContainer.indexOfChild(view);
        if (index == -1) {
            index = secondaryContainer.indexOfChild(view);
            index = index == -1 ? index : (index + primaryItemCount);
        }
        return index;
    }

    /**
     * Returns the global index of the item with the given id, numbered as in indexOfView, or -1.
     * Each scanned item needs an id, which doInsertItem enforces.
     */
    private int indexOfItemById(final String id) {
        // First search primary
        for (int i = 0, l = primaryItemCount; i < l; i++) {
            NavActionMenuItemView item = ViewUtil.getInterface(primaryContainer.getChildAt(i));
            final String itemId = item.getModel().getString(NavActionMenuItemView.Attributes.ID);
            if (itemId.equals(id)) {
                return primaryContainer.indexOfChild(item.getView());
            }
        }
        // Then search secondary
        for (int i = 0, l = secondaryContainer.getChildCount(); i < l; i++) {
            NavActionMenuItemView item = ViewUtil.getInterface(secondaryContainer.getChildAt(i));
            final String itemId = item.getModel().getString(NavActionMenuItemView.Attributes.ID);
            if (itemId.equals(id)) {
                return primaryItemCount + secondaryContainer.indexOfChild(item.getView());
            }
        }

        return -1;
    }

    final boolean isVertical() {
        return (verticalScrollView != null);
    }

    /**
     * Appends all queued items in order, requests one layout if any were queued, then empties the
     * queue and wakes the scroll indicator.
     */
    final void flushPendingItems() {
        for (final NavActionMenuItemView item : ComparisonUtil.emptyIfNull(deferredItems)) {
            doInsertItem(item, null);
        }

        if (!deferredItems.isEmpty()) {
            rootView.requestLayout();
        }

        deferredItems.clear();
        showScrollIndicator();
    }

    /**
     * Turns editing of primary items on or off. Off forces each primary item to DISABLED; on turns
     * DISABLED items back to NONE and leaves other modes alone. A call with the current value does
     * nothing.
     */
    private void setItemsEditable(final boolean editable) {
        if (itemsEditable != editable) {
            itemsEditable = editable;
            final int count = getItemCount();
            for (int i = 0; i < count; ++i) {
                final NavActionMenuItemView item = getItemAt(i);
                if (item != null) {
                    final Model<NavActionMenuItemView.Attributes> model = item.getModel();
                    final NavActionMenuItemView.ItemType type = model.getEnum(NavActionMenuItemView.Attributes.TYPE);
                    if (NavActionMenuItemView.ItemType.PRIMARY.equals(type)) {
                        if (itemsEditable == false) {
                            model.putEnum(NavActionMenuItemView.Attributes.EDIT_MODE,
                                    NavActionMenuItemView.EditMode.DISABLED);
                        } else {
                            final NavActionMenuItemView.EditMode editMode =
                                    model.getEnum(NavActionMenuItemView.Attributes.EDIT_MODE);
                            if (editMode == NavActionMenuItemView.EditMode.DISABLED) {
                                model.putEnum(NavActionMenuItemView.Attributes.EDIT_MODE,
                                        NavActionMenuItemView.EditMode.NONE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Validates the item, then either inserts it at the end now or, when it is deferred and the
     * menu already holds more than a screenful, queues it. The first deferred insert measures the
     * item to estimate maxItemsPerPage; for example, an 800 px screen with 100 px items gives 8.
     * Non-deferred inserts wake the scroll indicator.
     */
    @Override
    public void addItem(final NavActionMenuItemView item, final boolean deferred) {
        if (item == null) {
            throw new IllegalArgumentException("Item is null!");
        }

        final Model<NavActionMenuItemView.Attributes> model = item.getModel();
        final String itemId = model.getString(NavActionMenuItemView.Attributes.ID);
        if (itemId == null) {
            throw new IllegalArgumentException("Item id is not set!");
        }
        // HACK: menu customisation items enable editing
        if (itemId.startsWith("com.obsatro.navui.stocknavapp/menucustomisation")) {
            setItemsEditable(true);
        }
        // The delayed flush is posted on the first deferred call even when that item is inserted
        // directly.
        if (deferred && !flushScheduled) {
            flushScheduled = true;
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flushPendingItems();
                }
            }, deferredInsertDelay);
        }
        // Child counts include the secondary container itself, so the sum is one higher than the
        // number of items.
        if (deferred && (maxItemsPerPage != -1)
                && ((primaryContainer.getChildCount() + secondaryContainer.getChildCount()) > maxItemsPerPage)) {
            deferredItems.add(item);
        } else {
            doInsertItem(item, null);
            if (deferred) {
                if (maxItemsPerPage == -1) {
                    final View view = (View) item;
                    // Measuring with unspecified specs gives the item's natural size along the
                    // scroll axis.
                    view.measure(0, 0);
                    // calculate max items on page
                    final int size = isVertical() ? view.getMeasuredHeight() : view.getMeasuredWidth();

                    // The estimate uses the full display size, not the view's own size.
                    final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    final DisplayMetrics dm = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(dm);
                    final int screenSize = isVertical() ? dm.heightPixels : dm.widthPixels;
                    maxItemsPerPage = (screenSize / size);
                }
            } else {
                showScrollIndicator();
            }
        }

    }

    private void showScrollIndicator() {
        if (viewContext.isAnimationEnabled()) {
            if (horizontalScrollView != null) {
                horizontalScrollView.enableAndAwakenPageIndicator();
            } else if (verticalScrollView != null) {
                verticalScrollView.enableAndAwakenScrollbar();
            }
        }
    }

    /**
     * Queued items are flushed first so that atLocationOfId can refer to them and the new item
     * lands relative to the current order.
     */
    @Override
    public void insertItem(final NavActionMenuItemView item, final String locationId) {
        flushPendingItems();
        doInsertItem(item, locationId);
    }

    /**
     * Validates the location, id, type and state, each failure throwing IllegalArgumentException.
     * It then sets the item's edit mode, attaches click, long-click and focus handlers, and adds
     * the item to the container its type selects. Primary items without a location go just before
     * the secondary container, keeping it last. Counts are recomputed and listeners notified.
     */
    public void doInsertItem(final NavActionMenuItemView item, final String atLocationOfId) {
        if (item == null) {
            throw new IllegalArgumentException("item is null!");
        }

        if ((atLocationOfId != null) && (indexOfItemById(atLocationOfId) == -1)) {
            throw new IllegalArgumentException("Item index of atLocationOfId cannot be found!");
        }

        final Model<NavActionMenuItemView.Attributes> model = item.getModel();
        final String itemId = model.getString(NavActionMenuItemView.Attributes.ID);

        if (itemId == null) {
            throw new IllegalArgumentException("Item id is not set!");
        }

        final NavActionMenuItemView.ItemType type = model.getEnum(NavActionMenuItemView.Attributes.TYPE);
        if (type == null) {
            throw new IllegalArgumentException("Item type is not set!");
        }

        final NavActionMenuItemView.ItemState state = item.getModel().getEnum(NavActionMenuItemView.Attributes.STATE);
        if (state == null) {
            throw new IllegalArgumentException("Item state is not set!");
        }

        // Primary items inherit the menu's current mode, while other items, or a missing menu
        // model, get DISABLED. In NONE a primary item is editable only if editing was enabled.
        if ((this.model != null) && (NavActionMenuItemView.ItemType.PRIMARY.equals(type))) {
            // copy edit mode
            final NavActionMenuView.EditMode editMode = this.model.getEnum(NavActionMenuView.Attributes.EDIT_MODE);
            NavActionMenuItemView.EditMode imode;
            switch (editMode) {
                case EDIT:
                    imode = NavActionMenuItemView.EditMode.EDIT;
                    break;
                case MOVE:
                    imode = NavActionMenuItemView.EditMode.MOVE_UNSELECTED;
                    break;
                default:
                    imode =
                            (itemsEditable == true) ? NavActionMenuItemView.EditMode.NONE
                                    : NavActionMenuItemView.EditMode.DISABLED;
            }
            item.getModel().putEnum(NavActionMenuItemView.Attributes.EDIT_MODE, imode);
        } else {
            item.getModel()
                    .putEnum(NavActionMenuItemView.Attributes.EDIT_MODE, NavActionMenuItemView.EditMode.DISABLED);
        }

        final View view = item.getView();

        // Clicks are ignored during a move step. A partially visible item scrolls a page toward
        // the side where it is cut off instead of acting; otherwise the item's edit mode chooses
        // between selecting it for moving, releasing the selection and reporting a plain click.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (!isReordering()) {
                    final int index = indexOfView(view);
                    final NavActionMenuItemView item = ViewUtil.getInterface(view);

                    final Boolean partiallyVisible =
                            item.getModel().getBoolean(NavActionMenuItemView.Attributes.PARTIALLY_VISIBLE);
                    final NavActionMenuItemView.EditMode mode =
                            item.getModel().getEnum(NavActionMenuItemView.Attributes.EDIT_MODE);
                    // PARTIALLY_VISIBLE gets a default of false during insertion, so this Boolean
                    // has a value to unbox.
                    if (!partiallyVisible) {
                        final Collection<NavOnActionMenuListener> listeners =
                                getModel().getModelCallbacks(NavActionMenuView.Attributes.MENU_LISTENER);
                        switch (mode) {
                            case EDIT:
                            case MOVE_UNSELECTED:
                                selectForReorder(index);

                                for (final NavOnActionMenuListener listener : ComparisonUtil.emptyIfNull(listeners)) {
                                    listener.onItemSelectedForReorder(item.getModel().getString(
                                            NavActionMenuItemView.Attributes.ID));
                                }
                                break;
                            case MOVE_SELECTED:
                                selectForReorder(-1);

                                for (final NavOnActionMenuListener listener : ComparisonUtil.emptyIfNull(listeners)) {
                                    listener.onItemSelectedForReorder(null);
                                }
                                break;
                            default:
                                for (final NavOnActionMenuListener listener : ComparisonUtil.emptyIfNull(listeners)) {
                                    listener.onItemClicked(item.getModel().getString(
                                            NavActionMenuItemView.Attributes.ID));
                                }
                                break;
                        }
                    } else {
                        // decide the direction to shift based on the partial location from the border.
                        flushPendingItemNow();

                        if (isPartiallyVisible(index)) {
                            scrollToPreviousPage();
                        } else {
                            scrollToNextPage();
                        }
                    }
                }

            }
        });

        // A long press selects the item for moving whenever editing is enabled, whatever the
        // current edit mode, and always consumes the event.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                // select
                if (itemsEditable) {
                    final int index = indexOfView(view);
                    final NavActionMenuItemView item = ViewUtil.getInterface(view);

                    final Boolean partiallyVisible =
                            item.getModel().getBoolean(NavActionMenuItemView.Attributes.PARTIALLY_VISIBLE);
                    if (!partiallyVisible) {
                        selectForReorder(index);
                        for (final NavOnActionMenuListener listener : ComparisonUtil.emptyIfNull(getModel()
                                .<NavOnActionMenuListener>getModelCallbacks(NavActionMenuView.Attributes.MENU_LISTENER))) {
                            listener.onItemSelectedForReorder(item.getModel().getString(
                                    NavActionMenuItemView.Attributes.ID));
                        }
                    }
                }
                return true;
            }
        });

        // When focus lands on a partially visible item, the menu scrolls a page toward it and
        // records the item's id as FOCUS_ID.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, final boolean hasFocus) {
                if (hasFocus) {
                    final int index = indexOfView(view);

                    // find view
                    if (index != -1) {
                        final NavActionMenuItemView item = getItemAt(index);
                        if (item != null) {
                            final Boolean partiallyVisible =
                                    item.getModel().getBoolean(NavActionMenuItemView.Attributes.PARTIALLY_VISIBLE);
                            if (partiallyVisible) {
                                if (isPartiallyVisible(index)) {
                                    scrollToPreviousPage();
                                } else {
                                    scrollToNextPage();
                                }
                                SigActionMenuView.this.model.putString(NavActionMenuView.Attributes.FOCUS_ID,
                                        item.getModel().getString(NavActionMenuItemView.Attributes.ID));
                            }
                        }
                    }
                }
            }
        });

        // A duplicate id throws here, after the handlers are set but before the view is added to
        // any container.
        if (!itemIds.add(itemId)) {
            throw new IllegalArgumentException("Item id already exists in ActionMenu!");
        }

        if (type == NavActionMenuItemView.ItemType.PRIMARY) {
            if (atLocationOfId == null) {
                primaryContainer.addView(item.getView(), primaryContainer.indexOfChild(secondaryContainer));
            } else {
                // A location among the secondary items puts the primary item after the last
                // primary item.
                final int index = indexOfItemById(atLocationOfId);
                // if location is within secondary items, append to end of primary
                primaryContainer.addView(item.getView(), (index < primaryItemCount) ? index
                        : primaryContainer.indexOfChild(secondaryContainer));
            }
        } else {
            if (atLocationOfId == null) {
                secondaryContainer.addView(item.getView());
            } else {
                // Converts the global index into a secondary index; a location among primary items
                // gives a negative value, which is clamped to the start.
                int index = indexOfItemById(atLocationOfId) - primaryItemCount;
                if (index < secondaryContainer.getChildCount()) {
                    // if location is within primary items, move to beginning of secondary
                    if (index < 0) {
                        index = 0;
                    }
                } else {
                    index = primaryItemCount;
                }

                secondaryContainer.addView(item.getView(), index);
            }
        }

        // Default of false so the click and focus handlers can unbox the value.
        if (item.getModel().getBoolean(NavActionMenuItemView.Attributes.PARTIALLY_VISIBLE) == null) {
            item.getModel().putBoolean(NavActionMenuItemView.Attributes.PARTIALLY_VISIBLE, false);
        }
        // Recounting from the containers keeps the counts in step; the primary count excludes the
        // secondary container.
        primaryItemCount = primaryContainer.getChildCount() - 1;
        secondaryItemCount = secondaryContainer.getChildCount();
        itemCount = primaryItemCount + secondaryItemCount;

        for (final NavOnActionMenuListener listener : ComparisonUtil.emptyIfNull(getModel().<NavOnActionMenuListener>getModelCallbacks(
                NavActionMenuView.Attributes.MENU_LISTENER))) {
            listener.onItemAdded(item.getModel().getString(NavActionMenuItemView.Attributes.ID));
        }

        final boolean focused = Boolean.TRUE.equals(getModel().getBoolean(NavActionMenuView.Attributes.FOCUS_MODE));
        item.getModel().putBoolean(NavActionMenuItemView.Attributes.FOCUS_MODE, focused);

        // Without a stored FOCUS_ID, the first item takes focus after every insert.
        if (this.model.getString(NavActionMenuView.Attributes.FOCUS_ID) == null) {
            getItemAt(0).getView().requestFocus();
        }

        // HACK: add movement listeners
        item.getModel().addModelCallback(NavActionMenuItemView.Attributes.INCREASE_PRIORITY_LISTENER,
                new NavOnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Increasing priority moves the selection toward lower indexes, and
                        // decreasing it moves toward higher ones.
                        animateMoveStep(true);
                    }
                });
        item.getModel().addModelCallback(NavActionMenuItemView.Attributes.DECREASE_PRIORITY_LISTENER,
                new NavOnClickListener() {

                    @Override
                    public void onClick(View v) {
                        animateMoveStep(false);
                    }

                });
    }

    /**
     * Swaps the view at editingIndex with its neighbour: editingIndex - 1 when moveLeft, otherwise
     * editingIndex + 1. Each view is translated onto the other's position while the menu scrolls
     * by the same distance, so the moving view keeps its place on screen. pendingAnimations counts
     * the two animations and the scroll, and onReorderAnimationDone commits the swap when all
     * three end. A missing or non-primary neighbour aborts the step and restores touch handling.
     */
    private void animateMoveStep(final boolean moveLeft) {
        if (!isReordering()) {
            reorderIdle = false;
            final Collection<NavOnActionMenuListener> listeners =
                    getModel().getModelCallbacks(NavActionMenuView.Attributes.MENU_LISTENER);
            for (final NavOnActionMenuListener listener : ComparisonUtil.emptyIfNull(listeners)) {
                listener.onItemReorderAnimationStart();
            }

            setTouchHandling(false);

            movingView = primaryContainer.getChildAt(editingIndex);
            NavActionMenuItemView otherItem = getItemAt(moveLeft ? editingIndex - 1 : editingIndex + 1);

            // move item 'over' previous item
            if ((otherItem != null)
                    && NavActionMenuItemView.ItemType.PRIMARY.equals(otherItem.getModel().getEnum(
                            NavActionMenuItemView.Attributes.TYPE))) {
                // Only the layout's axis moves; for example, a neighbour at left 200 and the
                // moving view at left 400 give dx -200.
                final int dx = isVertical() ? 0 : otherItem.getView().getLeft() - movingView.getLeft();
                final int dy = !isVertical() ? 0 : otherItem.getView().getTop() - movingView.getTop();

                movingItem = otherItem;

                // fire off animation
                Animation a = new TranslateAnimation(0, dx, 0, dy);
                a.setDuration(animationDuration);
                a.setFillAfter(true);
                a.setAnimationListener(animationListener);

                Animation b = new TranslateAnimation(0, -dx, 0, -dy);
                b.setDuration(animationDuration);
                b.setFillAfter(true);
                b.setAnimationListener(animationListener);

                pendingAnimations += 3; // two animations and the scroll
                smoothScrollByPixels(isVertical() ? dy : dx);
                movingView.startAnimation(a);
                otherItem.getView().startAnimation(b);

                if (EventLog.enabled) {
                    EventLog.logEvent(EventType.ITEM_STAYS_STILL_WHILE_MENU_MOVES);
                }
            } else {
                // clean up (aborted)
                setTouchHandling(true);
                reorderIdle = true;
                for (final NavOnActionMenuListener listener : ComparisonUtil.emptyIfNull(listeners)) {
                    listener.onItemReorderAnimationEnd();
                }
            }
        }
    }

    /**
     * Enables increase unless the selection is first, and decrease unless it is the last primary
     * item; for example, with 5 primary items, index 4 can only move toward the start.
     */
    private void updatePriorityButtons() {
        if (editingIndex != -1) {
            NavActionMenuItemView item = getItemAt(editingIndex);
            if (item != null) {
                item.getModel().putBoolean(NavActionMenuItemView.Attributes.INCREASE_PRIORITY_ENABLED,
                        editingIndex > 0);
                item.getModel().putBoolean(NavActionMenuItemView.Attributes.DECREASE_PRIORITY_ENABLED,
                        editingIndex < (primaryItemCount - 1));
            }
        }
    }

    final boolean isReordering() {
        return !reorderIdle;
    }

    /**
     * Called for each end of an animation or of the scroll in a move step. The last call clears
     * the translations and moves movingView to the neighbour's current index, which swaps them:
     * with movingView at 3 and the neighbour at 2, removing 3 and inserting at 2 puts the
     * neighbour at 3. editingIndex follows the moved view.
     */
    final void onReorderAnimationDone() {
        --pendingAnimations;

        if (pendingAnimations == 0) {
            // recalculate index of selected item
            final int index = indexOfView(movingItem.getView());
            // remove animation
            movingView.clearAnimation();
            movingItem.getView().clearAnimation();
            // swap
            primaryContainer.removeView(movingView);
            primaryContainer.addView(movingView, index);
            editingIndex = index;
            // request layout
            if (isVertical()) {
                verticalScrollView.cancelSmoothScrolling();
                verticalScrollView.requestLayout();
            } else {
                horizontalScrollView.cancelSmoothScrolling();
                horizontalScrollView.requestLayout();
            }
            movingView = null;
            movingItem = null;

            // update state of priority buttons
            updatePriorityButtons();
        }
    }

    /**
     * Flushes queued items so they can be found, then removes the item with the id from whichever
     * container holds it, drops its id, recounts and notifies listeners. An unknown id does
     * nothing.
     */
    @Override
    public void removeItem(final String id) {
        flushPendingItems();

        final int index = indexOfItemById(id);

        if ((index >= 0) && (index < getItemCount())) {
            final NavActionMenuItemView item = getItemAt(index);
            if (item != null) {
                final View view = item.getView();
                if (primaryContainer.indexOfChild(view) != -1) {
                    primaryContainer.removeView(view);
                } else if (secondaryContainer.indexOfChild(view) != -1) {
                    secondaryContainer.removeView(view);
                }

                itemIds.remove(id);
                primaryItemCount = primaryContainer.getChildCount() - 1;
                secondaryItemCount = secondaryContainer.getChildCount();
                itemCount = primaryItemCount + secondaryItemCount;

                for (final NavOnActionMenuListener listener : ComparisonUtil.emptyIfNull(getModel().<NavOnActionMenuListener>getModelCallbacks(
                        NavActionMenuView.Attributes.MENU_LISTENER))) {
                    listener.onItemRemoved(item.getModel().getString(NavActionMenuItemView.Attributes.ID));
                }

                // HACK: removing the menu customisation item disables editing
                if (id.startsWith("com.obsatro.navui.stocknavapp/menucustomisation")) {
                    setItemsEditable(false);
                }
            }
        }
    }

    /**
     * Removes the first primaryItemCount children of the primary container, which leaves the
     * secondary container in place, and empties the secondary container. Queued items are dropped
     * and editing is disabled even when the menu was already empty.
     */
    @Override
    public void removeAllItems() {

        if (itemCount > 0) {
            primaryContainer.removeViews(0, itemCount - secondaryItemCount);
            secondaryContainer.removeAllViews();
            primaryItemCount = primaryContainer.getChildCount() - 1;
            secondaryItemCount = secondaryContainer.getChildCount();
            itemCount = primaryItemCount + secondaryItemCount;
            itemIds.clear();
        }

        deferredItems.clear();
        setItemsEditable(false);
    }

    /**
     * Maps a global index to an item: below primaryItemCount it comes from the primary container,
     * otherwise from the secondary container at index minus primaryItemCount. Returns null outside
     * 0 to getItemCount() - 1.
     */
    @Override
    public NavActionMenuItemView getItemAt(final int index) {
        NavActionMenuItemView item;

        if ((index >= getItemCount()) || (index < 0)) {
            item = null;
        } else {
            if ((primaryItemCount > 0) && (index < primaryItemCount)) {
                item = ViewUtil.getInterface(primaryContainer.getChildAt(index));
                if (item == null) {
                    // When the given index represents the dragged item, it has
                    // been temporarily moved to the container for edit views,
                    // and it should be retrieved from there instead.
                    item = ViewUtil.getInterface(editContainer.getChildAt(0));
                }
            } else {
                item = ViewUtil.getInterface(secondaryContainer.getChildAt(index - primaryItemCount));
            }
        }

        return item;
    }

    /**
     * Null for an unknown id, since getItemAt(-1) returns null.
     */
    @Override
    public NavActionMenuItemView getItemBy(final String id) {
        return getItemAt(indexOfItemById(id));
    }

    /**
     * Like getItemBy but matches TEXT, checking primary items first; the first match wins, and
     * every scanned item must have text.
     */
    @Override
    public NavActionMenuItemView getItemByText(final String text) {
        int index = -1;
        for (int i = 0, l = primaryItemCount; i < l; i++) {
            final NavActionMenuItemView item = ViewUtil.getInterface(primaryContainer.getChildAt(i));
            final String string = item.getModel().getString(NavActionMenuItemView.Attributes.TEXT);
            if (string.equals(text)) {
                index = primaryContainer.indexOfChild(item.getView());
                break;
            }
        }

        if (index == -1) {
            for (int i = 0, l = secondaryContainer.getChildCount(); i < l; i++) {
                final NavActionMenuItemView item = ViewUtil.getInterface(secondaryContainer.getChildAt(i));
                final String string = item.getModel().getString(NavActionMenuItemView.Attributes.TEXT);
                if (string.equals(text)) {
                    index = primaryItemCount + secondaryContainer.indexOfChild(item.getView());
                    break;
                }
            }
        }

        return getItemAt(index);
    }

    final void scrollToNextPage() {
        postScrollBy(pageSize);
    }

    final void scrollToPreviousPage() {
        postScrollBy(-pageSize);
    }

    /**
     * Scrolls to the next page boundary; for example, pageSize 300 at scroll 420 scrolls 180 to
     * 600. On an exact boundary it moves a whole page.
     */
    private void snapForward() {
        if (pageSize != 0) {
            final int curScroll = isVertical() ? verticalScrollView.getScrollY() : horizontalScrollView.getScrollX();
            final int offset = pageSize - (curScroll % pageSize);
            postScrollBy(offset);
        }
    }

    /**
     * Scrolls back to the boundary at or below the current position. The expression reduces to
     * minus the remainder, so 420 with pageSize 300 scrolls -120 to 300, and an exact boundary
     * scrolls 0.
     */
    private void snapBackward() {

        if (pageSize != 0) {
            final int curScroll = isVertical() ? verticalScrollView.getScrollY() : horizontalScrollView.getScrollX();
            final int offset = -(pageSize - ((pageSize - (curScroll % pageSize))));
            postScrollBy(offset);
        }
    }

    /**
     * Forward here means the scroll value is decreasing; equal values fall back to the last
     * recorded swipe direction.
     */
    private boolean isScrollingForward(final int scroll, final int lastScroll) {
        return (scroll == lastScroll) ? swipeDirectionForward : (scroll < lastScroll);
    }

    /**
     * Vertical: one item spacing up or down when the view at index is cut off above or below,
     * otherwise zero. Horizontal: the distance to the page holding the view's left edge; for
     * example, pageSize 600, left 1300 and scrollX 500 give 1200 - 500 = 700.
     */
    private int getReorderScrollDelta(final int index) {
        final View view = primaryContainer.getChildAt(index);
        int targetScroll = 0;
        if (view != null) {
            if (isVertical()) {
                if (view.getTop() - verticalScrollView.getScrollY() < 0) {
                    targetScroll = -verticalItemSpacing;
                } else if (view.getBottom() - verticalScrollView.getScrollY() > verticalScrollView.getHeight()) {
                    targetScroll = verticalItemSpacing;
                }
            } else {
                targetScroll = ((view.getLeft() / pageSize) * pageSize) - horizontalScrollView.getScrollX();
            }
        }
        return targetScroll;
    }

    final void smoothScrollByPixels(final int offset) {
        if (isVertical()) {
            verticalScrollView.smoothScrollBy(offset);
        } else {
            horizontalScrollView.smoothScrollBy(offset);
        }
    }

    /**
     * Defers the smooth scroll to a later main-loop pass, after the current layout or event has
     * finished.
     */
    final void postScrollBy(final int offset) {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                smoothScrollByPixels(offset);
            }
        });
    }

    /**
     * With animations, updates are coalesced into one posted run; without them, the update happens
     * synchronously.
     */
    final void scheduleNavUpdate() {
        if (viewContext.isAnimationEnabled()) {
            handler.removeCallbacks(pageUpdater);
            handler.post(pageUpdater);
        } else {
            updateNavButtons();
        }
    }

    /**
     * Flushes only when something is queued, so the indicator wake-up and the layout request are
     * skipped otherwise.
     */
    public void flushPendingItemNow() {
        if (!deferredItems.isEmpty()) {
            flushPendingItems();
        }
    }

    /**
     * A touch-driven scroll flushes queued items. In move mode, a scroll outside a move step or a
     * realignment releases the selection. It then updates the buttons and, when the position
     * changed along the active axis, records the direction and refreshes partial visibility.
     */
    @Override
    public void onScrollChanged(final View source, final int scrollX, final int scrollY, final int lastX,
                                final int lastY) {
        if (isVertical() ? verticalScrollView.isTouchDown() : horizontalScrollView.isTouchDown()) {
            flushPendingItemNow();
        }

        if (!isReordering() && !suppressTouchReset) {
            final NavActionMenuView.EditMode editMode =
                    model.getEnum(NavActionMenuView.Attributes.EDIT_MODE);
            if (editMode == NavActionMenuView.EditMode.MOVE) {
                // reset selection if user touches the view
                selectForReorder(-1);
                final Collection<NavOnActionMenuListener> listeners =
                        getModel().getModelCallbacks(NavActionMenuView.Attributes.MENU_LISTENER);
                for (final NavOnActionMenuListener listener : ComparisonUtil.emptyIfNull(listeners)) {
                    listener.onItemSelectedForReorder(null);
                }
            }
        }

        final boolean updatePartialVisibility;

        scheduleNavUpdate();

        if (isVertical()) {
            updatePartialVisibility = (scrollY != lastY);
            if (scrollY != lastY) {
                // setup tracking of last swipe direction.
                this.swipeDirectionForward = scrollY < lastY;
            }
        } else {
            updatePartialVisibility = (scrollX != lastX);
            if (scrollX != lastX) {
                // setup tracking of last swipe direction.
                this.swipeDirectionForward = scrollX < lastX;
            }
        }

        if (updatePartialVisibility) {
            updatePartialVisibility();
        }
    }

    /**
     * Swallows all touches during a move step or while a padding offset is pending. Otherwise, if
     * an item is selected, a touch inside one of its overspill views, widened by any extended hit
     * area, is moved to that view's centre before dispatch. Each dispatched touch also ends the
     * suppression of selection resets.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        boolean intercepted = false;

        if (!isReordering()) {

            // Overspill views lie outside their item view; touches on them
            // are moved to the centre of the overspill view.
            if (pendingScrollOffset == 0) {
                if (this.editingIndex != SigActionMenuView.NONE) {
                    NavActionMenuItemView item = getItemAt(editingIndex);
                    if (item != null) {
                        View[] itemOverspillViews = item.getOverspillViews();
                        if (itemOverspillViews != null) {
                            for (View v : itemOverspillViews) {
                                int[] position = { 0, 0 };
                                v.getLocationOnScreen(position);

                                // Screen coordinates, to compare with the raw event position.
                                Rect bounds = new Rect(position[0],
                                        position[1],
                                        position[0] + v.getWidth(),
                                        position[1] + v.getHeight());

                                if (v instanceof NavExtendedHitAreaControl) {
                                    Rect extendedHitArea = ((NavExtendedHitAreaControl) v).getExtendedHitArea();
                                    bounds.left -= extendedHitArea.left;
                                    bounds.top -= extendedHitArea.top;
                                    bounds.right += extendedHitArea.right;
                                    bounds.bottom += extendedHitArea.bottom;
                                }

                                // Move the touch to the centre of the overspill view it hits.
                                final int absoluteX = (int) ev.getRawX();
                                final int absoluteY = (int) ev.getRawY();
                                if (bounds.contains(absoluteX, absoluteY)) {
                                    ev.offsetLocation(
                                            ((bounds.left + bounds.right) / 2) - absoluteX,
                                            ((bounds.top + bounds.bottom) / 2) - absoluteY);

                                    break;
                                }
                            }
                        }
                    }
                }

                suppressTouchReset = false;
                intercepted = super.dispatchTouchEvent(ev);
            } else {
                // swallow events while a scroll offset is pending
                intercepted = true;
            }
        } else {
            // swallow events during reordering
            intercepted = true;
        }

        return intercepted;
    }

    /**
     * Runs when a scroll settles. It first runs any queued realignment, then either counts the end
     * of a move-step scroll, applies a pending padding offset, or, for a horizontal menu that
     * moved, snaps to a page boundary.
     */
    @Override
    public void onScrollFinished(final View source, final int scrollX, final int scrollY, final int lastX,
                                 final int lastY) {
        if (pendingRealign) {
            pendingRealign = false;
            realignAfterMove();
        }

        if (isReordering()) {
            onReorderAnimationDone();
        } else {
            // A pending offset from a selection change is applied once the corrective scroll ends.
            if (pendingScrollOffset != 0) {
                applyPendingOffset();
            } else {
                if ((scrollX != lastX) || (scrollY != lastY)) {
                    // An overflow group left INVISIBLE becomes GONE once a horizontal scroll ends,
                    // so it stops taking space.
                    if (!isVertical() && (secondaryContainer.getVisibility() == View.INVISIBLE)) {
                        ViewUtil.setViewVisibility(secondaryContainer, View.GONE);
                    }

                    // When a fling was detected, snap to the next/previous item instead.
                    boolean handledLastFling = false;
                    // Snapping applies only to horizontal menus that have items.
                    if (getItemCount() > 0 && !isVertical()) {
                        // scrolled more than a page
                        if (Math.abs(scrollX - lastX) > pageSize) {
                            if (pageSize == 0) {
                                return;
                            }
                            // After travelling more than a page, the scroll finishes on a boundary
                            // in the direction of travel: forward removes the remainder, backward
                            // adds the rest of the page.
                            final boolean forward = isScrollingForward(scrollX, lastX);
                            int remaining = scrollX % pageSize;
                            if (remaining == 0) {
                                // fully landed on page
                                return;
                            } else {
                                postScrollBy(forward ? -remaining : pageSize - remaining);
                                return;
                            }
                        } else {
                            // Snap to the next/previous item on fling
                            if (pendingFling) {
                                // A fling that arrived mid-scroll decides first, and negative
                                // velocity means forward. Off a boundary, it snaps when at least
                                // half an item lies past the boundary in the fling direction, or
                                // when the fling was faster than maxFlingVelocity.
                                pendingFling = false;
                                final boolean forward = pendingFlingVelocity < 0;
                                int remaining = scrollX % pageSize;
                                if (remaining > 0) {
                                    // not on a page boundary
                                    final int delta = pageSize - remaining;
                                    boolean shouldSnap =
                                            (forward == false) ? (remaining >= (itemSize / 2))
                                                    : (delta >= (itemSize / 2));
                                    shouldSnap |= Math.abs(pendingFlingVelocity) > maxFlingVelocity;
                                    if (shouldSnap) {
                                        // snap to next/previous
                                        if (forward == false) {
                                            snapForward();
                                        } else {
                                            snapBackward();
                                        }
                                        handledLastFling = true;
                                    }
                                }
                            }
                            if (handledLastFling) {
                                return;
                            }

                            // Snap to a page boundary depending on how much of half an item is on screen
                            NavActionMenuView.EditMode mode =
                                    model.getEnum(NavActionMenuView.Attributes.EDIT_MODE);
                            // Not in move mode. For example, pageSize 300, scrollX 420 and
                            // itemSize 100 give remaining 120, delta 180 and threshold 50. Moving
                            // forward, delta is at least 50, so it scrolls -120 to 300; moving
                            // backward, remaining is at least 50, so it scrolls 180 to 600. Below
                            // the threshold it goes to the other boundary.
                            if (pageSize != 0 && mode != NavActionMenuView.EditMode.MOVE) {
                                final boolean forward = isScrollingForward(scrollX, lastX);
                                int remaining = scrollX % pageSize;
                                if (remaining == 0) {
                                    // fully landed on page
                                    return;
                                } else {
                                    final int delta = pageSize - remaining;
                                    final boolean shouldSnap = ((forward == false) ? remaining : delta) >= (itemSize / 2);
                                    if (forward) {
                                        postScrollBy(shouldSnap ? (-(pageSize - delta)) : delta);
                                    } else {
                                        postScrollBy(shouldSnap ? (pageSize - remaining) : -remaining);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCancelSmoothScrolling(final View source, final int scrollX, final int scrollY, final int lastX,
                                        final int lastY) {
    }

    /**
     * Horizontal only, returning true to claim the fling. If the view has already scrolled, the
     * fling is stored for onScrollFinished; otherwise it snaps at once, backward for negative
     * velocity and forward for any other. Other views return false.
     */
    @Override
    public boolean onFling(final View view, final int velocity, final int overscroll, final int scrollDelta,
                           final int lastScroll, final int distance) {
        boolean intercepted = true;
        if (view.equals(horizontalScrollView)) {

            if (horizontalScrollView.hasScrolled()) {
                pendingFling = true;
                pendingFlingVelocity = velocity;
            } else {
                if (velocity < 0) {
                    snapBackward();
                } else {
                    snapForward();
                }
            }

        } else {
            intercepted = false;
        }

        return intercepted;
    }

    /**
     * Page buttons of the horizontal layout: nextButton steps one page toward the start and
     * previousButton one page toward the end, matching updateNavButtons, which shows nextButton
     * only after the first page. Queued items are flushed first, and a running scroll is measured
     * from the position cancelSmoothScrolling returns.
     */
    @Override
    public void onClick(final View view) {
        if (view.equals(nextButton.getView())) {
            flushPendingItemNow();
            if (isScrolling()) {
                final int offset = horizontalScrollView.cancelSmoothScrolling()
                        - horizontalScrollView.getScrollX() - pageSize;
                postScrollBy(offset);
            } else {
                scrollToPreviousPage();
            }
        } else if (view.equals(previousButton.getView())) {
            flushPendingItemNow();
            if (isScrolling()) {
                final int offset = horizontalScrollView.cancelSmoothScrolling()
                        - horizontalScrollView.getScrollX() + pageSize;
                postScrollBy(offset);
            } else {
                scrollToNextPage();
            }
        }
    }

    /**
     * Keeps the vertical page buttons' centre at least pageButtonsMinDistance below
     * PAGE_BUTTONS_TOP_OFFSET by raising their top margin by twice the shortfall, and lowers it
     * again, never below the base, when there is room. It acts only when the offset changed and
     * both offset and centre are positive. For example, with base 10, minimum 40, centre 100 and
     * offset 80, the shortfall of 20 raises the margin by 40 to 50. A later reading of centre 100
     * with offset 20 leaves 40 spare, and since 80 exceeds the 40 added, the margin returns to 10.
     */
    final void adjustPageButtonsOffset() {

        if ((pageButtons != null) && pagingButtonsShown) {
            final int[] location = new int[2];
            final FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) pageButtons.getView().getLayoutParams();

            final int topOffset =
                    (model.getInt(NavActionMenuView.Attributes.PAGE_BUTTONS_TOP_OFFSET) != null) ? model
                            .getInt(NavActionMenuView.Attributes.PAGE_BUTTONS_TOP_OFFSET) : 0;
            pageButtons.getView().getLocationOnScreen(location);
            final int center =
                    (pageButtons.getView().getHeight() > 0) ? (location[1] + (pageButtons.getView().getHeight() / 2) - pageButtonsCenterOffset)
                            : 0;
            if ((lastPageButtonsOffset != topOffset) && (center > 0) && (topOffset > 0)) {
                if ((layoutParams.topMargin >= pageButtonsBaseMargin)
                        && ((center - topOffset) < pageButtonsMinDistance)) {
                    // need to increase margin
                    layoutParams.topMargin += (pageButtonsMinDistance - (center - topOffset)) * 2;
                    pageButtons.getView().setLayoutParams(layoutParams);
                } else if (layoutParams.topMargin > pageButtonsBaseMargin
                        && ((center - topOffset) > pageButtonsMinDistance)) {
                    // need to reduce margin, but not below the base margin
                    if (((center - topOffset - pageButtonsMinDistance) * 2) > (layoutParams.topMargin - pageButtonsBaseMargin)) {
                        layoutParams.topMargin = pageButtonsBaseMargin;
                    } else {
                        layoutParams.topMargin -= (center - topOffset - pageButtonsMinDistance) * 2;
                    }
                    pageButtons.getView().setLayoutParams(layoutParams);
                } else if (layoutParams.topMargin < pageButtonsBaseMargin) {
                    layoutParams.topMargin = pageButtonsBaseMargin;
                    pageButtons.getView().setLayoutParams(layoutParams);
                }

                lastPageButtonsOffset = topOffset;
            }
        }

    }

    /**
     * Value of editingIndex when no item is selected.
     */
    private static final int NONE = -1;
    /**
     * Set once in the constructor; holds the item lifted out for moving.
     */
    private final ViewGroup editContainer;

}
