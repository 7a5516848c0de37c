/*
 * Wraps a StockButton and a StockImage, inflated from a layout, inside one clickable FrameLayout.
 * The frame forwards its own clicks and long clicks to the inner button. Text, typeface and model
 * calls go to the button, and image calls go to the image. Rotation requests pass through
 * animateRotation, which keeps the logical angle in currentAngle. onLayout replays that angle at
 * zero duration so the pivot follows the image's new size, and SavedState carries the angle across
 * instance-state save and restore. The extended hit area is a rect of pixel offsets, read from
 * style attributes and updatable one side at a time.
 */
package com.obsatro.navui.stockcontrolport;

import com.obsatro.navui.controlport.NavButton$ImageGravity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavAnimatedButton;
import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavExtendedHitAreaControl;
import com.obsatro.navui.controlport.NavTypeface;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.AccentColorUtils;

import java.util.Set;

/**
 * Stock implementation of an animated button.
 *
 */
public class StockAnimatedButton extends FrameLayout implements View.OnClickListener, View.OnLongClickListener, NavAnimatedButton,
        NavExtendedHitAreaControl {

    /**
     * Found by id in the inflated layout, so that layout must contain these ids with these view
     * types or the casts fail.
     */
    private StockButton stockButton;
    private StockImage stockImage;

    private ControlContext controlContext;

    private final Rect extendedHitArea = new Rect();

    /**
     * Logical target of the last rotation, kept as destination % 360, so it starts at 0 and stays
     * within (-360, 360). It is not the on-screen angle while an animation is still running.
     */
    private float currentAngle;

    /**
     * When non-null, attached to every animation started by runAnimation or animateRotation.
     */
    private Animation.AnimationListener animationListener;

    public StockAnimatedButton(final ControlContext controlContext, final Context context) {
        this(controlContext, context, null);
    }

    public StockAnimatedButton(final ControlContext controlContext, final Context context, final AttributeSet attrs) {
        this(controlContext, context, attrs, R.attr.navui_animatedButtonStyle);
    }

    public StockAnimatedButton(final ControlContext controlContext, final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        this.controlContext = controlContext;
        // Passing this as the root attaches the layout's views to the frame, so findViewById on
        // the next lines can reach them.
        inflate(context, R.layout.navui_stockanimatedbutton, this);
        stockButton = (StockButton)findViewById(R.id.navui_animatedButtonButton);
        stockImage = (StockImage)findViewById(R.id.navui_animatedButtonImage);
        // The children are made non-clickable and the frame clickable, so a touch anywhere in the
        // frame, the image included, lands here and is then replayed on the button through
        // onClick.
        stockImage.setClickable(false);
        stockButton.setClickable(false);
        setClickable(true);
        setOnClickListener(this);
        setOnLongClickListener(this);

        // defStyle is used as both the default style attribute and the default style resource.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.navui_NavAnimatedButton, defStyle, defStyle);
        final Drawable d = a.getDrawable(R.styleable.navui_NavAnimatedButton_navui_image);
        if (d != null) {
            stockImage.setImageDrawable(d);
        }

        // An id of 0 is still passed to the utility, which decides the accent state set for it.
        final int colorAccentSetId = a.getInteger(R.styleable.navui_NavAnimatedButton_navui_colorAccentSet, 0);
        final Set<Integer> colorAccentSet = AccentColorUtils.createSetOfStateListStates(colorAccentSetId);
        final int backgroundId = a.getResourceId(R.styleable.navui_NavAnimatedButton_navui_background, 0);
        // A resource id of 0 means no background attribute was given, so the existing background
        // is left unchanged.
        if (backgroundId != 0) {
            final Drawable background = AccentColorUtils.createAccentedStateListDrawableFromTypedArray(context, getResources(),
                    backgroundId, colorAccentSet);
            setBackgroundDrawable(background);
        }

        // Extended hit areas
        this.extendedHitArea.set(a.getDimensionPixelOffset(R.styleable.navui_NavAnimatedButton_navui_extendedHitAreaLeft, 0),
                a.getDimensionPixelOffset(R.styleable.navui_NavAnimatedButton_navui_extendedHitAreaTop, 0),
                a.getDimensionPixelOffset(R.styleable.navui_NavAnimatedButton_navui_extendedHitAreaRight, 0),
                a.getDimensionPixelOffset(R.styleable.navui_NavAnimatedButton_navui_extendedHitAreaBottom, 0));
        // Recycled only after every attribute has been read, since the TypedArray cannot be used
        // afterwards.
        a.recycle();
    }

    @Override
    public void setTextColor(final int color) {
        stockButton.setTextColor(color);
    }

    @Override
    public int getTextColor() {
        return stockButton.getTextColor();
    }

    @Override
    public void setTextSize(final int unit, final float size) {
        stockButton.setTextSize(unit, size);
    }

    @Override
    public float getTextSize() {
        return stockButton.getTextSize();
    }

    @Override
    public void setNavTypeface(NavTypeface typeface) {
        stockButton.setNavTypeface(typeface);
    }

    @Override
    public NavTypeface getNavTypeface() {
        return stockButton.getNavTypeface();
    }

    @Override
    public void setImage(final int resourceId) {
        stockImage.setImageResource(resourceId);
    }

    @Override
    public void setImageGravity(final NavButton$ImageGravity gravity) {
        // Implementation not required
    }

    @Override
    public int getImage() {
        return stockImage.getImageResource();
    }

    @Override
    public NavButton$ImageGravity getImageGravity() {
        // Implementation not required
        return null;
    }

    @Override
    public Drawable getImageDrawable() {
        return stockImage.getImageDrawable();
    }

    @Override
    public Model<NavButton.Attributes> getModel() {
        return stockButton.getModel();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(final Model<NavButton.Attributes> model) {
        stockButton.setModel(model);
    }

    @Override
    public ControlContext getControlContext() {
        return controlContext;
    }

    /**
     * currentAngle is not updated here, so a later rotation still starts from the last rotation
     * target rather than from where this animation left the image.
     */
    @Override
    public void runAnimation(Animation animation) {
        if (animationListener != null) {
            animation.setAnimationListener(animationListener);
        }
        stockImage.startAnimation(animation);
    }

    @Override
    public void cancelAnimation() {
        stockImage.clearAnimation();
    }

    @Override
    public void animatedRotateAboutCenter(final float destinationAngle, final int timeMillisPerRotation) {
        // Public rotations pass false, so a request for the angle already held is ignored.
        animateRotation(destinationAngle, timeMillisPerRotation, false);
    }

    /**
     * Wrapper function for when a rotate animation needs to be played. Will also adjust the destination angle so that it will reach it in the shortest time possible.
     *
     * @param destinationAngle       The angle to which we want to rotate.
     * @param timeMillisPerRotation  The time in milliseconds for one rotation.
     * @param ignoreCurrentAngle     Set to true to run the animation even when the current angle already equals the destination angle.
     */
    private void animateRotation(final float destinationAngle, final int timeMillisPerRotation, final boolean ignoreCurrentAngle) {
        // First limit the destination angle to within one rotation.
        final float destinationAngleNormalized = destinationAngle % 360f;
        // Worked example: with currentAngle 350 and destination 10, the test 10 + 180 < 350 holds,
        // so the corrected target becomes 370 and the image turns 20 degrees forward instead of
        // 340 degrees back. With currentAngle 10 and destination 350, the test 350 > 190 makes the
        // target -10.
        float destinationAngleCorrected = destinationAngleNormalized;

        // Pick the direction that gives the shorter rotation, which may mean going over the origin.
        if (destinationAngleNormalized > (currentAngle + 180)) {
            destinationAngleCorrected -= 360f;
        } else if ((destinationAngleNormalized + 180) < currentAngle) {
            destinationAngleCorrected += 360f;
        }

        // Compares the normalized angles, not the corrected ones, with a tolerance of 0.01
        // degrees, so for example 720 requested at angle 0 counts as no change.
        if (!ignoreCurrentAngle && (Math.abs(destinationAngleNormalized - currentAngle) < 0.01)) {
            // We requested an animation to the same position we are at currently.
            return;
        }

        // This defines the animation and the pivot position
        final RotateAnimation animation = new RotateAnimation(currentAngle, destinationAngleCorrected, this.stockImage.getWidth() / 2f,
                this.stockImage.getHeight() / 2f);
        // The duration is proportional to the swept arc and truncated by the cast. For example,
        // 1000 ms per rotation over 20 degrees gives 55 ms, and a timeMillisPerRotation of 0 gives
        // an instant jump.
        animation.setDuration((long)((timeMillisPerRotation * Math.abs(currentAngle - destinationAngleCorrected)) / 360f));
        // RotateAnimation only transforms drawing, so fill-after is what keeps the image at its
        // end angle once the animation finishes.
        animation.setFillAfter(true);

        if (animationListener != null) {
            animation.setAnimationListener(animationListener);
        }

        // Clearing first replaces any rotation in progress. The new one starts from the previous
        // target in currentAngle, so a rotation cut off midway jumps to that target's start.
        stockImage.clearAnimation();
        stockImage.startAnimation(animation);
        // The normalized value is stored, not the corrected one, so the 370 from the example above
        // is kept as 10.
        currentAngle = destinationAngleNormalized;
    }

    @Override
    public float getCurrentAngle() {
        return currentAngle;
    }

    @Override
    public void onClick(final View view) {
        // Replays the click on the inner button, so the click listeners set on that button are the
        // ones that fire.
        stockButton.performClick();
    }

    @Override
    public boolean onLongClick(final View view) {
        stockButton.performLongClick();
        // Always reports the long click as consumed, whatever the button's long-click handling
        // returned.
        return true;
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // If laid out, rerun animation in case of pivot change exists
        if (changed && stockImage != null) {
            // The pivot is fixed from the image's size when an animation is built, so after a size
            // change the current angle is redrawn around the new centre. It uses zero duration and
            // ignoreCurrentAngle true so that it runs even though the target equals the current
            // angle.
            stockImage.clearAnimation();
            animateRotation(currentAngle, 0, true);
        }
    }

    @Override
    public void setAnimationListener(final Animation.AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable parcelable = super.onSaveInstanceState();
        final SavedState savedState = new SavedState(parcelable);
        // Only the angle is saved. After restore the field is set, but the image is turned again
        // only by a later changed layout or by a new rotation.
        savedState.savedAngle = currentAngle;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        // State that is not a SavedState is handed to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            final SavedState savedState = (SavedState)state;
            super.onRestoreInstanceState(savedState.getSuperState());
            currentAngle = savedState.savedAngle;
        }
    }

    @Override
    public void setExtendedHitArea(final Rect padding) {
        // A negative component keeps that side's current value. For example, Rect(-1, 8, -1, 8)
        // updates only the top and bottom offsets.
        this.extendedHitArea.set(padding.left >= 0 ? padding.left : extendedHitArea.left,
                padding.top >= 0 ? padding.top : extendedHitArea.top, padding.right >= 0 ? padding.right : extendedHitArea.right,
                padding.bottom >= 0 ? padding.bottom : extendedHitArea.bottom);
    }

    @Override
    public Rect getExtendedHitArea() {
        // Returns a copy, so changes made by the caller do not alter the stored hit area.
        return new Rect(this.extendedHitArea);
    }

    @Override
    public void setAnimationPadding(int left, int top, int right, int bottom) {
        // The padding is set on the image only, not on the frame.
        stockImage.setPadding(left, top, right, bottom);
    }

    /**
     * Parcel layout is the superclass state followed by one float for the angle. The write order
     * here must match the read order in the Parcel constructor.
     */
    static class SavedState extends View.BaseSavedState {
        float savedAngle;

        SavedState(final Parcelable superState) {
            super(superState);
        }

        private SavedState(final Parcel in) {
            super(in);
            this.savedAngle = in.readFloat();
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            super.writeToParcel(dest, flags);
            dest.writeFloat(this.savedAngle);
        }

        /**
         * Parcelable requires this static CREATOR to rebuild the state through the private Parcel
         * constructor.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public final SavedState createFromParcel(final Parcel in) {
                return new SavedState(in);
            }

            @Override
            public final SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };
    }
}
