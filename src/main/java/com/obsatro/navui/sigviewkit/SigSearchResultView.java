/*
 * Binds one search result row to a Model of NavSearchResultView attributes: two image views,
 * primary and secondary labels, a flag image and tertiary label held in a stub that is inflated on
 * first use, and two quantity views. setModel registers one listener per attribute group and gives
 * each child view a filtered model that maps its own attribute to the row's. Each listener updates
 * visibility or style, and most then call updateLayout, which rewires RelativeLayout rules from
 * what is currently visible. Image URIs are resolved through the view context's
 * DrawableUriResolver, and the callbacks feed setImage. For none-found result types, the highlight
 * text becomes spanned text with inline icons, is stored back as the primary text, and the row
 * background fades from a start color to an end color and back.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.obsatro.navui.appkit.SearchScreen$ResultItemType;
import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavQuantity;
import com.obsatro.navui.controlport.NavTypeface;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigRelativeLayout;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.DrawableUriResolver;
import com.obsatro.navui.viewkit.DrawableUriResolver.SizeHint;
import com.obsatro.navui.viewkit.DrawableUriResolver.StyleHint;
import com.obsatro.navui.viewkit.DrawableUriResolver.Usage;
import com.obsatro.navui.viewkit.NavSearchResultView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * A single row of a search result list. It renders the result image as well as the associated texts (primary,
 * secondary, tertiary and sub texts).
 */
public class SigSearchResultView extends SigView<NavSearchResultView.Attributes> implements NavSearchResultView {

    /**
     * Found in the constructor; its text comes from PRIMARY_TEXT through the filtered model set in
     * setModel, and resultTypeListener also switches its max lines and typeface.
     */
    NavLabel primaryLabel = null;
    NavLabel secondaryLabel = null;
    /**
     * These two stay null until the stub is inflated by imageFlagListener or tertiaryTextListener,
     * so updateLayout null-checks both.
     */
    NavImage flagImage = null;
    NavLabel tertiaryLabel = null;
    /**
     * Found in the constructor and fed unit/value pairs by setModel; their visibility is driven by
     * the two sub-text listeners.
     */
    NavQuantity subTextQuantity = null;
    NavQuantity secondarySubTextQuantity = null;

    /**
     * Found lazily under R.id.kn by getImage and cached; not looked up in the constructor.
     */
    private NavImage providerLogoImage = null;
    /**
     * Found lazily under R.id.kr by getProviderLogo and cached; updateLayout reads its visibility.
     */
    private NavImage primaryImage;

    /**
     * Container of the flag image and the tertiary label; only set once the stub holding them is inflated.
     */
    ViewGroup textContainer = null;

    /**
     * Text color for the secondary label; 0 keeps the default color.
     */
    final int secondaryTextColor;

    /**
     * Text color for the tertiary label; 0 keeps the default color.
     */
    final int tertiaryTextColor;

    /**
     * Default number of lines for the top-level (primary) label.
     */
    final int defaultPrimaryMaxLines;

    /**
     * Default typeface for the top-level (primary) label.
     */
    final NavTypeface defaultTypeface;

    /**
     * The vertical offset for the highlight icon spans.
     */
    float highlightOffset = 0.0f;

    /**
     * Background color for the starting of the highlight animation.
     */
    final int highlightStartColor;

    /**
     * Background color for the end of the highlight animation.
     */
    final int highlightEndColor;

    /**
     * Length of the animation sequence.
     */
    final int transitionDuration;

    /**
     * Created in the constructor and posted only after highlightTransition exists, so its run()
     * never sees a null transition.
     */
    Runnable reverseTransitionRunnable = null;

    /**
     * Two-layer transition from highlightStartColor to highlightEndColor, built on the first
     * highlight and reused for every later one.
     */
    TransitionDrawable highlightTransition = null;

    /**
     * The style hint to use to resolve drawable uris for this view.
     */
    private StyleHint styleHint = StyleHint.LIGHT_COLOR;

    /**
     * Reacts to RESULT_TYPE, HIGHLIGHT_TEXT and the four icon attributes. Types other than
     * none-found are ignored. A none-found type with no highlight text cancels a pending reverse
     * fade and clears the background. Otherwise, when both icon descriptions and both resource ids
     * are present, it builds spanned text, stores it as PRIMARY_TEXT and starts the background
     * animation.
     */
    private final ModelChangedListener highlightListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // A null type fails both none-found comparisons below, so it takes the no-op branch.
            SearchScreen$ResultItemType type = (SearchScreen$ResultItemType) model.getEnum(Attributes.RESULT_TYPE);
            String text = model.getString(Attributes.HIGHLIGHT_TEXT);
            if ((type != SearchScreen$ResultItemType.ADDRESS_NONE_FOUND) && (type != SearchScreen$ResultItemType.POI_NONE_FOUND)) {
                // Only none-found results are highlighted
            } else if (text == null) {
                // Removing a runnable that is not queued has no effect, so this also works before
                // any highlight has run.
                getView().removeCallbacks(reverseTransitionRunnable);
                rootView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                String icon1Description = model.getString(Attributes.HIGHLIGHT_ICON1_TEXT);
                Integer icon1 = model.getInt(Attributes.HIGHLIGHT_ICON1_RESOURCE_ID);
                String icon2Description = model.getString(Attributes.HIGHLIGHT_ICON2_TEXT);
                Integer icon2 = model.getInt(Attributes.HIGHLIGHT_ICON2_RESOURCE_ID);
                // With any of the four missing, nothing is stored and no animation starts.
                if (icon1Description == null || icon1 == null || icon2Description == null || icon2 == null) {
                    // Both the icon information and text description are required
                    // else fall thru and don't do any formatting
                } else {
                    int icon1Resource = icon1.intValue();
                    int icon2Resource = icon2.intValue();
                    SpannableString formattedText = new SpannableString(text);
                    // indexOf finds only the first occurrence. For example, text "Tap X to go"
                    // with description "X" gives index 4, so the spans cover 4..5; a description
                    // not in the text (-1) just skips this icon.
                    int startIconTextIndex = text.indexOf(icon1Description);
                    if (startIconTextIndex != -1) {
                        // We will modify the drawables -- make a mutable instance via a copy.
                        Drawable drawable1 = context.getResources().getDrawable(icon1Resource).getConstantState()
                                .newDrawable().mutate();
                        // The span draws within these bounds, so the icon is given its intrinsic
                        // width and height.
                        drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
                        // The vertical offset is negated and truncated to int; for example,
                        // highlightOffset 3.7 px becomes -3.
                        ImageTextSpan span1 = new ImageTextSpan(context, drawable1, icon1Description,
                                (int) -highlightOffset, 0);
                        span1.setBold(true);
                        formattedText.setSpan(span1, startIconTextIndex,
                                startIconTextIndex + icon1Description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Set line height to image height
                        formattedText.setSpan(new AbsoluteLineHeightSpan(drawable1.getIntrinsicHeight()),
                                startIconTextIndex, startIconTextIndex + icon1Description.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Searched independently of the first icon, so either icon can be present
                    // without the other.
                    int startLanguageTextIndex = text.indexOf(icon2Description);
                    if (startLanguageTextIndex != -1) {
                        int textAccentColor = Theme.getColor(context, R.attr.V, 0);
                        // We will modify the drawables -- make a mutable instance via a copy.
                        Drawable drawable2 = context.getResources().getDrawable(icon2Resource).getConstantState()
                                .newDrawable().mutate();
                        drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
                        ImageTextSpan span2 = new ImageTextSpan(context, drawable2, icon2Description,
                                (int) -highlightOffset, 0);
                        span2.setBold(true);
                        // Only the second span gets the theme accent color; both are bold.
                        span2.setAccentColor(textAccentColor);
                        formattedText.setSpan(span2, startLanguageTextIndex,
                                startLanguageTextIndex + icon2Description.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Set line height to image height
                        formattedText.setSpan(new AbsoluteLineHeightSpan(drawable2.getIntrinsicHeight()),
                                startLanguageTextIndex, startLanguageTextIndex + icon2Description.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // From here on, listeners on PRIMARY_TEXT see a non-null value, so
                    // primaryTextListener takes its visibility-only branch rather than formatting
                    // again.
                    model.putCharSequence(Attributes.PRIMARY_TEXT, formattedText);

                    // Animate rectangle shape background.
                    if (highlightTransition == null) { // Will create this only once.
                        // Layer 0 is the start color and layer 1 the end color; startTransition
                        // fades from layer 0 to layer 1.
                        Drawable[] layers = new Drawable[2];
                        ColorDrawable startDrawable = new ColorDrawable(highlightStartColor);
                        ColorDrawable endDrawable = new ColorDrawable(highlightEndColor);
                        layers[0] = startDrawable;
                        layers[1] = endDrawable;
                        highlightTransition = new TransitionDrawable(layers);
                    }

                    // The forward fade lasts transitionDuration ms and the reverse is posted with
                    // the same delay. With 300 ms, the row reaches the end color at 300 ms and is
                    // back at the start color at 600 ms. A new highlight first removes the pending
                    // reverse so it cannot cut into the fresh forward fade.
                    TransitionDrawable transition = highlightTransition;
                    // Padding is read before the background is replaced and re-applied right
                    // after, so the row keeps its insets whatever the new background does to
                    // padding.
                    int rightPadding = rootView.getPaddingRight();
                    int leftPadding = rootView.getPaddingLeft();
                    int topPadding = rootView.getPaddingTop();
                    int bottomPadding = rootView.getPaddingBottom();
                    rootView.setBackgroundDrawable(transition);
                    rootView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

                    // Cancel any previous reverse transitions.
                    getView().removeCallbacks(reverseTransitionRunnable);
                    // Start forward transition.
                    highlightTransition.startTransition(transitionDuration);
                    // Schedule reverse transition.
                    getView().postDelayed(reverseTransitionRunnable, transitionDuration);
                }
            }
        }
    };

    /**
     * Restyles the primary label by result type. None-found types get at most 4 lines and the
     * REGULAR typeface; any other type, or a null type, restores the max lines and typeface
     * captured in the constructor. Each setter runs only when the value differs.
     */
    private final ModelChangedListener resultTypeListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            int maxLines;
            NavTypeface type;

            SearchScreen$ResultItemType resultItem = (SearchScreen$ResultItemType) model.getEnum(Attributes.RESULT_TYPE);
            boolean defaultStyle = true;
            if (resultItem != null) {
                switch (resultItem) {
                    case POI_NONE_FOUND:
                        // fall through
                    case ADDRESS_NONE_FOUND:
                        defaultStyle = false;
                        maxLines = primaryLabel.getMaxLines();
                        if (maxLines != 4) {
                            primaryLabel.setMaxLines(4);
                        }
                        type = primaryLabel.getNavTypeface();
                        if (!type.equals(NavTypeface.REGULAR)) {
                            primaryLabel.setNavTypeface(NavTypeface.REGULAR);
                        }
                        break;
                    default:
                }
            }
            if (defaultStyle) {
                maxLines = primaryLabel.getMaxLines();
                if (maxLines != defaultPrimaryMaxLines) {
                    primaryLabel.setMaxLines(defaultPrimaryMaxLines);
                }
                type = primaryLabel.getNavTypeface();
                if (!type.equals(defaultTypeface)) {
                    primaryLabel.setNavTypeface(defaultTypeface);
                }
            }
        }
    };

    /**
     * A non-null drawable from the model is shown at once. A null one falls back to resolving
     * IMAGE_URI; if that is null too, the image is cleared and made INVISIBLE so it still keeps
     * its space.
     */
    private final ModelChangedListener imageDrawableListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            Drawable drawable = (Drawable) model.getObject(NavSearchResultView.Attributes.IMAGE_DRAWABLE);
            if (drawable == null) {
                String uri = model.getString(NavSearchResultView.Attributes.IMAGE_URI);
                if (uri != null) {
                    // The resolved drawable goes to getImage's view with no attribute fallback.
                    resolveDrawable(uri, new SetImageResolvedDrawableListener());
                } else {
                    setImage(getImage(), null, null, View.INVISIBLE);
                }
            } else {
                setImage(getImage(), drawable, null, View.INVISIBLE);
            }
        }
    };

    /**
     * A new URI is resolved with a listener that falls back to the drawable stored under
     * IMAGE_DRAWABLE if the resolver yields null. Without a URI, the same fallback is applied at
     * once.
     */
    private final ModelChangedListener imageUriListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            String uri = model.getString(NavSearchResultView.Attributes.IMAGE_URI);
            if (uri != null) {
                resolveDrawable(uri, new ApplyNewUriToImageResolvedDrawableListener(getImage(),
                        NavSearchResultView.Attributes.IMAGE_DRAWABLE, View.INVISIBLE));
            } else {
                setImage(getImage(), null, NavSearchResultView.Attributes.IMAGE_DRAWABLE, View.INVISIBLE);
            }
            // updateLayout does not read this image's visibility, only that of the labels, the
            // quantities, the stub views and getProviderLogo's view.
            updateLayout();
        }
    };

    /**
     * The same URI flow for getProviderLogo's view, with no drawable attribute to fall back on.
     * GONE is the empty state, so updateLayout anchors the primary label against this view only
     * while it is shown.
     */
    private final ModelChangedListener providerLogoListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            String uri = model.getString(NavSearchResultView.Attributes.PROVIDER_LOGO_IMAGE_URI);
            if (uri != null) {
                resolveDrawable(uri, new ApplyNewUriToImageResolvedDrawableListener(getProviderLogo(), null,
                        View.GONE));
            } else {
                setImage(getProviderLogo(), null, null, View.GONE);
            }
            updateLayout();
        }
    };

    /**
     * When PRIMARY_TEXT is null, it runs the same highlight formatting as highlightListener, which
     * may store spanned text back into PRIMARY_TEXT, and forces the primary label VISIBLE. A
     * non-null value only sets visibility. Either way, the layout is refreshed.
     */
    private final ModelChangedListener primaryTextListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            CharSequence primaryTextFormatted = model.getCharSequence(NavSearchResultView.Attributes.PRIMARY_TEXT);
            if (primaryTextFormatted == null) { // If formatted text is not available then do the plain highlighting.
                SearchScreen$ResultItemType type = (SearchScreen$ResultItemType) model.getEnum(Attributes.RESULT_TYPE);
                String text = model.getString(NavSearchResultView.Attributes.HIGHLIGHT_TEXT);
                if ((type != SearchScreen$ResultItemType.ADDRESS_NONE_FOUND) && (type != SearchScreen$ResultItemType.POI_NONE_FOUND)) {
                    // Only none-found results are highlighted
                } else if (text == null) {
                    getView().removeCallbacks(reverseTransitionRunnable);
                    rootView.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    String icon1Description = model.getString(Attributes.HIGHLIGHT_ICON1_TEXT);
                    Integer icon1 = model.getInt(Attributes.HIGHLIGHT_ICON1_RESOURCE_ID);
                    String icon2Description = model.getString(Attributes.HIGHLIGHT_ICON2_TEXT);
                    Integer icon2 = model.getInt(Attributes.HIGHLIGHT_ICON2_RESOURCE_ID);
                    if (icon1Description == null || icon1 == null || icon2Description == null || icon2 == null) {
                        // Both the icon information and text description are required
                        // else fall thru and don't do any formatting
                    } else {
                        int icon1Resource = icon1.intValue();
                        int icon2Resource = icon2.intValue();
                        // Span building, the background animation and reverse scheduling below
                        // match highlightListener step for step; keep the two in step when
                        // changing either.
                        SpannableString formattedText = new SpannableString(text);
                        int startIconTextIndex = text.indexOf(icon1Description);
                        if (startIconTextIndex != -1) {
                            // We will modify the drawables -- make a mutable instance via a copy.
                            Drawable drawable1 = context.getResources().getDrawable(icon1Resource).getConstantState()
                                    .newDrawable().mutate();
                            drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
                            ImageTextSpan span1 = new ImageTextSpan(context, drawable1, icon1Description,
                                    (int) -highlightOffset, 0);
                            span1.setBold(true);
                            formattedText.setSpan(span1, startIconTextIndex,
                                    startIconTextIndex + icon1Description.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Set line height to image height
                            formattedText.setSpan(new AbsoluteLineHeightSpan(drawable1.getIntrinsicHeight()),
                                    startIconTextIndex, startIconTextIndex + icon1Description.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        int startLanguageTextIndex = text.indexOf(icon2Description);
                        if (startLanguageTextIndex != -1) {
                            int textAccentColor = Theme.getColor(context, R.attr.V, 0);
                            // We will modify the drawables -- make a mutable instance via a copy.
                            Drawable drawable2 = context.getResources().getDrawable(icon2Resource).getConstantState()
                                    .newDrawable().mutate();
                            drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
                            ImageTextSpan span2 = new ImageTextSpan(context, drawable2, icon2Description,
                                    (int) -highlightOffset, 0);
                            span2.setBold(true);
                            span2.setAccentColor(textAccentColor);
                            formattedText.setSpan(span2, startLanguageTextIndex,
                                    startLanguageTextIndex + icon2Description.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Set line height to image height
                            formattedText.setSpan(new AbsoluteLineHeightSpan(drawable2.getIntrinsicHeight()),
                                    startLanguageTextIndex, startLanguageTextIndex + icon2Description.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        model.putCharSequence(Attributes.PRIMARY_TEXT, formattedText);

                        // Animate rectangle shape background.
                        if (highlightTransition == null) { // Will create this only once.
                            Drawable[] layers = new Drawable[2];
                            ColorDrawable startDrawable = new ColorDrawable(highlightStartColor);
                            ColorDrawable endDrawable = new ColorDrawable(highlightEndColor);
                            layers[0] = startDrawable;
                            layers[1] = endDrawable;
                            highlightTransition = new TransitionDrawable(layers);
                        }

                        TransitionDrawable transition = highlightTransition;
                        int rightPadding = rootView.getPaddingRight();
                        int leftPadding = rootView.getPaddingLeft();
                        int topPadding = rootView.getPaddingTop();
                        int bottomPadding = rootView.getPaddingBottom();
                        rootView.setBackgroundDrawable(transition);
                        rootView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

                        // Cancel any previous reverse transitions.
                        getView().removeCallbacks(reverseTransitionRunnable);
                        // Start forward transition.
                        highlightTransition.startTransition(transitionDuration);
                        // Schedule reverse transition.
                        getView().postDelayed(reverseTransitionRunnable, transitionDuration);
                    }
                }
                // Set VISIBLE even when no formatted text was produced, so updateLayout counts the
                // row as having primary text.
                ViewUtil.setViewVisibility(primaryLabel.getView(), View.VISIBLE);
            } else {
                // An empty sequence hides the label: "" gives GONE and "Cafe" gives VISIBLE.
                ViewUtil.setViewVisibility(primaryLabel.getView(), TextUtils.isEmpty(primaryTextFormatted)
                        ? View.GONE : View.VISIBLE);
            }
            updateLayout();
        }
    };

    private final ModelChangedListener primaryMaxLinesListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // A null limit leaves the current one, whether that is the constructor default or one
            // set by resultTypeListener.
            Integer lines = model.getInt(NavSearchResultView.Attributes.PRIMARY_TEXT_MAX_LINES);
            if (lines != null) {
                primaryLabel.setMaxLines(lines);
                updateLayout();
            }
        }
    };

    private final ModelChangedListener secondaryTextListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // Visibility follows the text, GONE when it is null or empty. The styled color is
            // applied only when the style supplied a non-zero one, and it is re-applied on every
            // change.
            CharSequence text = model.getCharSequence(NavSearchResultView.Attributes.SECONDARY_TEXT);
            ViewUtil.setViewVisibility(secondaryLabel.getView(), TextUtils.isEmpty(text) ? View.GONE
                    : View.VISIBLE);
            if (secondaryTextColor != 0) {
                secondaryLabel.setTextColor(secondaryTextColor);
            }
            updateLayout();
        }
    };

    private final ModelChangedListener secondaryMaxLinesListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // Same rule as the primary limit: null keeps whatever the secondary label already has.
            Integer lines = model.getInt(NavSearchResultView.Attributes.SECONDARY_TEXT_MAX_LINES);
            if (lines != null) {
                secondaryLabel.setMaxLines(lines);
                updateLayout();
            }
        }
    };

    /**
     * The first call inflates the stub and binds the tertiary label's TEXT to TERTIARY_TEXT. Both
     * stub views are assigned together, so tertiaryTextListener's null check then finds them set
     * and does not inflate again.
     */
    private final ModelChangedListener imageFlagListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            if (flagImage == null) {
                ((ViewStub) rootView.findViewById(R.id.km)).inflate();
                flagImage = findInterface(R.id.kk);
                tertiaryLabel = findInterface(R.id.kv);
                textContainer = (ViewGroup) rootView.findViewById(R.id.kl);
                tertiaryLabel.setModel(Model.filter(model,
                        Model.map(NavLabel.Attributes.TEXT, Attributes.TERTIARY_TEXT)));
            }
            Integer flagId = model.getInt(Attributes.IMAGE_FLAG_ID);
            // Both 0 and null mean no flag and hide the image; any other value is used as a
            // drawable resource id.
            if (flagId == null || flagId == 0) {
                ViewUtil.setViewVisibility(flagImage.getView(), View.GONE);
            } else {
                ViewUtil.setViewVisibility(flagImage.getView(), View.VISIBLE);
                flagImage.setImageResource(flagId.intValue());
            }
            updateLayout();
        }
    };

    /**
     * The same lazy inflation as imageFlagListener, guarded by tertiaryLabel instead, so whichever
     * attribute changes first inflates the stub.
     */
    private final ModelChangedListener tertiaryTextListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            if (tertiaryLabel == null) {
                ((ViewStub) rootView.findViewById(R.id.km)).inflate();
                flagImage = findInterface(R.id.kk);
                tertiaryLabel = findInterface(R.id.kv);
                textContainer = (ViewGroup) rootView.findViewById(R.id.kl);
                tertiaryLabel.setModel(Model.filter(model,
                        Model.map(NavLabel.Attributes.TEXT, Attributes.TERTIARY_TEXT)));
            }
            CharSequence text = model.getCharSequence(Attributes.TERTIARY_TEXT);
            ViewUtil.setViewVisibility(tertiaryLabel.getView(), TextUtils.isEmpty(text) ? View.GONE
                    : View.VISIBLE);
            // A zero color from the style means the label keeps its default color.
            if (tertiaryTextColor != 0) {
                tertiaryLabel.setTextColor(tertiaryTextColor);
            }
            updateLayout();
        }
    };

    /**
     * Registered for both SUB_TEXT_VALUE and SUB_TEXT_UNIT. The quantity is hidden only when both
     * are null or empty; for example, value "5" with no unit still shows it.
     */
    private final ModelChangedListener subTextListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            String value = model.getString(Attributes.SUB_TEXT_VALUE);
            String unit = model.getString(Attributes.SUB_TEXT_UNIT);
            if (TextUtils.isEmpty(value) && TextUtils.isEmpty(unit)) {
                ViewUtil.setViewVisibility(subTextQuantity.getView(), View.GONE);
            } else {
                ViewUtil.setViewVisibility(subTextQuantity.getView(), View.VISIBLE);
            }
            updateLayout();
        }
    };

    private final ModelChangedListener secondarySubTextListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            String secondaryValue = model.getString(NavSearchResultView.Attributes.SECONDARY_SUB_TEXT_VALUE);
            String secondaryUnit = model.getString(NavSearchResultView.Attributes.SECONDARY_SUB_TEXT_UNIT);
            // Same rule for the secondary pair: hidden only when both value and unit are null or
            // empty.
            if (TextUtils.isEmpty(secondaryValue) && TextUtils.isEmpty(secondaryUnit)) {
                ViewUtil.setViewVisibility(secondarySubTextQuantity.getView(), View.GONE);
            } else {
                ViewUtil.setViewVisibility(secondarySubTextQuantity.getView(), View.VISIBLE);
            }
            updateLayout();
        }
    };

    /**
     * Constructor as required from SigView.
     * 
     * @param vctx
     *            {@link ViewContext} to use in this view.
     * @param ctx
     *            {@link Context} Android context to use.
     * @param attrs
     *            {@link AttributeSet} from XML.
     * @param defStyle
     *            Style Resource ID to use.
     */
    public SigSearchResultView(ViewContext vctx, Context ctx, AttributeSet attrs, int defStyle) {
        // createView must run before the findInterface lookups below, which search the view it
        // creates.
        super(vctx, ctx, Attributes.class);
        createView(SigRelativeLayout.class, attrs, defStyle, R.attr.ux, R.layout.aD);
        // Stub gets inflated on demand
        primaryLabel = findInterface(R.id.kq);
        secondaryLabel = findInterface(R.id.kt);
        subTextQuantity = findInterface(R.id.ku);
        secondarySubTextQuantity = findInterface(R.id.ks);

        // Uniform padding from the theme, if any
        int globalPadding = Theme.getDimensionPixelSize(ctx, R.attr.Z, 0);
        // A theme value of 0 means no override, so the layout's own padding stays.
        if (globalPadding != 0) {
            rootView.setPadding(globalPadding, globalPadding, globalPadding, globalPadding);
        }

        // Captured before any model is set; these are the values resultTypeListener restores for
        // rows that are not none-found.
        defaultPrimaryMaxLines = primaryLabel.getMaxLines();
        defaultTypeface = primaryLabel.getNavTypeface();
        TypedArray array = ctx.obtainStyledAttributes(attrs, R.styleable.mg, defStyleAttr, 0);
        // nothing set for these colors means: keep the default colors
        secondaryTextColor = array.getColor(R.styleable.mn, 0);
        tertiaryTextColor = array.getColor(R.styleable.mo, 0);
        // RTL support follows the style attribute and is off when unset.
        setRtlEnabled(array.getBoolean(R.styleable.mm, false));
        // Unset highlight attributes default to 0: no offset, transparent colors for both layers,
        // and a zero-length fade whose reverse is posted with no delay.
        highlightOffset = array.getDimension(R.styleable.ml, 0.0f);
        highlightStartColor = array.getColor(R.styleable.mh, 0);
        highlightEndColor = array.getColor(R.styleable.mi, 0);
        transitionDuration = array.getInteger(R.styleable.mk, 0);
        // Reverses the fade over the same duration as the forward fade.
        reverseTransitionRunnable = new Runnable() {
            @Override
            public void run() {
                highlightTransition.reverseTransition(transitionDuration);
            }
        };

        // The style value is an ordinal into StyleHint. When unset, the current ordinal is
        // returned; an out-of-range value such as -1 or values().length is ignored, leaving
        // LIGHT_COLOR.
        final int styleHintOrdinal = array.getInt(R.styleable.mj, styleHint.ordinal());
        if (styleHintOrdinal >= 0 && styleHintOrdinal < StyleHint.values().length) {
            styleHint = StyleHint.values()[styleHintOrdinal];
        }

        // Every read from the TypedArray happens above this call, so nothing touches it after
        // recycling.
        array.recycle();
    }

    /**
     * Finds the view under R.id.kn on first use and caches it; imageDrawableListener,
     * imageUriListener and SetImageResolvedDrawableListener target it.
     */
    final NavImage getImage() {
        if (providerLogoImage == null) {
            providerLogoImage = findInterface(R.id.kn);
        }
        return providerLogoImage;
    }

    /**
     * Finds the view under R.id.kr on first use and caches it; providerLogoListener and
     * updateLayout use it.
     */
    final NavImage getProviderLogo() {
        if (primaryImage == null) {
            primaryImage = findInterface(R.id.kr);
        }
        return primaryImage;
    }

    /**
     * Null and non-animated drawables fail the instanceof check, so setImage can pass both the old
     * and new drawables without checking them.
     */
    private static void animateDrawable(Drawable d, boolean start) {
        if (d instanceof AnimationDrawable) {
            AnimationDrawable ad = (AnimationDrawable) d;
            if (start) {
                ad.setVisible(false, true);
                ad.start();
            } else {
                ad.stop();
            }
        }
    }

    /**
     * A null URI resolves nothing and the listener is never called, so callers handle null
     * themselves. Every lookup uses the style hint read in the constructor, the standard icon size
     * and UI usage.
     */
    private void resolveDrawable(final String uri, final DrawableUriResolver.ResolvedDrawableListener listener) {
        if (uri != null) {
            getViewContext().getDrawableUriResolver().resolveDrawableUri(rootView.getContext(), uri, styleHint,
                    SizeHint.STANDARD_ICON_SIZE, Usage.UI, listener);
        }
    }

    /**
     * When drawable is null and attrs is given, the drawable stored in the model under attrs is
     * used instead. The view is VISIBLE when it has a drawable and takes the given visibility
     * otherwise. The old drawable's animation is stopped and the new one's started, so a replaced
     * animated icon does not keep running.
     */
    final void setImage(NavImage image, Drawable drawable, Attributes attrs, int visibility) {
        if ((drawable == null) && (attrs != null)) {
            drawable = (Drawable) model.getObject(attrs);
        }

        // Read before the replacement so the old drawable can still be stopped afterwards.
        Drawable oldDrawable = image.getImageDrawable();
        image.setImageDrawable(drawable);
        ViewUtil.setViewVisibility(image.getView(), drawable != null ? View.VISIBLE : visibility);
        animateDrawable(oldDrawable, false);
        animateDrawable(drawable, true);
    }

    /**
     * Stores the model. If it is non-null, registers each listener for its attributes and gives
     * each child view a filtered model whose own attribute reads the row's; for example, the
     * primary label's TEXT reads PRIMARY_TEXT. A null model registers nothing and leaves the child
     * models as they were.
     */
    @Override
    public void setModel(Model<Attributes> model) {
        this.model = model;
        if (this.model != null) {
            this.model.addModelChangedListener(Attributes.RESULT_TYPE, resultTypeListener);
            this.model.addModelChangedListener(Attributes.IMAGE_DRAWABLE, imageDrawableListener);
            this.model.addModelChangedListener(Attributes.IMAGE_URI, imageUriListener);
            this.model.addModelChangedListener(Attributes.PROVIDER_LOGO_IMAGE_URI, providerLogoListener);
            this.model.addModelChangedListener(Attributes.PRIMARY_TEXT, primaryTextListener);
            this.model.addModelChangedListener(Attributes.PRIMARY_TEXT_MAX_LINES, primaryMaxLinesListener);
            this.model.addModelChangedListener(Attributes.SECONDARY_TEXT, secondaryTextListener);
            this.model.addModelChangedListener(Attributes.SECONDARY_TEXT_MAX_LINES, secondaryMaxLinesListener);
            this.model.addModelChangedListener(Attributes.IMAGE_FLAG_ID, imageFlagListener);
            this.model.addModelChangedListener(Attributes.TERTIARY_TEXT, tertiaryTextListener);
            this.model.addModelChangedListener(Attributes.SUB_TEXT_VALUE, subTextListener);
            this.model.addModelChangedListener(Attributes.SUB_TEXT_UNIT, subTextListener);
            this.model.addModelChangedListener(Attributes.SECONDARY_SUB_TEXT_UNIT, secondarySubTextListener);
            this.model.addModelChangedListener(Attributes.SECONDARY_SUB_TEXT_VALUE, secondarySubTextListener);
            this.model.addModelChangedListener(Attributes.HIGHLIGHT_TEXT, highlightListener);
            // RESULT_TYPE also drives resultTypeListener, so both listeners run on a type change.
            this.model.addModelChangedListener(Attributes.RESULT_TYPE, highlightListener);
            this.model.addModelChangedListener(Attributes.HIGHLIGHT_ICON1_TEXT, highlightListener);
            this.model.addModelChangedListener(Attributes.HIGHLIGHT_ICON2_TEXT, highlightListener);
            this.model.addModelChangedListener(Attributes.HIGHLIGHT_ICON1_RESOURCE_ID, highlightListener);
            this.model.addModelChangedListener(Attributes.HIGHLIGHT_ICON2_RESOURCE_ID, highlightListener);
            // tertiaryLabel is not bound here; it gets its model when the stub is inflated.
            primaryLabel.setModel(Model.filter(this.model,
                    Model.map(NavLabel.Attributes.TEXT, Attributes.PRIMARY_TEXT)));
            secondaryLabel.setModel(Model.filter(this.model,
                    Model.map(NavLabel.Attributes.TEXT, Attributes.SECONDARY_TEXT)));
            subTextQuantity.setModel(Model.filter(this.model,
                    Model.map(NavQuantity.Attributes.UNIT, Attributes.SUB_TEXT_UNIT),
                    Model.map(NavQuantity.Attributes.VALUE, Attributes.SUB_TEXT_VALUE)));
            secondarySubTextQuantity.setModel(Model.filter(this.model,
                    Model.map(NavQuantity.Attributes.UNIT, Attributes.SECONDARY_SUB_TEXT_UNIT),
                    Model.map(NavQuantity.Attributes.VALUE, Attributes.SECONDARY_SUB_TEXT_VALUE)));
        }
    }

    /**
     * Does nothing until the stub is inflated, so until then the layout file's own rules stand.
     * Once it is inflated, each call re-derives three anchors from current visibility, so it must
     * run after any visibility change.
     */
    final void updateLayout() {
        if (textContainer != null) { // Is the stub already inflated?
            boolean hasPrimaryText = ViewUtil.isVisible(primaryLabel.getView());
            boolean hasSecondaryText = ViewUtil.isVisible(secondaryLabel.getView());
            boolean hasSymbol = (tertiaryLabel != null && ViewUtil.isVisible(tertiaryLabel.getView()))
                    || (flagImage != null && ViewUtil.isVisible(flagImage.getView()));
            boolean hasSubText = ViewUtil.isVisible(subTextQuantity.getView());
            boolean hasSecondarySubText = ViewUtil.isVisible(secondarySubTextQuantity.getView());
            boolean hasProviderLogo = ViewUtil.isVisible(getProviderLogo().getView());
            // The container goes below the primary label only when the primary is shown, the
            // secondary is hidden and the flag or tertiary is shown; otherwise it goes below the
            // secondary. For example, with the secondary GONE and the flag shown, no gap is left
            // for the missing secondary.
            if (hasPrimaryText && !hasSecondaryText && hasSymbol) {
                addLayoutRule(textContainer, RelativeLayout.BELOW, R.id.kq);
            } else {
                addLayoutRule(textContainer, RelativeLayout.BELOW, R.id.kt);
            }

            // The primary label extends up to getProviderLogo's view when there is no sub text and
            // that view is visible; otherwise it stops at the sub-text quantity.
            if (hasPrimaryText && !hasSubText && hasProviderLogo) {
                addLayoutRule(primaryLabel.getView(), RelativeLayout.LEFT_OF, R.id.kr);
            } else {
                addLayoutRule(primaryLabel.getView(), RelativeLayout.LEFT_OF, R.id.ku);
            }

            // When the secondary sub text is visible, the secondary label's existing rule is kept
            // as it is.
            if (hasSecondaryText && !hasSecondarySubText) {
                addLayoutRule(secondaryLabel.getView(), RelativeLayout.LEFT_OF, R.id.ks);
            }
        }
    }

    /**
     * Rewrites the rule only when the anchor differs, avoiding setLayoutParams and the layout pass
     * it requests when nothing changed. The view's params must be RelativeLayout.LayoutParams, or
     * the cast fails.
     */
    private static void addLayoutRule(View view, int verb, int anchor) {
        LayoutParams mutablePrimaryViewParams = (LayoutParams) view.getLayoutParams();
        if (mutablePrimaryViewParams.getRules()[verb] != anchor) {
            mutablePrimaryViewParams.addRule(verb, anchor);
            view.setLayoutParams(mutablePrimaryViewParams);
        }
    }

    /**
     * The resolved drawable goes to getImage's view; a null result leaves it empty and INVISIBLE.
     */
    private final class SetImageResolvedDrawableListener implements DrawableUriResolver.ResolvedDrawableListener {
        @Override
        public void onResolvedDrawable(Drawable drawable) {
            setImage(getImage(), drawable, null, View.INVISIBLE);
        }
    }

    /**
     * Carries the target image, fallback attribute and empty-state visibility into the resolver
     * callback, so setImage can fall back to the model's drawable under attributes, or use nothing
     * when attributes is null.
     */
    private final class ApplyNewUriToImageResolvedDrawableListener implements
            DrawableUriResolver.ResolvedDrawableListener {
        private final NavImage image;
        private final Attributes attributes;
        private final int fallbackVisibility;

        public ApplyNewUriToImageResolvedDrawableListener(final NavImage image, final Attributes attributes,
                final int fallbackVisibility) {
            this.image = image;
            this.attributes = attributes;
            this.fallbackVisibility = fallbackVisibility;
        }

        @Override
        public void onResolvedDrawable(Drawable drawable) {
            setImage(image, drawable, attributes, fallbackVisibility);
        }
    }
}
