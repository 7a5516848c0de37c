/*
 * Shows a speed limit as a label drawn over a shield image, with both driven by a model. Each
 * listener watches one model attribute and updates shared fields: the current text, the shield
 * type, the shield drawable, and the bottom margins read from the active shield style.
 * updateShieldDisplay reloads the shield style and picks the image. applyLabelStyle then sizes,
 * colors and positions the label from those fields and the character count. Every path that
 * changes the shield or text ends in applyLabelStyle, so the label always matches the latest
 * shield.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSpeedLimitView$State;
import com.obsatro.navui.viewkit.NavSpeedLimitView$ShieldShape;
import com.obsatro.navui.viewkit.NavSpeedLimitView$Attributes;
import com.obsatro.navui.viewkit.NavSpeedLimitView$ShieldLuminance;
import com.obsatro.navui.viewkit.NavSpeedLimitView$ShieldType;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigFrameLayout;
import com.obsatro.navui.util.ResourceUtils;
import com.obsatro.navui.viewkit.NavSpeedLimitView;
import com.obsatro.navui.viewkit.ViewContext;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Implementation of the {@link com.obsatro.navui.viewkit.NavSpeedLimitView} ViewKit
 * component.
 */
public class SigSpeedLimitView extends SigView<NavSpeedLimitView$Attributes> implements NavSpeedLimitView {
    /**
     * Bottom margins in pixels for one-, two- and three-character values. They are overwritten on
     * each loadShieldResources call from the active shield style and default to 0 when that style
     * omits them.
     */
    private int marginShort;
    private int marginLong;
    private int marginMedium;

    /**
     * Last value shown. applyLabelStyle takes its length when the shield or luminance changes, so
     * it must stay in step with the label text.
     */
    String currentValue = "";

    NavSpeedLimitView$ShieldType shieldType;

    /**
     * fallbackDrawable comes from the shield style and is shown when no image URI has produced a
     * drawable; shieldDrawable is the drawable loaded from the SPEEDLIMIT_SHIELD_IMAGE URI.
     */
    Drawable fallbackDrawable;
    Drawable shieldDrawable;
    /**
     * Style resource id for each shield type, filled once in the constructor. The value is 0 where
     * the view attributes leave a style unset.
     */
    final Map<NavSpeedLimitView$ShieldType, Integer> shieldResIds = new EnumMap<NavSpeedLimitView$ShieldType, Integer>(
            NavSpeedLimitView$ShieldType.class);

    /* default */NavLabel speedLabel;
    private NavImage shieldImage;

    private float baseTextSize;
    /**
     * Reused buffer for building the label text, cleared before each value.
     */
    final StringBuilder textBuilder = new StringBuilder();
    private int textColor;
    private int shieldLowTextColor;
    private int shieldHighTextColor;

    /**
     * State alphas on a 0 to 255 scale; applyAlpha turns them into a 0 to 1 fraction.
     */
    final int selectedAlpha;
    final int pressedAlpha;
    final int normalAlpha;

    /**
     * Divides by 255f so an integer alpha such as 128 becomes about 0.502. An unset attribute
     * reads as 0, which gives full transparency.
     */
    private void applyAlpha(final int alpha) {
        ((SigFrameLayout) rootView).setViewAlpha(alpha / 255.0f);
    }

    private final Model.ModelChangedListener valueListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // A null value is ignored, and an equal value is skipped, so the label is rebuilt only
            // on a real change.
            String newValue = model.getString(NavSpeedLimitView$Attributes.SPEEDLIMIT_VALUE);
            if (newValue != null) {
                if (currentValue.compareTo(newValue) != 0) {

                    // This counts characters, not numeric digits. A value longer than three
                    // characters makes applyLabelStyle throw IllegalArgumentException.
                    final int numberOfDigits = newValue.length();
                    textBuilder.setLength(0); // reset buffer for reuse
                    for (int i = 0; i < numberOfDigits; i++) {
                        char digit = newValue.charAt(i);
                        if (digit == '1') {
                            // the digit one is shown with its own glyph
                            textBuilder.append("\ue11f");
                        } else {
                            textBuilder.append(digit);
                        }
                    }

                    // Styling runs before the text is set, so a value that is too long throws
                    // before the label or currentValue is touched.
                    applyLabelStyle(speedLabel, numberOfDigits);

                    Model textModel = speedLabel.getModel();
                    textModel.putCharSequence(NavLabel.Attributes.TEXT, textBuilder.toString());

                    // Updated last, so currentValue keeps the old value whenever an earlier step
                    // throws.
                    currentValue = newValue;
                }
            }
        }

    };

    private final Model.ModelChangedListener shieldTypeListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            NavSpeedLimitView$ShieldType newType = (NavSpeedLimitView$ShieldType) model.getEnum(NavSpeedLimitView$Attributes.SPEEDLIMIT_SHIELD_TYPE);
            // A null type or the type already in use is ignored. A new type reloads margins and
            // the fallback image from its style.
            if (newType != null && !newType.equals(shieldType)) {
                shieldType = newType;
                int resId = shieldResIds.get(shieldType);
                loadShieldResources(context, resId);
                updateShieldDisplay();
            }
        }
    };

    private final Model.ModelChangedListener stateListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // SELECTED, NORMAL and PRESSED each map to the alpha read from the view attributes;
            // any other value throws.
            final NavSpeedLimitView$State state = (NavSpeedLimitView$State) model.getEnum(NavSpeedLimitView$Attributes.SPEEDLIMIT_STATE);
            switch (state) {
            case SELECTED:
                applyAlpha(selectedAlpha);
                break;
            case NORMAL:
                applyAlpha(normalAlpha);
                break;
            case PRESSED:
                applyAlpha(pressedAlpha);
                break;
            default:
                throw new IllegalStateException("Speedlimit undefined state");
            }
        }
    };

    private final Model.ModelChangedListener shieldImageListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            final String uriString = model.getString(NavSpeedLimitView$Attributes.SPEEDLIMIT_SHIELD_IMAGE);
            // A null URI leaves shieldDrawable unchanged, and so does a malformed one that is
            // caught below. The display is refreshed in every case.
            if (uriString != null) {
                try {
                    shieldDrawable = ResourceUtils.drawableFromUri(context, new URI(uriString));
                } catch (URISyntaxException e) {
                    // keep the current shield
                }
            }
            updateShieldDisplay();
        }
    };

    private final Model.ModelChangedListener shieldShapeListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            updateShieldDisplay();
        }
    };

    private final Model.ModelChangedListener luminanceListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // Only the text color depends on luminance, but the whole style is reapplied with the
            // current value length.
            applyLabelStyle(speedLabel, currentValue.length());
        }
    };

    /**
     * Multipliers on baseTextSize for two- and three-character values. They are 0 when the
     * attribute is absent.
     */
    private float threeDigitScale, twoDigitScale;

    public SigSpeedLimitView(final ViewContext context, final Context androidContext, final AttributeSet attrs,
            final int defStyle) {
        super(context, androidContext, NavSpeedLimitView$Attributes.class);
        createView(SigFrameLayout.class, attrs, defStyle, R.attr.sigSpeedLimitViewStyle, R.layout.sig_speed_limit_view);
        speedLabel = (NavLabel) findInterface(R.id.speedLimitLabel);
        shieldImage = (NavImage) findInterface(R.id.speedLimitShield);
        // defStyleAttr is an inherited field, apparently set by createView. Every dimension, color
        // and id defaults to 0 when missing.
        TypedArray a = androidContext.obtainStyledAttributes(attrs, R.styleable.SigSpeedLimitView, defStyleAttr, 0);

        baseTextSize = a.getDimension(R.styleable.SigSpeedLimitView_textSize, 0);
        textColor = a.getColor(R.styleable.SigSpeedLimitView_textColor, 0);
        shieldLowTextColor = a.getColor(R.styleable.SigSpeedLimitView_shieldLowLuminanceTextColor, 0);
        shieldHighTextColor = a.getColor(R.styleable.SigSpeedLimitView_shieldHighLuminanceTextColor, 0);

        shieldResIds.put(NavSpeedLimitView$ShieldType.NORMAL, a.getResourceId(R.styleable.SigSpeedLimitView_normalShieldStyle, 0));
        shieldResIds.put(NavSpeedLimitView$ShieldType.USA, a.getResourceId(R.styleable.SigSpeedLimitView_usaShieldStyle, 0));
        shieldResIds.put(NavSpeedLimitView$ShieldType.CANADA, a.getResourceId(R.styleable.SigSpeedLimitView_canadaShieldStyle, 0));

        selectedAlpha = a.getInt(R.styleable.SigSpeedLimitView_selectedAlpha, 0);
        pressedAlpha = a.getInt(R.styleable.SigSpeedLimitView_pressedAlpha, 0);
        normalAlpha = a.getInt(R.styleable.SigSpeedLimitView_normalAlpha, 0);

        twoDigitScale = a.getFloat(R.styleable.SigSpeedLimitView_twoDigitTextScale, 0f);
        threeDigitScale = a.getFloat(R.styleable.SigSpeedLimitView_threeDigitTextScale, 0f);

        int padding = a.getDimensionPixelSize(R.styleable.SigSpeedLimitView_padding, 0);
        if (padding != 0) {
            // Padding is applied on all four sides only when non-zero, so a zero value keeps the
            // layout's own padding.
            rootView.setPadding(padding, padding, padding, padding);
        }

        setRtlMarginsEnabled(a.getBoolean(R.styleable.SigSpeedLimitView_rtlMarginsEnabled, false));

        a.recycle();
    }

    /**
     * With no service drawable, margins come from the current shield type's style and the style's
     * fallback image is shown. Otherwise margins come from the style matching the model's shield
     * shape (NORMAL when unset), and the service drawable is shown.
     */
    private void updateShieldDisplay() {
        if (shieldDrawable == null) {
            if (shieldType != null) {
                loadShieldResources(context, shieldResIds.get(shieldType));
            }
            shieldImage.setImageDrawable(fallbackDrawable);
        } else {
            NavSpeedLimitView$ShieldShape shieldShape = (NavSpeedLimitView$ShieldShape) model.getEnum(NavSpeedLimitView$Attributes.SPEEDLIMIT_SHIELD_SHAPE);
            if (shieldShape == null) {
                shieldShape = NavSpeedLimitView$ShieldShape.NORMAL;
            }

            switch (shieldShape) {
            case CANADA:
                // loadShieldResources also replaces fallbackDrawable here, although the service
                // drawable is the one displayed.
                loadShieldResources(context, shieldResIds.get(NavSpeedLimitView$ShieldType.CANADA));
                break;
            case USA:
                loadShieldResources(context, shieldResIds.get(NavSpeedLimitView$ShieldType.USA));
                break;
            default:
                loadShieldResources(context, shieldResIds.get(NavSpeedLimitView$ShieldType.NORMAL));
                break;
            }
            shieldImage.setImageDrawable(shieldDrawable);
        }

        // Update text properties to reflect shield properties.
        applyLabelStyle(speedLabel, currentValue.length());
    }

    /**
     * The resId is treated as a style whose SigSpeedLimitShield attributes supply the fallback
     * drawable and the three bottom margins.
     */
    private void loadShieldResources(final Context context, final int resId) {
        TypedArray a = context.obtainStyledAttributes(resId, R.styleable.SigSpeedLimitShield);
        fallbackDrawable = a.getDrawable(R.styleable.SigSpeedLimitShield_drawable);

        // Read margin information for both fallback and service-provided shield.
        marginShort = a.getDimensionPixelSize(R.styleable.SigSpeedLimitShield_oneDigitBottomMargin, 0);
        marginMedium = a.getDimensionPixelSize(R.styleable.SigSpeedLimitShield_twoDigitBottomMargin, 0);
        marginLong = a.getDimensionPixelSize(R.styleable.SigSpeedLimitShield_threeDigitBottomMargin, 0);
        a.recycle();
    }

    /**
     * A length of 0 or 1 uses baseTextSize unscaled. For example, with baseTextSize 40px and
     * twoDigitScale 0.8, a two-character value gets 32px.
     */
    private void applyLabelStyle(final NavLabel label, final int length) {
        final int margin;
        final float textSize;
        final int gravity;
        // adjust text size according specified scale factors
        switch (length) {
        case 0: // Fall-through intended.
        case 1:
            textSize = baseTextSize;
            break;
        case 2:
            textSize = twoDigitScale * baseTextSize;
            break;
        case 3:
            textSize = threeDigitScale * baseTextSize;
            break;
        default:
            throw new IllegalArgumentException("Invalid speed limit value. Number of digits is (" + length + ")");
        }

        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Plain textColor applies over the fallback image. Over a service image, LOW luminance
        // selects the low color, and any other value, including null, selects the high color.
        if (shieldDrawable == null) {
            label.setTextColor(textColor);
        } else {
            if ((NavSpeedLimitView$ShieldLuminance) model.getEnum(NavSpeedLimitView$Attributes.SPEEDLIMIT_SHIELD_LUMINANCE) == NavSpeedLimitView$ShieldLuminance.LOW) {
                label.setTextColor(shieldLowTextColor);
            } else {
                label.setTextColor(shieldHighTextColor);
            }
        }

        // Adjust layout to reflect current shield; margins and alignment for text.
        switch (length) {
        case 0: // Fall-through intended.
        case 1:
            margin = marginShort;
            break;
        case 2:
            margin = marginMedium;
            break;
        case 3:
            margin = marginLong;
            break;
        default:
            throw new IllegalArgumentException("length is greater than 3");

        }
        // For example, a three-character value with a threeDigitBottomMargin of 6px gets
        // bottom-centered gravity with a 6px margin.
        if (margin == 0) {
            // If there is no margin, center alignment is safe to use.
            gravity = Gravity.CENTER;
        } else {
            // Otherwise, align as close to the bottom as possible.
            gravity = Gravity.BOTTOM | Gravity.CENTER;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) label.getView().getLayoutParams();
        // Layout params are only reassigned when the margin or gravity differs, because
        // setLayoutParams requests a new layout. Null params skip the adjustment.
        if (layoutParams != null && (layoutParams.bottomMargin != margin || layoutParams.gravity != gravity)) {
            layoutParams.gravity = gravity;
            layoutParams.bottomMargin = margin;
            label.getView().setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setModel(Model<NavSpeedLimitView$Attributes> model) {

        // All listeners come off the previous model first, so a swapped-out model no longer drives
        // this view.
        if (this.model != null) {
            this.model.removeModelChangedListeners();
        }
        this.model = model;
        if (this.model != null) {
            this.model.addModelChangedListener(NavSpeedLimitView$Attributes.SPEEDLIMIT_VALUE, valueListener);
            this.model.addModelChangedListener(NavSpeedLimitView$Attributes.SPEEDLIMIT_SHIELD_TYPE,
                    shieldTypeListener);
            this.model.addModelChangedListener(NavSpeedLimitView$Attributes.SPEEDLIMIT_STATE, stateListener);
            this.model.addModelChangedListener(NavSpeedLimitView$Attributes.SPEEDLIMIT_SHIELD_IMAGE, shieldImageListener);
            this.model.addModelChangedListener(NavSpeedLimitView$Attributes.SPEEDLIMIT_SHIELD_SHAPE, shieldShapeListener);
            this.model.addModelChangedListener(NavSpeedLimitView$Attributes.SPEEDLIMIT_SHIELD_LUMINANCE, luminanceListener);
        }

    }

}
