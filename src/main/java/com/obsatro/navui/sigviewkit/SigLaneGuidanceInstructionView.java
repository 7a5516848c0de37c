/*
 * Builds a horizontal strip of lane arrow images from the lane guidance info held in a model, and
 * rebuilds it whenever that info or the driving side changes. setModel registers one listener for
 * both attributes. On each notification the listener clears the children, walks the lanes, groups
 * runs of equal neighbouring lanes, and calls addLaneImage once per lane in a group with a
 * resource id, a mirroring flag and an overlap. addLaneImage takes images from a reusable pool,
 * tints each by whether its lane is to be followed, and places it at a running x cursor through
 * its left margin. Image resources, tint colours and per-turn overlaps come from styled attributes
 * read once at construction.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.SigLaneGuidanceInfo$SigLane;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.viewkit.NavLaneGuidanceInfo$InstructionInfo;
import com.obsatro.navui.viewkit.NavLaneGuidanceInstructionView;
import com.obsatro.navui.viewkit.NavLaneGuidanceInstructionView.Attributes;
import com.obsatro.navui.viewkit.NavNextInstructionView$DrivingSide;
import com.obsatro.navui.viewkit.NavNextInstructionView$InstructionType;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the lane guidance as a row of lane arrow images, condensing
 * neighbouring lanes that carry the same instruction.
 */
public class SigLaneGuidanceInstructionView extends FrameLayout implements NavLaneGuidanceInstructionView {

    /**
     * The attribute model supplying LANE_GUIDANCE_INFO and DRIVING_SIDE; it is null until setModel
     * or getModel runs, and onMeasure treats null as an empty strip.
     */
    Model<Attributes> model = null;
    /**
     * Pool of image controls reused across rebuilds; it starts with four, addLaneImage grows it
     * when a rebuild needs more, and nothing here removes entries.
     */
    private List<NavImage> images;
    private Context context = null;
    private ViewContext viewContext = null;
    private AttributeSet attributeSet = null;
    /**
     * Tint colours multiplied into each arrow: activeColor for lanes to follow, inactiveColor for
     * the others; both default to white, which leaves the pictures unchanged under MULTIPLY.
     */
    private int inactiveColor;
    private int activeColor;
    /**
     * Drawable resource ids for each arrow shape, or 0 when the style does not set them.
     */
    int bearLeftResId;
    int bearRightResId;
    int leftResId;
    int rightResId;
    int sharpLeftResId;
    int sharpRightResId;
    int straightLeftResId;
    int straightRightResId;
    int uTurnLeftResId;
    int uTurnRightResId;
    /**
     * Pixel overlaps between neighbouring images of a condensed group, one per turn family; U-turn
     * groups also use sharpSpacing.
     */
    int straightSpacing;
    int bearSpacing;
    int lateralSpacing;
    int sharpSpacing;
    /**
     * Next pool slot to hand out; it is reset to 0 at the start of every rebuild.
     */
    int imageIndex;
    /**
     * Running x position in pixels for the next image's left edge; each image moves it right by
     * its own width after the overlap is subtracted.
     */
    int cursorX = 0;

    /**
     * Scratch rectangle for the foreground's padding, reused on every pre-Honeycomb measure pass
     * instead of allocating.
     */
    private final Rect padding = new Rect();

    /**
     * Last id given to a child view; it keeps counting across rebuilds, so ids are not handed out
     * twice.
     */
    private int lastViewId = 0;

    public SigLaneGuidanceInstructionView(ViewContext v, Context context) {
        this(v, context, null);
    }

    /**
     * Passes the library's lane guidance style attribute as the default style, so themed images,
     * colours and spacings apply when the layout supplies none.
     */
    public SigLaneGuidanceInstructionView(ViewContext v, Context context, AttributeSet attrs) {
        this(v, context, attrs, R.attr.laneGuidanceInstructionViewStyle);

    }

    public SigLaneGuidanceInstructionView(ViewContext v, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(v, context, attrs, defStyle);
    }

    private void initialize(ViewContext v, Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        viewContext = v;
        attributeSet = attrs;

        // Pre-fills the pool with four controls made through the control context, using this
        // view's own attributes; more are created on demand in addLaneImage.
        images = new ArrayList<NavImage>(4);

        ControlContext cc = viewContext.getControlContext();
        for (int i = 0; i < 4; i++) {
             NavImage image = cc.newControl(NavImage.class, this.context, attributeSet);
             images.add(image);
        }

        // Reads all styling in one pass; the TypedArray must be recycled once the last value is
        // read, which is why recycle follows the final dimension.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SigLaneGuidanceInstructionView, defStyle, 0);
        activeColor = a.getColor(R.styleable.SigLaneGuidanceInstructionView_activeColor, Color.WHITE);
        inactiveColor = a.getColor(R.styleable.SigLaneGuidanceInstructionView_inactiveColor, Color.WHITE);
        bearLeftResId = a.getResourceId(R.styleable.SigLaneGuidanceInstructionView_bearLeftImage, 0);
        bearRightResId = a.getResourceId(R.styleable.SigLaneGuidanceInstructionView_bearRightImage, 0);
        leftResId = a.getResourceId(R.styleable.SigLaneGuidanceInstructionView_leftImage, 0);
        rightResId = a.getResourceId(R.styleable.SigLaneGuidanceInstructionView_rightImage, 0);
        sharpLeftResId = a.getResourceId(R.styleable.SigLaneGuidanceInstructionView_sharpLeftImage, 0);
        sharpRightResId = a.getResourceId(R.styleable.SigLaneGuidanceInstructionView_sharpRightImage, 0);
        straightLeftResId = a.getResourceId(R.styleable.SigLaneGuidanceInstructionView_straightLeftImage, 0);
        straightRightResId = a.getResourceId(R.styleable.SigLaneGuidanceInstructionView_straightRightImage, 0);
        uTurnLeftResId = a.getResourceId(R.styleable.SigLaneGuidanceInstructionView_uTurnLeftImage, 0);
        uTurnRightResId = a.getResourceId(R.styleable.SigLaneGuidanceInstructionView_uTurnRightImage, 0);
        straightSpacing = a.getDimensionPixelSize(R.styleable.SigLaneGuidanceInstructionView_straightSpacing, 0);
        bearSpacing = a.getDimensionPixelSize(R.styleable.SigLaneGuidanceInstructionView_bearSpacing, 0);
        lateralSpacing = a.getDimensionPixelSize(R.styleable.SigLaneGuidanceInstructionView_lateralSpacing, 0);
        sharpSpacing = a.getDimensionPixelSize(R.styleable.SigLaneGuidanceInstructionView_sharpSpacing, 0);
        a.recycle();

    }

    /**
     * Stores the model and, when it is not null, registers one listener under both
     * LANE_GUIDANCE_INFO and DRIVING_SIDE, so a change to either rebuilds the whole strip. The
     * listener reads the model field at notification time rather than the argument.
     */
    @Override
    public void setModel(Model<Attributes> model) {

        this.model = model;

        if (this.model != null) {
            final ModelChangedListener listener = new ModelChangedListener() {

                @Override
                public void onModelChanged() {

                    // Clearing the children and resetting the index and cursor first makes each
                    // rebuild start at x = 0 with the first pool entry; without this, images from
                    // the previous rebuild would stay and the cursor would keep growing.
                    removeAllViews();

                    imageIndex = 0;
                    cursorX = 0;

                    if (SigLaneGuidanceInstructionView.this.model != null) {
                        SigLaneGuidanceInfo info = (SigLaneGuidanceInfo) SigLaneGuidanceInstructionView.this.model.getObject(Attributes.LANE_GUIDANCE_INFO);
                        
                        if (info != null) {
                            // The index i runs from 1 to laneCount so that next is lane i and
                            // becomes null past the last lane, which closes the final group. With
                            // lanes A, A, B: at i=1, A equals A and condensed becomes 2; at i=2, A
                            // differs from B, two images are drawn and condensed resets to 1; at
                            // i=3, B has no next and is drawn alone. An empty lane list draws
                            // nothing.
                            int laneCount = info.lanes.size();
                            int condensed = 1;
                            for (int i = 1; i <= laneCount; i++) {
                                SigLaneGuidanceInfo$SigLane current = (SigLaneGuidanceInfo$SigLane) info.lanes.get(i - 1);
                                SigLaneGuidanceInfo$SigLane next = (i < laneCount) ? (SigLaneGuidanceInfo$SigLane) info.lanes.get(i) : null;
                                if (current.equals(next)) {
                                    // identical neighbouring lanes are drawn as one condensed group
                                    condensed++;
                                    continue;
                                } else {
                                    // Each group must carry exactly one instruction; zero or
                                    // several throws, with a message chosen by whether the lane
                                    // stood alone or was condensed, and the rebuild stops with the
                                    // images already added left in place.
                                    if (current.instructions.size() != 1) {
                                        if (condensed == 1) {
                                            throw new RuntimeException("Can't yet handle multiple instructions");
                                        } else {
                                            throw new RuntimeException("Can't condense multiple lanes that have multiple instructions");
                                        }
                                    }

                                    NavLaneGuidanceInfo$InstructionInfo instruction = current.instructions.get(0);
                                    NavNextInstructionView$InstructionType type = instruction.getInstructionType();
                                    // toFollow picks the tint for every image of the group.
                                    boolean toFollow = instruction.isToFollow();

                                    if (condensed <= 0) {
                                        throw new IllegalArgumentException("Invalid number of lanes: " + condensed);
                                    }

                                    switch(type) {
                                    case STRAIGHT: {

                                        // Straight lanes are the only shape whose layout depends
                                        // on the driving side; a missing side counts as LEFT.
                                        NavNextInstructionView$DrivingSide side = (NavNextInstructionView$DrivingSide) SigLaneGuidanceInstructionView.this.model.getEnum(Attributes.DRIVING_SIDE);
                                        if (side == null) {
                                            side = NavNextInstructionView$DrivingSide.LEFT;
                                        }
                                        // Left side: the first image uses the straight-left
                                        // picture unflipped with no overlap, and the rest use the
                                        // straight-right picture pulled back by straightSpacing.
                                        // With condensed 3, image width 40 and straightSpacing 10,
                                        // the margins are 0, 30 and 60 and the cursor ends at 100.
                                        if (side == NavNextInstructionView$DrivingSide.LEFT) {
                                            for (int q = 0; q < condensed; q++) {
                                                if (q == 0) {
                                                    addLaneImage(straightLeftResId,false, toFollow, 0);
                                                } else {
                                                    addLaneImage(straightRightResId, false, toFollow, -straightSpacing);
                                                }
                                            }
                                        } else {
                                            // Otherwise every image is mirrored and the pictures
                                            // are swapped in order: the right picture for all but
                                            // the last image and the left picture for the last, so
                                            // the group reads as the mirror of the left-side case.
                                            for (int q = 0; q < condensed; q++) {
                                                int offset = (q == 0) ? 0 : -straightSpacing;
                                                if (q < (condensed - 1)) {
                                                    addLaneImage(straightRightResId,true, toFollow, offset);
                                                } else {
                                                    addLaneImage(straightLeftResId,true, toFollow, offset);
                                                }
                                            }
                                        }
                                        break;
                                    }
                                    // Left turns follow the left-side pattern: the left picture
                                    // first, then right pictures overlapped by lateralSpacing,
                                    // none flipped.
                                    case LEFT: {
                                        for (int q = 0; q < condensed; q++) {
                                            if (q == 0) {
                                                addLaneImage(leftResId, false, toFollow, 0);
                                            } else {
                                                addLaneImage(rightResId, false,  toFollow, -lateralSpacing);
                                            }
                                        }
                                        break;
                                    }
                                    // Right turns mirror the left case: flipped right pictures
                                    // first and a flipped left picture last, with only the first
                                    // image at zero overlap. Bear, sharp and U-turn cases repeat
                                    // this left and right pattern with their own pictures and
                                    // spacing.
                                    case RIGHT: {
                                        for (int q = 0; q < condensed; q++) {
                                            int offset = (q == 0) ? 0 : -lateralSpacing;
                                            if (q < (condensed - 1)) {
                                                addLaneImage(rightResId, true,  toFollow, offset);
                                            } else {
                                                addLaneImage(leftResId, true,  toFollow, offset);
                                            }
                                        }
                                        break;
                                    }
                                    // Bear groups use the bear pictures and bearSpacing; otherwise
                                    // they match the left and right cases.
                                    case BEAR_LEFT: {
                                        for (int q = 0; q < condensed; q++) {
                                            if (q == 0) {
                                                addLaneImage(bearLeftResId,false,  toFollow, 0);
                                            } else {
                                                addLaneImage(bearRightResId, false,  toFollow, -bearSpacing);
                                            }
                                        }
                                        break;
                                    }
                                    case BEAR_RIGHT: {
                                        for (int q = 0; q < condensed; q++) {
                                            int offset = (q == 0) ? 0 : -bearSpacing;
                                            if (q < (condensed - 1)) {
                                                addLaneImage(bearRightResId,true,  toFollow, offset);
                                            } else {
                                                addLaneImage(bearLeftResId,true, toFollow, offset);
                                            }
                                        }
                                        break;
                                    }
                                    // Sharp groups use the sharp pictures and sharpSpacing.
                                    case SHARP_LEFT: {
                                        for (int q = 0; q < condensed; q++) {
                                            if (q == 0) {
                                                addLaneImage(sharpLeftResId,false, toFollow, 0);
                                            } else {
                                                addLaneImage(sharpRightResId, false, toFollow, -sharpSpacing);
                                            }
                                        }
                                        break;
                                    }
                                    case SHARP_RIGHT: {
                                        for (int q = 0; q < condensed; q++) {
                                            int offset = (q == 0) ? 0 : -sharpSpacing;
                                            if (q < (condensed - 1)) {
                                                addLaneImage(sharpRightResId,true,  toFollow, offset);
                                            } else {
                                                addLaneImage(sharpLeftResId,true,  toFollow, offset);
                                            }
                                        }
                                        break;
                                    }
                                    // U-turn groups use the U-turn pictures but overlap by
                                    // sharpSpacing.
                                    case U_TURN_LEFT: {
                                        for (int q = 0; q < condensed; q++) {
                                            if (q == 0) {
                                                addLaneImage(uTurnLeftResId,false,  toFollow, 0);
                                            } else {
                                                addLaneImage(uTurnRightResId, false,  toFollow, -sharpSpacing);
                                            }
                                        }
                                        break;
                                    }
                                    case U_TURN_RIGHT: {
                                        for (int q = 0; q < condensed; q++) {
                                            int offset = (q == 0) ? 0 : -sharpSpacing;
                                            if (q < (condensed - 1)) {
                                                addLaneImage(uTurnRightResId,true,  toFollow, offset);
                                            } else {
                                                addLaneImage(uTurnLeftResId,true, toFollow, offset);
                                            }
                                        }
                                        break;
                                    }
                                    // Any other instruction type throws and ends the rebuild
                                    // partway.
                                    default:
                                        throw new RuntimeException("Unhandled instructionType: " + type);
                                    }

                                    // Resets the count so the next lane starts a new group of one.
                                    condensed = 1;
                                }
                            }
                        }
                    }
                }
            };
            // The same listener instance is registered on both keys, so either change runs the
            // full rebuild.
            this.model.addModelChangedListener(Attributes.LANE_GUIDANCE_INFO, listener);
            this.model.addModelChangedListener(Attributes.DRIVING_SIDE, listener);
        }
    }

    /**
     * Creates a model on first access through Model.getModel and installs it with setModel, so the
     * listener is registered on that path too.
     */
    @Override
    public Model<Attributes> getModel() {
        if (model == null) {
            setModel(Model.getModel(Attributes.class));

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

    /**
     * Reports zero size while there is no model or no image, so an empty strip takes no space.
     * Below Honeycomb it computes the size itself: largest child extent plus margins, view padding
     * and foreground padding, raised to the suggested and foreground minimums, then resolved
     * against the specs. Later releases delegate to FrameLayout. A measure event is logged only on
     * the non-empty path and only when logging is enabled.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if ((model == null) || (getChildCount() <= 0)) {
            setMeasuredDimension(0, 0);
        } else {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            int count = getChildCount();

            int maxHeight = 0;
            int maxWidth = 0;

            // Find rightmost and bottom-most child
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                // GONE children take no space and are skipped.
                if (child.getVisibility() != GONE) {
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
                    // Each child's extent includes its left margin, which holds its x position, so
                    // the widest value is the right edge of the furthest image.
                    maxWidth = Math.max(maxWidth,
                                        child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                    maxHeight = Math.max(maxHeight,
                            child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                }
            }

            final Drawable drawable = getForeground();
            if (drawable != null) {
                drawable.getPadding(padding);
            } else {
                padding.setEmpty();
            }

            // Account for padding too
            maxWidth += getPaddingLeft() + getPaddingRight() + padding.left + padding.right;
            maxHeight += getPaddingTop() + getPaddingBottom() + padding.top + padding.bottom;

            // Check against our minimum height and width
            maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
            maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

            if (drawable != null) {
                maxHeight = Math.max(maxHeight, drawable.getMinimumHeight());
                maxWidth = Math.max(maxWidth, drawable.getMinimumWidth());
            }

            // resolveSize uses the exact size under EXACTLY, clamps to the parent's limit under
            // AT_MOST, and keeps the computed size when unspecified.
            setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec),
                    resolveSize(maxHeight, heightMeasureSpec));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

            if (EventLog.enabled) {
                EventLog.logEvent(EventType.LANE_GUIDANCE_MEASURED);
            }
        }
    }

    /**
     * Configures the next pooled image and appends it at the cursor. spacing is 0 or a negative
     * overlap and is added before the margin is set, so the image starts that many pixels left of
     * the previous image's right edge; the cursor then advances by the image's own measured width.
     */
    private void addLaneImage(int resId, boolean flip, boolean toFollow, int spacing) {

        final NavImage image;
        // When the pool is used up, a new control is created, stored and counted, so later
        // rebuilds can reuse it.
        if (imageIndex >= images.size()) {
            image = viewContext.getControlContext().newControl(NavImage.class, context, attributeSet);
            images.add(image);
            imageIndex++;
        } else {
            image = images.get(imageIndex++);
        }

        image.setImageResource(resId);
        image.flipHorizontal(flip);
        // MULTIPLY scales each colour channel of the picture by the tint, so white keeps it as
        // drawn and darker tints dim it.
        image.setImagePorterDuffColorFilter(toFollow ? activeColor : inactiveColor, PorterDuff.Mode.MULTIPLY);


        View v = image.getView();
        // A spec of 0 is UNSPECIFIED with size 0, so the view reports its natural width, which the
        // cursor needs before any layout pass has run.
        v.measure(0, 0);
        int width = v.getMeasuredWidth();

        cursorX += spacing;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Left gravity makes FrameLayout place the child at its left margin, which is how cursorX
        // becomes the on-screen position.
        params.gravity = Gravity.LEFT;
        params.setMargins(cursorX,0,0,0);
        addView(v, params);
        v.setId(++lastViewId);
        cursorX += width;
    }

    /**
     * Both overrides only call FrameLayout; the positions come from the margins set in
     * addLaneImage.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
