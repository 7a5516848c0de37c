/*
 * Lays out a row or column of work-smart item views inside a LinearLayout and recomputes the
 * spacing between them on every measure pass. Items enter through addItem, which checks the item's
 * model and records its id in a set that backs getItemCount, removeItem and getItemById. Listeners
 * registered in setModel switch between the landscape and portrait sizes, inflate the matching
 * indicator view, and copy the model's visibility onto the panel while it is not flagged on
 * screen. onMeasure moves PRIMARY items to the front, puts the indicator right after them and sets
 * margins. dispatchDraw paints a two-part background in portrait.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavWorkSmartItemView$Attributes;
import com.obsatro.navui.viewkit.NavWorkSmartPanelView$Attributes;
import com.obsatro.navui.viewkit.NavWorkSmartItemView$ItemType;
import com.obsatro.navui.viewkit.NavWorkSmartPanelView$Orientation;
import com.obsatro.navui.viewkit.NavWorkSmartItemView$ItemState;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavWorkSmartItemView;
import com.obsatro.navui.viewkit.NavWorkSmartItemView$Attributes;
import com.obsatro.navui.viewkit.NavWorkSmartItemView$ItemState;
import com.obsatro.navui.viewkit.NavWorkSmartItemView$ItemType;
import com.obsatro.navui.viewkit.NavWorkSmartPanelView;
import com.obsatro.navui.viewkit.NavWorkSmartPanelView$Attributes;
import com.obsatro.navui.viewkit.NavWorkSmartPanelView$Orientation;
import com.obsatro.navui.viewkit.ViewContext;
import com.obsatro.navui.viewkit.Visibility;

import java.util.HashSet;
import java.util.Set;

/**
 * SigWorkSmartPanelView is the panel of Work Smart items
 * 
 * The panel can be displayed in horizontal position (Landscape) and in vertical position (Portrait)
 * Primary items and dynamic info items layout will be calculated at runtime.
 */
@SuppressLint("ViewConstructor")
public class SigWorkSmartPanelView extends LinearLayout implements NavWorkSmartPanelView {

    // margin passed to ViewUtil.setLayoutMargin for the sides not set here
    private static final int UNSPECIFIED_MARGIN = -2147483647;

    /**
     * Stored as given and returned unchanged by getViewContext.
     */
    private ViewContext viewContext;
    /**
     * Ids of items added through addItem; getItemCount reads only this set, so child views added
     * any other way are not counted, and a second add of the same id is rejected.
     */
    private final Set<String> itemIds = new HashSet<String>();
    Context context;
    Model<NavWorkSmartPanelView$Attributes> model;
    /**
     * Null until the orientation listener first sees a non-null value; while null, onMeasure skips
     * spacing and dispatchDraw paints no split.
     */
    NavWorkSmartPanelView$Orientation orientation;
    /**
     * Indicator view inflated for the current orientation; it stays out of the children until
     * onMeasure finds at least one PRIMARY item.
     */
    View inflatedView;

    /**
     * Read from the style with WRAP_CONTENT or 0 as defaults, and copied into the layout params
     * and padding when the orientation becomes Landscape.
     */
    int landscapeWidth, landscapeHeight;
    int landscapePaddingLeft, landscapePaddingRight, landscapePaddingTop, landscapePaddingBottom;
    /**
     * Lower and upper bounds for the gap onMeasure computes between items; dividerSize is taken
     * off the indicator's leading margin.
     */
    private int landscapeMinItemSize, landscapeMaxItemSize, dividerSize;
    private int itemWidth;
    int portraitWidth, portraitHeight;
    int portraitPaddingLeft, portraitPaddingRight, portraitPaddingTop, portraitPaddingBottom;
    private int portraitMinItemSize, portraitMaxItemSize;
    private int itemHeight;
    private Drawable bottomDrawable;
    /**
     * splitHeight and splitRatio size the two background drawables painted in dispatchDraw.
     */
    private int splitHeight;
    private Drawable topDrawable;
    private float splitRatio;
    /**
     * True while the model says the panel is on screen; model visibility changes are held back
     * during that time.
     */
    boolean onScreen = false;

    final Model.ModelChangedListener visibilityListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // While on screen, visibility updates are ignored; onScreenListener calls this
            // listener again when the flag turns false, so the latest model value still takes
            // effect.
            if (!onScreen) {
                com.obsatro.navui.viewkit.Visibility visibility = model.getEnum(NavWorkSmartPanelView$Attributes.VISIBILITY);
                // A null visibility leaves the current View visibility as it is.
                if (visibility != null) {
                    switch (visibility) {
                    case VISIBLE:
                        setVisibility(View.VISIBLE);
                        break;
                    case INVISIBLE:
                        setVisibility(View.INVISIBLE);
                        break;
                    case GONE:
                        setVisibility(View.GONE);
                        break;
                    default:
                        break;
                    }
                }
            }
        }
    };

    private final Model.ModelChangedListener orientationListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            NavWorkSmartPanelView$Orientation newOrientation = model.getEnum(NavWorkSmartPanelView$Attributes.ORIENTATION);
            if (newOrientation == null) {
                return;
            }
            
            // The same orientation keeps the existing indicator view and layout, with no
            // reinflation.
            if (orientation == newOrientation) {
                return;
            }
            orientation = newOrientation;

            LayoutInflater mInflater = LayoutInflater.from(context);
            // The panel must already have layout params, because the new width and height are
            // written straight into them.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();

            // remove old inflated view
            if (inflatedView != null) {
                // Takes out the indicator of the previous orientation so it cannot remain among
                // the children.
                removeView(inflatedView);
            }

            if (newOrientation == NavWorkSmartPanelView$Orientation.Landscape) {
                setOrientation(HORIZONTAL);
                setGravity(Gravity.CENTER);
                setPadding(landscapePaddingLeft, landscapePaddingTop, landscapePaddingRight, landscapePaddingBottom);
                layoutParams.height = landscapeHeight;
                layoutParams.width = landscapeWidth;

                // Inflated with attachToRoot false so it is not added yet; onMeasure inserts it
                // only when a PRIMARY item exists.
                inflatedView = mInflater.inflate(R.layout.by, SigWorkSmartPanelView.this, false);
            } else {
                setOrientation(VERTICAL);
                // Portrait stacks items from the top, centred across the width.
                setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                setPadding(portraitPaddingLeft, portraitPaddingTop, portraitPaddingRight, portraitPaddingBottom);
                layoutParams.height = portraitHeight;
                layoutParams.width = portraitWidth;

                inflatedView = mInflater.inflate(R.layout.bx, SigWorkSmartPanelView.this, false);
            }
        }
    };

    private final Model.ModelChangedListener onScreenListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            onScreen = model.getBoolean(NavWorkSmartPanelView$Attributes.IS_ON_SCREEN);
            // when no longer on screen, apply the visibility from the model again
            if (!onScreen)
                visibilityListener.onModelChanged();
        }
    };

    public SigWorkSmartPanelView(ViewContext viewContext, Context context) {
        this(viewContext, context, null);
    }

    public SigWorkSmartPanelView(ViewContext viewContext, Context context, AttributeSet attrs) {
        // Uses the panel's default style attribute so unset XML attributes fall back to the theme.
        this(viewContext, context, attrs, R.attr.xV);
    }

    public SigWorkSmartPanelView(ViewContext viewContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.viewContext = viewContext;
        this.context = context;
        // Values come from the XML attributes first, then the given default style attribute; each
        // one below falls back to 0 or WRAP_CONTENT when absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.qL, defStyle, 0);
        int backgroundColor = a.getColor(R.styleable.qM, 0);
        // A colour of 0 counts as unset and leaves the background untouched.
        if (backgroundColor != 0) {
            this.setBackgroundColor(backgroundColor);
        }

        dividerSize = a.getDimensionPixelSize(R.styleable.rj, 0);

        // landscape attributes
        landscapeWidth = a.getLayoutDimension(R.styleable.qW, LayoutParams.WRAP_CONTENT);
        landscapeHeight = a.getLayoutDimension(R.styleable.qQ, LayoutParams.WRAP_CONTENT);
        landscapePaddingLeft = a.getDimensionPixelSize(R.styleable.qR, 0);
        landscapePaddingRight = a.getDimensionPixelSize(R.styleable.qU, 0);
        landscapePaddingTop = a.getDimensionPixelSize(R.styleable.qV, 0);
        landscapePaddingBottom = a.getDimensionPixelSize(R.styleable.qP, 0);
        landscapeMinItemSize = a.getDimensionPixelSize(R.styleable.qT, 0);
        landscapeMaxItemSize = a.getDimensionPixelSize(R.styleable.qS, 0);
        itemWidth = a.getDimensionPixelSize(R.styleable.qO, 0);

        // portrait attributes
        portraitWidth = a.getLayoutDimension(R.styleable.ri, LayoutParams.WRAP_CONTENT);
        portraitHeight = a.getLayoutDimension(R.styleable.ra, LayoutParams.WRAP_CONTENT);
        portraitPaddingLeft = a.getDimensionPixelSize(R.styleable.rb, 0);
        portraitPaddingRight = a.getDimensionPixelSize(R.styleable.re, 0);
        portraitPaddingTop = a.getDimensionPixelSize(R.styleable.rh, 0);
        portraitPaddingBottom = a.getDimensionPixelSize(R.styleable.qZ, 0);
        portraitMinItemSize = a.getDimensionPixelSize(R.styleable.rd, 0);
        portraitMaxItemSize = a.getDimensionPixelSize(R.styleable.rc, 0);
        itemHeight = a.getDimensionPixelSize(R.styleable.qN, 0);
        bottomDrawable = a.getDrawable(R.styleable.rf);
        if (bottomDrawable != null) {
            // mutate() keeps later state changes to this drawable from being shared with other
            // users of the same resource.
            bottomDrawable.mutate();
        }
        splitHeight = a.getDimensionPixelSize(R.styleable.qX, 0);
        topDrawable = a.getDrawable(R.styleable.rg);
        if (topDrawable != null) {
            topDrawable.mutate();
        }
        // Fraction of splitHeight covered by the top drawable; the bottom drawable fills the rest.
        splitRatio = a.getFloat(R.styleable.qY, 0);

        a.recycle();
    }

    @Override
    public void setModel(Model<NavWorkSmartPanelView$Attributes> model) {
        this.model = model;
        // With a null model nothing is registered, and getModel will create a model on its next
        // call.
        if (this.model != null) {
            model.addModelChangedListener(NavWorkSmartPanelView$Attributes.ORIENTATION, orientationListener);
            model.addModelChangedListener(NavWorkSmartPanelView$Attributes.VISIBILITY, visibilityListener);
            model.addModelChangedListener(NavWorkSmartPanelView$Attributes.IS_ON_SCREEN, onScreenListener);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures normally first, so the gap below is based on the measured size, which includes
        // the padding set for the current orientation.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        NavWorkSmartPanelView$Orientation orientation = this.orientation;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (orientation == null) {
            return;
        }
        
        // The count comes from itemIds, not the children, so the indicator is not counted as an
        // item.
        int itemCount = getItemCount();
        if (itemCount == 0) {
            return;
        }
        // n items have n-1 gaps; one item uses 1 so the division below never divides by zero.
        int gapCount = (itemCount == 1) ? 1 : itemCount - 1;

        int itemSpace = 0;
        if (orientation == NavWorkSmartPanelView$Orientation.Landscape) {
            // Example: width 600, itemWidth 100, 4 items, padding 20 and 20 gives (600-400-40)/3 =
            // 53, which is then clamped, e.g. to 40 if the max is 40; the max check runs last, so
            // it wins if the max is below the min.
            itemSpace = (width - itemWidth * itemCount - getPaddingLeft() - getPaddingRight()) / gapCount;
            itemSpace = (itemSpace < landscapeMinItemSize) ? landscapeMinItemSize : itemSpace;
            itemSpace = (itemSpace > landscapeMaxItemSize) ? landscapeMaxItemSize : itemSpace;
        } else {
            itemSpace = (height - itemHeight * itemCount - getPaddingTop() - getPaddingBottom()) / gapCount;
            itemSpace = (itemSpace < portraitMinItemSize) ? portraitMinItemSize : itemSpace;
            itemSpace = (itemSpace > portraitMaxItemSize) ? portraitMaxItemSize : itemSpace;
        }

        // Half the gap goes on each side of the indicator.
        int halfItemSpace = itemSpace / 2;

        // remove indicator view from the list
        if (indexOfChild(inflatedView) != -1)
            removeView(inflatedView);

        // split the view to primary and dynamic items
        int indicatorPosition = 0;
        boolean isIndicatorViewVisible = false;
        final int childCount = getChildCount();
        // Moves each PRIMARY item to the next free slot at the front, keeping their order; other
        // children shift behind them. A move is a remove followed by an add, so the child count
        // stays the same.
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            Object childInterface = ViewUtil.getInterface(childView);
            if (childInterface instanceof NavWorkSmartItemView) {
                NavWorkSmartItemView itemView = (NavWorkSmartItemView) childInterface;
                if (itemView.getModel().getEnum(NavWorkSmartItemView$Attributes.TYPE) == NavWorkSmartItemView$ItemType.PRIMARY) {
                    isIndicatorViewVisible = true;
                    if (indexOfChild(itemView.getView()) != indicatorPosition) {
                        removeView(itemView.getView());
                        addView(itemView.getView(), indicatorPosition);
                    }
                    indicatorPosition++;

                }
            }
        }

        // Add indicator view to its computed index in which the item is PRIMARY .
        if (isIndicatorViewVisible) {
            // Inserted right after the last PRIMARY item and made visible.
            addView(inflatedView, indicatorPosition);
            inflatedView.setVisibility(View.VISIBLE);
        }

        View previousView = null;
        // set new calculated margin for all visible items
        final int childCount2 = getChildCount();
        for (int i = 0; i < childCount2; i++) {
            View childView = getChildAt(i);
            Object child = ViewUtil.getInterface(childView);
            if (child instanceof NavWorkSmartItemView) {
                // Leading margin is 0 for the first child and for the item right after the
                // indicator, whose own margins already supply that gap; each other item gets the
                // full itemSpace, and the trailing margin is 0.
                int leftMargin = ((isIndicatorViewVisible && inflatedView.equals(previousView)) || i == 0) ? 0
                        : itemSpace;

                if (orientation == NavWorkSmartPanelView$Orientation.Landscape) {
                    ViewUtil.setLayoutMargin(childView, leftMargin, UNSPECIFIED_MARGIN, 0,
                            UNSPECIFIED_MARGIN);
                } else {
                    // In portrait the same value goes to the top margin and the bottom margin is
                    // 0.
                    ViewUtil.setLayoutMargin(childView, UNSPECIFIED_MARGIN, leftMargin,
                            UNSPECIFIED_MARGIN, 0);
                }
            } else if (isIndicatorViewVisible && inflatedView.equals(childView)) {
                if (orientation == NavWorkSmartPanelView$Orientation.Landscape) {
                    // The indicator gets halfItemSpace on each side minus dividerSize on the
                    // leading side; with itemSpace 40 and dividerSize 2 that is 18 before it and
                    // 20 after it.
                    ViewUtil.setLayoutMargin(childView, halfItemSpace - dividerSize, UNSPECIFIED_MARGIN,
                            halfItemSpace, UNSPECIFIED_MARGIN);
                } else {
                    ViewUtil.setLayoutMargin(childView, UNSPECIFIED_MARGIN, halfItemSpace - dividerSize,
                            UNSPECIFIED_MARGIN, halfItemSpace);
                }
            }
            // Remembered so the next child can tell whether it directly follows the indicator.
            previousView = childView;
        }
    }

    @Override
    public Model<NavWorkSmartPanelView$Attributes> getModel() {
        if (model == null) {
            // Creating the model lazily through setModel also registers the three listeners on it.
            setModel(Model.getModel(NavWorkSmartPanelView$Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }

    @Override
    public int getItemCount() {
        return itemIds.size();
    }

    @Override
    public void addItem(NavWorkSmartItemView item) {
        if (item == null) {
            // Checks run in order: item, id, type, state, then duplicate id, and the first failure
            // throws IllegalArgumentException.
            throw new IllegalArgumentException("item is null!");
        }
        String itemId = item.getModel().getString(NavWorkSmartItemView$Attributes.ID);
        if (itemId == null) {
            throw new IllegalArgumentException("Item id is not set!");
        }

        NavWorkSmartItemView$ItemType type = item.getModel().getEnum(NavWorkSmartItemView$Attributes.TYPE);
        if (type == null) {
            throw new IllegalArgumentException("Item type is not set!");
        }
        NavWorkSmartItemView$ItemState state = item.getModel().getEnum(NavWorkSmartItemView$Attributes.STATE);
        if (state == null) {
            throw new IllegalArgumentException("Item state is not set!");
        }
        // The id is recorded only after every other check passes, so an item with a missing field
        // leaves the set unchanged.
        if (!itemIds.add(itemId)) {
            throw new IllegalArgumentException("Item id is already exists in WorkSmartPanelView!");
        }
        // Each item is added at the end with the styled itemWidth by itemHeight; onMeasure later
        // reorders it and sets its margins.
        addView(item.getView(), new LinearLayout.LayoutParams(itemWidth, itemHeight));
    }

    @Override
    public void removeItem(String itemId) {
        // Unknown ids are ignored; otherwise only the first child whose model ID matches is
        // removed, and the id leaves the set at that point.
        if (itemIds.contains(itemId)) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                Object child = ViewUtil.getInterface(childView);
                if (child instanceof NavWorkSmartItemView) {
                    NavWorkSmartItemView itemView = (NavWorkSmartItemView) child;
                    if (itemView.getModel().getString(NavWorkSmartItemView$Attributes.ID).equals(itemId)) {
                        itemIds.remove(itemId);
                        removeView(itemView.getView());
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void removeAllItems() {
        // Also removes the indicator view; onMeasure adds it back once a PRIMARY item is present
        // again.
        removeAllViews();
        itemIds.clear();
    }

    @Override
    public NavWorkSmartItemView getItemById(String itemId) {
        NavWorkSmartItemView item = null;
        // Returns null when the id is unknown or no child's model carries it.
        if (itemIds.contains(itemId)) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                Object child = ViewUtil.getInterface(childView);
                if (child instanceof NavWorkSmartItemView) {
                    NavWorkSmartItemView itemView = (NavWorkSmartItemView) child;
                    if (itemView.getModel().getString(NavWorkSmartItemView$Attributes.ID).equals(itemId)) {
                        item = itemView;
                        break;
                    }
                }
            }
        }
        return item;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // down and up events are always consumed so they are not passed to views behind the panel
        boolean consumeTouchEvent;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_UP:
            consumeTouchEvent = true;
            break;
        default:
            // Other actions get the default LinearLayout handling.
            consumeTouchEvent = super.onTouchEvent(ev);
        }
        return consumeTouchEvent;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The split is painted only in portrait, only when both drawables exist and only when
        // splitHeight is positive.
        boolean showSplit = orientation != null && orientation == NavWorkSmartPanelView$Orientation.Portrait
                && (topDrawable != null && bottomDrawable != null) && splitHeight > 0;
        if (showSplit) {
            // Example: splitHeight 200 and splitRatio 0.25 give 50, so the top drawable covers 0
            // to 50 and the bottom one 50 to 200, across the full measured width.
            int splitPosition = (int) (splitHeight * splitRatio);
            topDrawable.setBounds(0, 0, getMeasuredWidth(), splitPosition);
            topDrawable.draw(canvas);
            bottomDrawable.setBounds(0, splitPosition, getMeasuredWidth(), splitHeight);
            bottomDrawable.draw(canvas);
        }
        // Children are drawn afterwards, so the split stays behind the items.
        super.dispatchDraw(canvas);
    }
}
