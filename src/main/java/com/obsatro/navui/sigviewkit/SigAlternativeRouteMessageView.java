/*
 * Shows a route-bar message offering an alternative route, with an optional icon, a
 * time-difference label, a question and accept and reject buttons. The constructor inflates the
 * layout, reads icon and size styling and looks up the child controls. setModel then binds the
 * labels and buttons to filtered views of the same model and registers change listeners. The icon,
 * time-difference, response-type and locked-mode listeners switch child visibility, and locked
 * mode hides every button whatever the response type. Accept and reject clicks are relayed to
 * every LISTENER callback on the model.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigRelativeLayout;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.NavAlternativeRouteMessageView;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.Iterator;

/**
 * The implementation of {@link NavAlternativeRouteMessageView} interface.
 */
public class SigAlternativeRouteMessageView extends SigBaseRouteBarView<NavAlternativeRouteMessageView.Attributes> implements SigBaseRouteBarView$WideRouteBar, NavAlternativeRouteMessageView {

    /**
     * Child controls found in the inflated layout by the constructor; asrAcceptButton replaces
     * acceptButton when the response type is ASR, and the two share one model.
     */
    NavButton               rejectButton    = null;
    NavButton               acceptButton    = null;
    NavButton               asrAcceptButton = null;
    private NavLabel        questionLabel   = null;
    NavImage                iconImage       = null;
    NavLabel                timeDifferenceLabel       = null;
    /**
     * A plain view rather than a control, so it is found directly in rootView and only its
     * visibility is ever changed.
     */
    final View              separatorView;
    /**
     * Copy of LOCKED_MODE written by lockedModeChangedListener and read by
     * responseTypeChangedListener, so a response-type change while locked keeps all buttons
     * hidden.
     */
    boolean                 locked;

    /**
     * Style-provided images and tint for the ALTERNATIVE_ROUTE icon; each is 0 when the style
     * omits the attribute.
     */
    final int primaryImageResId;
    final int secondaryImageResId;
    final int iconTintColor;

    /**
     * Construct the view with the given specifications.
     *
     * @param brickContext the application context
     * @param context  the context for the display.
     * @param attrs    the attribute set.
     * @param defStyle the style identifier.
     */
    public SigAlternativeRouteMessageView(final ViewContext brickContext, final Context context, final AttributeSet attrs, final int defStyle) {
        super(brickContext, context, NavAlternativeRouteMessageView.Attributes.class);
        locked = false;
        // Must run first: the findInterface lookups and rootView below resolve against the layout
        // inflated here.
        createView(SigRelativeLayout.class, attrs, defStyle, R.attr.navui_sigAlternativeRouteMessageViewStyle, R.layout.navui_sigalternativeroutemessageview);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.navui_SigAlternativeRouteMessageView, defStyleAttr, 0);

        this.primaryImageResId = typedArray.getResourceId(R.styleable.navui_SigAlternativeRouteMessageView_navui_iconPrimaryImage, 0);
        this.secondaryImageResId = typedArray.getResourceId(R.styleable.navui_SigAlternativeRouteMessageView_navui_iconSecondaryImage, 0);
        this.iconTintColor = typedArray.getColor(R.styleable.navui_SigAlternativeRouteMessageView_navui_iconColor, 0);

        // Both sizes are assigned before updateRequestedSize is called at the end of the
        // constructor, which is why that call comes last.
        this.narrowSize = typedArray.getDimensionPixelSize(R.styleable.navui_SigAlternativeRouteMessageView_navui_narrowSize, 0);
        this.wideSize = typedArray.getDimensionPixelSize(R.styleable.navui_SigAlternativeRouteMessageView_navui_wideSize, 0);
        // Recycled once every value has been read; the array must not be used afterwards.
        typedArray.recycle();

        this.iconImage = (NavImage) this.findInterface(R.id.navui_alternativeRouteIcon);
        this.timeDifferenceLabel = (NavLabel) this.findInterface(R.id.navui_alternativeRouteTimeDifference);
        this.questionLabel = (NavLabel) this.findInterface(R.id.navui_alternativeRouteQuestion);
        this.acceptButton = (NavButton) this.findInterface(R.id.navui_alternativeRouteAcceptButton);
        this.asrAcceptButton = (NavButton) findInterface(R.id.navui_alternativeRouteAsrAcceptButton);
        this.rejectButton = (NavButton) this.findInterface(R.id.navui_alternativeRouteRejectButton);
        this.separatorView = rootView.findViewById(R.id.navui_alternativeRouteSeparator);

        updateRequestedSize();
    }

    @Override
    public void setModel(final Model<Attributes> model) {
        // The base class stores the model first; nothing below runs when the model is null, so the
        // labels and buttons are then left unbound.
        super.setModel(model);

        if (this.model != null) {
            this.model.addModelChangedListener(Attributes.ICON, this.iconChangedListener);
            this.model.addModelChangedListener(Attributes.TIME_DIFFERENCE_TEXT, this.timeDifferenceChangedListener);
            this.model.addModelChangedListener(Attributes.RESPONSE_TYPE, this.responseTypeChangedListener);
            this.model.addModelChangedListener(Attributes.LOCKED_MODE, this.lockedModeChangedListener);

            // Each label gets a filtered model that exposes one attribute of this model as its
            // TEXT, for example TIME_DIFFERENCE_TEXT becomes the time-difference label's text.
            this.timeDifferenceLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, Attributes.TIME_DIFFERENCE_TEXT)));
            this.questionLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, Attributes.QUESTION)));
            // One filtered model is shared by both accept buttons, so they show the same
            // ACCEPT_BUTTON_TEXT and both trigger acceptClickListener.
            final Model<NavButton.Attributes> buttonFilter = Model.filter(this.model, Model.map(NavButton.Attributes.TEXT, Attributes.ACCEPT_BUTTON_TEXT));
            buttonFilter.addModelCallback(NavButton.Attributes.CLICK_LISTENER, this.acceptClickListener);
            this.acceptButton.setModel(buttonFilter);
            this.asrAcceptButton.setModel(buttonFilter);
            // The reject button keeps its own model; only its click callback is added.
            this.rejectButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, this.rejectClickListener);
        }
    }

    private final NavOnClickListener acceptClickListener = new NavOnClickListener() {

        @Override
        public void onClick(final View view) {
            // Every LISTENER callback is told of the accept; emptyIfNull turns a missing callback
            // list into a loop that does nothing.
            final Iterator<NavOnAlternativeRouteMessageListener> listeners = ComparisonUtil.emptyIfNull
                    (SigAlternativeRouteMessageView.this.model.<NavOnAlternativeRouteMessageListener>getModelCallbacks(NavAlternativeRouteMessageView.Attributes.LISTENER)).iterator();

            while (listeners.hasNext()) {
                final NavAlternativeRouteMessageView.NavOnAlternativeRouteMessageListener listener = listeners.next();
                listener.onAcceptAlternativeRoute();
            }
        }
    };

    private final NavOnClickListener rejectClickListener = new NavOnClickListener() {

        @Override
        public void onClick(final View view) {
            // Same relay as for accept, calling onRejectAlternativeRoute on each LISTENER
            // callback.
            final Iterator<NavOnAlternativeRouteMessageListener> listeners = ComparisonUtil.emptyIfNull
                    (SigAlternativeRouteMessageView.this.model.<NavOnAlternativeRouteMessageListener>getModelCallbacks(NavAlternativeRouteMessageView.Attributes.LISTENER)).iterator();

            while (listeners.hasNext()) {
                final NavAlternativeRouteMessageView.NavOnAlternativeRouteMessageListener listener = listeners.next();
                listener.onRejectAlternativeRoute();
            }
        }
    };

    /**
     * A listener for changed icon data.
     */
    private final Model.ModelChangedListener iconChangedListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            final ImageType iconType = (ImageType) model.getEnum(Attributes.ICON);
            // NONE hides the icon, ALTERNATIVE_ROUTE shows it, and any other ImageType throws.
            switch (iconType) {
            case NONE: {
                iconImage.getView().setVisibility(View.GONE);
                break;
            }
            case ALTERNATIVE_ROUTE: {
                // Loads both style images, multiplies them by iconTintColor and clears any
                // background filter before making the icon visible.
                iconImage.setImageResources(primaryImageResId, secondaryImageResId);
                iconImage.setImagePorterDuffColorFilter(iconTintColor, PorterDuff.Mode.MULTIPLY);
                iconImage.setBackgroundImageColorFilter(null);
                iconImage.getView().setVisibility(View.VISIBLE);
                break;
            }
            default: {
                throw new RuntimeException("Unhandled ICON: " + iconType);
            }
            }
        }
    };

    /**
     * A listener for changed time difference texts.
     */
    private final Model.ModelChangedListener timeDifferenceChangedListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            final CharSequence timeDifferenceText = model.getCharSequence(Attributes.TIME_DIFFERENCE_TEXT);
            // A null or empty text hides the label with GONE, so it takes no layout space.
            timeDifferenceLabel.getView().setVisibility(TextUtils.isEmpty(timeDifferenceText) ? View.GONE : View.VISIBLE);
        }
    };

    /**
     * A listener for changed response type.
     */
    private final Model.ModelChangedListener responseTypeChangedListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // Locked mode wins: all buttons are GONE and the separator is INVISIBLE, which keeps
            // its layout space.
            if (locked) {
                acceptButton.getView().setVisibility(View.GONE);
                asrAcceptButton.getView().setVisibility(View.GONE);
                rejectButton.getView().setVisibility(View.GONE);
                separatorView.setVisibility(View.INVISIBLE);
            } else {
                ResponseType responseType = (ResponseType) model.getEnum(Attributes.RESPONSE_TYPE);
                // Only ASR swaps in the ASR accept button; any other response type, or null, shows
                // the normal accept button.
                if (ResponseType.ASR.equals(responseType)) {
                    acceptButton.getView().setVisibility(View.GONE);
                    asrAcceptButton.getView().setVisibility(View.VISIBLE);
                } else {
                    acceptButton.getView().setVisibility(View.VISIBLE);
                    asrAcceptButton.getView().setVisibility(View.GONE);
                }
                rejectButton.getView().setVisibility(View.VISIBLE);
                separatorView.setVisibility(View.VISIBLE);
            }
        }

    };

    /**
     * A listener for changed locked mode.
     */
    private final Model.ModelChangedListener lockedModeChangedListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // The flag is stored before it is applied so that later RESPONSE_TYPE changes honour
            // it; the rules below match responseTypeChangedListener's so the buttons update at
            // once.
            locked = model.getBoolean(Attributes.LOCKED_MODE);
            if (locked) {
                acceptButton.getView().setVisibility(View.GONE);
                asrAcceptButton.getView().setVisibility(View.GONE);
                rejectButton.getView().setVisibility(View.GONE);
                separatorView.setVisibility(View.INVISIBLE);
            } else {
                ResponseType responseType = (ResponseType) model.getEnum(Attributes.RESPONSE_TYPE);
                if (ResponseType.ASR.equals(responseType)) {
                    acceptButton.getView().setVisibility(View.GONE);
                    asrAcceptButton.getView().setVisibility(View.VISIBLE);
                } else {
                    acceptButton.getView().setVisibility(View.VISIBLE);
                    asrAcceptButton.getView().setVisibility(View.GONE);
                }
                rejectButton.getView().setVisibility(View.VISIBLE);
                separatorView.setVisibility(View.VISIBLE);
            }

        }
    };

}
