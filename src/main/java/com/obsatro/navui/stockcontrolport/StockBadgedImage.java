package com.obsatro.navui.stockcontrolport;

import com.obsatro.navui.controlport.NavBadgedImage$BadgeVerticalPosition;
import com.obsatro.navui.controlport.NavBadgedImage$BadgeHorizontalPosition;
import com.obsatro.navui.controlport.NavBadgedImage$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavBadgedImage;
import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavTypeface;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ViewUtil;

/**
 * A view class that can show a badged image. The background and badge should be
 * defined in drawables. The intrinsic size of the background will be expanded
 * by the widget padding, so the full view can show the image and background
 * even in the badge position overspills the intrinsic image size.
 */
public class StockBadgedImage extends FrameLayout implements NavBadgedImage {

    /** The complete image. */
    private NavImage image;

    /** The image view model. */
    Model<NavBadgedImage$Attributes> model = null;

    /** The badge outline image drawable. */
    private Drawable badgeOutline;

    /** The position of the image within this view. */
    private int imageLeft = 0, imageTop = 0;

    /** The position of the badge view. */
    private int badgeLeft = 0, badgeTop = 0;

    /** The view that draws the contents of the badge. */
    NavLabel badgeLabel;

    /** The current badge background drawable. */
    Drawable badgeBackground;

    /** The icon that should be overlaid ontop of the badge background. */
    Drawable badgeIcon;

    /** The text that should be used in the badge instead of an icon. */
    String badgeText;

    /** The visibility desired for the badge. */
    com.obsatro.navui.controlport.Visibility visibility = com.obsatro.navui.controlport.Visibility.VISIBLE;

    /** Padding around the badge drawable. */
    private int badgePadding;

    /** The overspill of the badge beyond the image. */
    private final Point badgeOverspill = new Point();

    /** Drawing paint for the badge image and outline. */
    private final Paint paint = new Paint();

    /* Cached attributes of the badge label. */

    /** The default color for the badge label background. */
    int badgeBackgroundColor;

    /** The color for the badge textlabel. */
    int badgeTextColor;

    /** The padding on the left of the badge text label. */
    int badgePaddingLeft;

    /** The padding on the top of the badge text label. */
    int badgePaddingTop;

    /** The padding on the right of the badge text label. */
    int badgePaddingRight;

    /** The padding on the bottom of the badge text label. */
    int badgePaddingBottom;

    /** The typeface for the badge text label. */
    NavTypeface badgeTypeface;

    /** The text size for the badge text label. */
    float badgeTextSize;

    /** Gravity for the badge text label. */
    int badgeGravity;

    /** The context that owns this view. */
    private ControlContext controlContext;

    /** Create and set up the badge label, if not done yet. */
    private void updateBadgeLabel() {
        // The ViewStub can only be inflated once. After this the label exists and later calls do
        // nothing. The cached style values are applied only at creation, so later changes to those
        // fields do not reach an existing label.
        if (badgeLabel == null) {
            /* Create new label. */
            badgeLabel = ViewUtil.getInterface(((ViewStub) findViewById(R.id.navui_badgedImageBadgeStub)).inflate());

            /* Update simple parameters that are cached. */

            /* Update background drawable if needed. */
            if (badgeBackground != null) {
                badgeLabel.getView().setBackgroundDrawable(badgeBackground);
            }

            /* Set compound padding. */
            badgeLabel.getView().setPadding(badgePaddingLeft, badgePaddingTop, badgePaddingRight, badgePaddingBottom);

            /* Set text color on label. */
            badgeLabel.setTextColor(badgeTextColor);

            /* Set typeface on label. */
            badgeLabel.setNavTypeface(badgeTypeface);

            /* Set text size on label. */
            if (badgeTextSize != -1.0f) {
                badgeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, badgeTextSize);

            }

            /* Set gravity on label. */
            badgeLabel.setGravity(badgeGravity);

            /* Set desired visibility on label. */
            switch (visibility) {
                case VISIBLE:
                    badgeLabel.getView().setVisibility(VISIBLE);
                    break;
                case INVISIBLE:
                    badgeLabel.getView().setVisibility(INVISIBLE);
                    break;
                default:
                    badgeLabel.getView().setVisibility(GONE);
                    break;
            }
        }
    }

    /**
     * Constructor for creating an instance.
     * 
     * @param context
     *            of the view.
     * @param controlContext
     *            the associated control context.
     * @param attrs
     *            The attributes specified by the layout.
     * @param defStyle
     *            The style for the layout.
     */
    public StockBadgedImage(final ControlContext controlContext, final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        this.controlContext = controlContext;
        inflate(context, R.layout.navui_stockbadgedimage, this);
        // image must be assigned before setImageResource below, which uses it and binds drawable
        // callbacks.
        image = (NavImage) findViewById(R.id.navui_badgedImageImage);
        // DST_OUT makes anything drawn with this paint erase the destination. dispatchDraw relies
        // on this to punch the outline out of the image.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        int style;

        /* Read attributes. */
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavBadgedImage, defStyle, 0);
        /* Set image content, if given. */
        style = a.getResourceId(R.styleable.NavBadgedImage_image, 0);
        if (style != 0) {
            setImageResource(style);
        }

        /* Set badge background image, if given. */
        badgeOutline = a.getDrawable(R.styleable.NavBadgedImage_badgeOutline);

        /* Read stylable attributes. */
        badgePadding = a.getDimensionPixelSize(R.styleable.NavBadgedImage_badgePadding, 0);
        // style is reused. It first held the image resource id and now holds the badge style
        // resource id.
        style = a.getResourceId(R.styleable.NavBadgedImage_badgeStyle, 0);
        badgeOverspill.x = a.getDimensionPixelSize(R.styleable.NavBadgedImage_badgeOverspillX, 0);
        badgeOverspill.y = a.getDimensionPixelSize(R.styleable.NavBadgedImage_badgeOverspillY, 0);

        /* Release styled attributes. */
        a.recycle();

        /* Read style attributes. */
        if (style != 0) {
            a = context.obtainStyledAttributes(style, R.styleable.NavBadge);

            /* Read image and color attributes. */

            /* Set default badge background image, if given. */
            badgeBackground = a.getDrawable(R.styleable.NavBadge_background);
            badgeBackgroundColor = a.getColor(R.styleable.NavBadge_backgroundColor, 0xffcf0000);
            // MULTIPLY tints the background by the colour. updateBadgeBackground reapplies the
            // same filter whenever the colour changes.
            if (badgeBackground != null) {
                badgeBackground.setColorFilter(badgeBackgroundColor, Mode.MULTIPLY);
            }

            badgePaddingLeft = a.getDimensionPixelSize(R.styleable.NavBadge_paddingLeft, 0);
            badgePaddingTop = a.getDimensionPixelSize(R.styleable.NavBadge_paddingTop, 0);
            badgePaddingRight = a.getDimensionPixelSize(R.styleable.NavBadge_paddingRight, 0);
            badgePaddingBottom = a.getDimensionPixelSize(R.styleable.NavBadge_paddingBottom, 0);

            /* Read text attributes. */
            badgeTextColor = a.getColor(R.styleable.NavBadge_textColor, 0xffffffff);
            // The attribute is an ordinal into NavTypeface. A value outside the enum's range
            // throws ArrayIndexOutOfBoundsException.
            badgeTypeface = NavTypeface.values()[a.getInteger(R.styleable.NavBadge_typeface, 0)];
            badgeTextSize = a.getDimension(R.styleable.NavBadge_textSize, -1.0f);
            badgeGravity = a.getInt(R.styleable.NavBadge_gravity, Gravity.NO_GRAVITY);

            /* Release styled attributes. */
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        int imageWidth, imageHeight, badgeWidth, badgeHeight;
        int horizontalOverspill = 0;
        int verticalOverspill = 0;

        // FrameLayout measures the image and label children first. Their measured sizes are read
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        /* Calculate the position of the image. */
        imageLeft = getPaddingLeft();
        imageTop = getPaddingTop();
        imageWidth = image.getView().getMeasuredWidth();
        imageHeight = image.getView().getMeasuredHeight();

        // Before the label has been inflated, the badge background's intrinsic size stands in for
        // the badge size. Without a background, the size is zero.
        if (badgeLabel != null) {
            badgeWidth = badgeLabel.getView().getMeasuredWidth();
            badgeHeight = badgeLabel.getView().getMeasuredHeight();
        } else {
            badgeWidth = (badgeBackground == null ? 0 : badgeBackground.getIntrinsicWidth());
            badgeHeight = (badgeBackground == null ? 0 : badgeBackground.getIntrinsicHeight());
        }

        /* Calculate the width and height of the view. */
        if (visibility != com.obsatro.navui.controlport.Visibility.GONE) {
            // model must be non-null here, so setModel or getModel has to run before the first
            // measure. A missing position falls back to RIGHT.
            NavBadgedImage$BadgeHorizontalPosition badgeHorizontalPosition = (NavBadgedImage$BadgeHorizontalPosition) model
                    .getEnum(NavBadgedImage$Attributes.BADGE_HORIZONTAL_POSITION);
            if (badgeHorizontalPosition == null) {
                badgeHorizontalPosition = NavBadgedImage$BadgeHorizontalPosition.RIGHT;
            }
            switch (badgeHorizontalPosition) {
                case LEFT:
                    badgeLeft = imageLeft - badgeOverspill.x;
                    break;
                case CENTER:
                    // Centres the badge on the image. Example: image 30 and badge 20 give
                    // imageLeft + 5. Integer division rounds odd differences toward zero.
                    badgeLeft = imageLeft + (imageWidth - badgeWidth) / 2;
                    break;
                case RIGHT:
                default:
                    badgeLeft = imageLeft + imageWidth + badgeOverspill.x - badgeWidth;
                    break;
            }

            /* Check how much the badge overspills the view. */
            horizontalOverspill = Math.max(0, Math.max(Math.max(badgeOverspill.x - getPaddingLeft(), badgeWidth
                            - imageWidth
                            - getPaddingRight()
                            - badgeOverspill.x), Math.max(badgeOverspill.x - getPaddingRight(), badgeWidth - imageWidth
                            - getPaddingLeft()
                            - badgeOverspill.x)));

            /* Adjust the image left position if needed. */
            if (horizontalOverspill > 0) {
                // The image and badge move right by the overspill. The measured width below adds
                // the same amount again on the right, keeping the image centred. Example: 4 + 30 +
                // 0 + 4 = 38.
                imageLeft += horizontalOverspill;
                badgeLeft += horizontalOverspill;
            }

            /* Update the image and label positions to account for overspill. */
            NavBadgedImage$BadgeVerticalPosition badgeVerticalPosition = (NavBadgedImage$BadgeVerticalPosition) model
                    .getEnum(NavBadgedImage$Attributes.BADGE_VERTICAL_POSITION);
            if (badgeVerticalPosition == null) {
                badgeVerticalPosition = NavBadgedImage$BadgeVerticalPosition.TOP;
            }
            switch (badgeVerticalPosition) {
                case CENTER:
                    badgeTop = imageTop + (imageHeight - badgeHeight) / 2;
                    break;
                case BOTTOM:
                    badgeTop = imageTop + imageHeight + badgeOverspill.y - badgeHeight;
                    break;
                case TOP:
                    badgeTop = imageTop - badgeOverspill.y;
                    break;
                // Values other than the three listed are placed as BOTTOM.
                default:
                    badgeTop = imageTop + imageHeight + badgeOverspill.y - badgeHeight;
                    break;
            }

            /* Check how much the badge overspills the view. */
            verticalOverspill = Math.max(0, Math.max(Math.max(badgeOverspill.y - getPaddingTop(), badgeHeight
                            - imageHeight
                            - getPaddingBottom()
                            - badgeOverspill.y), Math.max(badgeOverspill.y - getPaddingBottom(), badgeHeight
                            - imageHeight
                            - getPaddingTop()
                            - badgeOverspill.y)));

            /* Adjust the image top position if needed. */
            if (verticalOverspill > 0) {
                imageTop += verticalOverspill;
                badgeTop += verticalOverspill;
            }
        }

        /* Set the measured dimensions. */
        final int w = imageLeft + imageWidth + getPaddingRight() + horizontalOverspill;
        final int h = imageTop + imageHeight + getPaddingBottom() + verticalOverspill;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        boolean widthFits = false;

        /* Verify whether width suggested is acceptable. */
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                // An EXACTLY spec is only accepted when it equals the computed size; any other
                // size drops the badge.
                widthFits = (w == widthSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                widthFits = true;
                break;
            case MeasureSpec.AT_MOST:
                widthFits = (w <= widthSize);
                break;
            default:
                break;
        }

        /* Verify whether height suggested is acceptable. */
        boolean isHeightAcceptable = false;
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                isHeightAcceptable = (h == heightSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                isHeightAcceptable = true;
                break;
            case MeasureSpec.AT_MOST:
                isHeightAcceptable = (h <= heightSize);
                break;
            default:
                break;
        }

        /* Save dimensions. */
        if (widthFits && isHeightAcceptable) {
            setMeasuredDimension(w, h);
        } else {
            /* Show image without badge if dimension not acceptable. */
            model.putEnum(NavBadgedImage$Attributes.BADGE_VISIBILITY, com.obsatro.navui.controlport.Visibility.GONE);
            imageLeft = (widthSize - imageWidth) / 2;
            imageTop = (heightSize - imageHeight) / 2;
        }
    }

    /**
     * Constructor for creating an instance.
     * 
     * @param context
     *            of the view.
     * @param controlContext
     *            the associated control context.
     * @param attrs
     *            The attributes specified by the layout.
     */
    public StockBadgedImage(final ControlContext controlContext, final Context context, final AttributeSet attrs) {
        this(controlContext, context, attrs, R.attr.navui_badgedImageStyle);
    }

    /**
     * Constructor for creating an instance.
     * 
     * @param context
     *            of the view.
     * @param controlContext
     *            the associated control context.
     */
    public StockBadgedImage(final ControlContext controlContext, final Context context) {
        this(controlContext, context, null);
    }

    @Override
    public void setModel(final Model<NavBadgedImage$Attributes> model) {
        this.model = model;

        if (this.model != null) {
            this.model.addModelChangedListener(NavBadgedImage$Attributes.BADGE_TEXT, new ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    // Only makes sure the label exists. The other BADGE_TEXT listener below
                    // updates the text.
                    updateBadgeLabel();
                    /* Will update content later on. */
                }
            });
            this.model.addModelChangedListener(NavBadgedImage$Attributes.BADGE_HORIZONTAL_POSITION, new ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    requestLayout();
                }
            });
            this.model.addModelChangedListener(NavBadgedImage$Attributes.BADGE_VERTICAL_POSITION, new ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    requestLayout();
                }
            });
            this.model.addModelChangedListener(NavBadgedImage$Attributes.BADGE_VISIBILITY, new ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    final com.obsatro.navui.controlport.Visibility toBeVisibility =
                            (com.obsatro.navui.controlport.Visibility) StockBadgedImage.this.model
                            .getEnum(NavBadgedImage$Attributes.BADGE_VISIBILITY);
                    // The value is stored even before the label exists, so updateBadgeLabel and
                    // onMeasure can use it later.
                    visibility = toBeVisibility;
                    if (badgeLabel != null) {
                        switch (toBeVisibility) {
                            case VISIBLE:
                                badgeLabel.getView().setVisibility(VISIBLE);
                                break;
                            case INVISIBLE:
                                badgeLabel.getView().setVisibility(INVISIBLE);
                                break;
                            default:
                                badgeLabel.getView().setVisibility(GONE);
                                break;
                        }
                    }
                }
            });
            this.model.addModelChangedListener(NavBadgedImage$Attributes.BADGE_CONTENTS_ICON, new ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    // The label is created before updateBadgeBackground, which dereferences
                    // badgeLabel.
                    updateBadgeLabel();
                    badgeIcon = (Drawable) StockBadgedImage.this.model.getObject(NavBadgedImage$Attributes.BADGE_CONTENTS_ICON);
                    updateBadgeBackground();
                    // Badge content changes can change the label size, and with it the overspill
                    // and measured size.
                    requestLayout();
                }
            });
            this.model.addModelChangedListener(NavBadgedImage$Attributes.BADGE_BACKGROUND_COLOR, new ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    updateBadgeLabel();
                    badgeBackgroundColor = StockBadgedImage.this.model.getInt(NavBadgedImage$Attributes.BADGE_BACKGROUND_COLOR);
                    updateBadgeBackground();
                    requestLayout();
                }

            });

            this.model.addModelChangedListener(NavBadgedImage$Attributes.BADGE_TEXT, new ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    updateBadgeLabel();
                    badgeText = StockBadgedImage.this.model.getString(NavBadgedImage$Attributes.BADGE_TEXT);
                    updateBadgeBackground();
                    requestLayout();
                }

            });
        }
    }

    @Override
    public Model<NavBadgedImage$Attributes> getModel() {
        // Creates a default model on first access and registers the listeners.
        if (model == null) {
            setModel(Model.getModel(NavBadgedImage$Attributes.class));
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

    /**
     * Register this view as callback of the image drawables, so that their
     * invalidations redraw this view.
     */
    private void bindDrawableCallbacks() {
        Drawable drawable;

        drawable = image.getImageDrawable();
        if (drawable != null) {
            drawable.setCallback(this);
        }
        drawable = image.getBackgroundImageDrawable();
        if (drawable != null) {
            drawable.setCallback(this);
        }
    }

    @Override
    public void invalidateDrawable(final Drawable dr) {
        // Any drawable invalidation redraws the whole view, because the punch-out composites the
        // image and badge together.
        invalidate();
    }

    /** Apply the background color and either the icon or the text to the badge label. */
    private void updateBadgeBackground() {
        // An icon takes precedence over text. The background and icon are layered, with the icon
        // on top, and the label text is cleared, so text set through the model is not shown while
        // an icon is set.
        if (badgeBackground != null) {
            badgeBackground.setColorFilter(badgeBackgroundColor, Mode.MULTIPLY);
        }
        if (badgeIcon != null) {
            Drawable[] drawables = badgeBackground == null ? new Drawable[] { badgeIcon }
                    : new Drawable[] { badgeBackground, badgeIcon };
            LayerDrawable mergedBadge = new LayerDrawable(drawables);
            badgeLabel.getView().setBackgroundDrawable(mergedBadge);
            badgeLabel.getModel().putString(NavLabel.Attributes.TEXT, null);
        } else {
            badgeLabel.getView().setBackgroundDrawable(badgeBackground);
            badgeLabel.getModel().putString(NavLabel.Attributes.TEXT, badgeText);

        }
    }

    @Override
    public void setImageResources(final int normalResId, final int focussedResId) {
        image.setImageResources(normalResId, focussedResId);
        bindDrawableCallbacks();
    }

    @Override
    public void setImageResource(final int resId) {
        image.setImageResource(resId);
        bindDrawableCallbacks();
    }

    @Override
    public int getImageResource() {
        return image.getImageResource();
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        image.setImageDrawable(drawable);
        bindDrawableCallbacks();
    }

    @Override
    public void setBackgroundImageDrawable(final Drawable drawable) {
        image.setBackgroundImageDrawable(drawable);
        bindDrawableCallbacks();
    }

    @Override
    public void setBackgroundDrawable(final Drawable drawable) {
        // This goes to the inner image view, not to this frame, so the background stays under the
        // image and inside the punch-out layer.
        image.getView().setBackgroundDrawable(drawable);
        bindDrawableCallbacks();
    }

    @Override
    public Drawable getImageDrawable() {
        return image.getImageDrawable();
    }

    @Override
    public Drawable getBackgroundImageDrawable() {
        return image.getBackgroundImageDrawable();
    }

    @Override
    public void setBackgroundImageResource(final int normalResId) {
        image.setBackgroundImageResource(normalResId);
        bindDrawableCallbacks();
    }

    @Override
    public int getBackgroundImageResource() {
        return image.getBackgroundImageResource();
    }

    @Override
    public void startAnimation(final Animation animation) {
        super.startAnimation(animation);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
    }

    @Override
    public void flipHorizontal(final boolean flipHorizontal) {
        image.flipHorizontal(flipHorizontal);
    }

    @Override
    public void setImageColorFilter(final ColorFilter cf) {
        image.setImageColorFilter(cf);
    }

    @Override
    public void setImagePorterDuffColorFilter(final int color, final PorterDuff.Mode mode) {
        image.setImagePorterDuffColorFilter(color, mode);
    }

    @Override
    public void setBackgroundImageColorFilter(final ColorFilter cf) {
        image.setBackgroundImageColorFilter(cf);
    }

    @Override
    public void setBackgroundImagePorterDuffColorFilter(final int color, final PorterDuff.Mode mode) {
        image.setBackgroundImagePorterDuffColorFilter(color, mode);
    }

    @Override
    public ColorFilter getColorFilter() {
        return image.getColorFilter();
    }

    @Override
    public ColorFilter getBackgroundColorFilter() {
        return image.getBackgroundColorFilter();
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        final View imageView = image.getView();

        // The badge and its punch-out are drawn only for a visible, inflated label with non-empty
        // text or an icon, and only when the image has a non-zero measured size. Otherwise only
        // the image is drawn, and the label child is never drawn.
        final boolean labelHasContent = (badgeLabel == null ? false : ComparisonUtil.isNotEmpty(badgeLabel.getModel()
                .getString(NavLabel.Attributes.TEXT)));
        final boolean hasIcon = (badgeIcon != null);

        /* Draw the child views. */
        if (image.getView().getMeasuredHeight() != 0 && image.getView().getMeasuredWidth() != 0
                && badgeLabel != null
                && badgeLabel.getView().getVisibility() == View.VISIBLE
                && (labelHasContent || hasIcon)) {
            final View labelView = badgeLabel.getView();

            /* Image, badge and punched out badge outline. */
            final int count = canvas.getSaveCount();
            // Layer one collects the image. The outline is drawn into a second layer whose paint
            // uses DST_OUT, so wherever the outline is opaque it erases the image beneath it.
            // restoreToCount(count) pops both layers, which composites the punched image onto the
            // canvas before the label is drawn on top.
            canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            canvas.translate(imageView.getLeft(), imageView.getTop());
            imageView.draw(canvas);

            /* Punch out the badge rectangle from the image background. */
            canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
            // The canvas is already translated by the image view's position, which onLayout sets
            // to imageLeft/imageTop, so subtracting them gives absolute label coordinates.
            // Shifting back by badgePadding centres the outline on the label. Example: label at
            // (40, 2) and badgePadding 3 put the outline at (37, -1).
            canvas.translate(labelView.getLeft() - badgePadding - imageLeft, labelView.getTop()
                    - badgePadding
                    - imageTop);
            badgeOutline.draw(canvas);
            canvas.restoreToCount(count);
            canvas.save();

            canvas.translate(labelView.getLeft(), labelView.getTop());
            labelView.draw(canvas);
            canvas.restore();

        } else {
            /* Image, no badge and no punched out badge outline. */
            canvas.save();
            canvas.translate(imageView.getLeft(), imageView.getTop());
            imageView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // FrameLayout places the children by its own rules first. Both are then re-laid at the
        // positions worked out in onMeasure.
        super.onLayout(changed, left, top, right, bottom);

        /* Redo layout of the children with aligned coordinates. */
        final int imageWidth = image.getView().getMeasuredWidth();
        final int imageHeight = image.getView().getMeasuredHeight();

        image.getView().layout(imageLeft, imageTop, imageWidth + imageLeft, imageHeight + imageTop);

        if (badgeLabel != null) {
            final int labelWidth = badgeLabel.getView().getMeasuredWidth();
            final int labelHeight = badgeLabel.getView().getMeasuredHeight();
            badgeLabel.getView().layout(badgeLeft, badgeTop, labelWidth + badgeLeft, labelHeight + badgeTop);

            // The outline is larger than the label by badgePadding on every side, matching the
            // offset used in dispatchDraw. Example: a 20x14 label with badgePadding 3 gives 26x20
            // bounds.
            badgeOutline.setBounds(0, 0, badgeLabel.getView().getMeasuredWidth() + 2 * badgePadding, badgeLabel
                    .getView()
                    .getMeasuredHeight()
                    + 2
                    * badgePadding);
        }
    }

    @Override
    public void setBadgeOverspill(final Point pointOverspill) {
        // This is a reference comparison, so it only skips the passed-in point when it is the
        // internal instance. Any other point is copied in and triggers a relayout, even if it has
        // equal values.
        if (pointOverspill != badgeOverspill) {
            badgeOverspill.set(pointOverspill.x, pointOverspill.y);
            requestLayout();
        }

    }

    @Override
    public Point getBadgeOverspill() {
        // Returns a copy, so callers cannot change the internal overspill without going through
        // setBadgeOverspill.
        return new Point(badgeOverspill);
    }

}
