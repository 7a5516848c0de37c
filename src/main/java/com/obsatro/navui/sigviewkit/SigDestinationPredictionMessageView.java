/*
 * Shows a destination prediction prompt made of an icon, a question label and accept/reject
 * buttons in two pairs, one for ASR responses and one for all other responses. The constructor
 * inflates the layout, reads sizes and line limits from styled attributes, and looks up the child
 * controls. setModel then registers three change listeners and gives each child a filtered
 * sub-model. The RESPONSE_TYPE and LOCKED_MODE listeners share the lockedMode field to decide
 * which button pair is visible. Each button click is forwarded to every LISTENER callback on the
 * bound model.
 */
package com.obsatro.navui.sigviewkit;

import static com.obsatro.navui.viewkit.NavDestinationPredictionMessageView.Attributes.ACCEPT_BUTTON_TEXT;
import static com.obsatro.navui.viewkit.NavDestinationPredictionMessageView.Attributes.ICON;
import static com.obsatro.navui.viewkit.NavDestinationPredictionMessageView.Attributes.LOCKED_MODE;
import static com.obsatro.navui.viewkit.NavDestinationPredictionMessageView.Attributes.PROGRESS_VALUE;
import static com.obsatro.navui.viewkit.NavDestinationPredictionMessageView.Attributes.QUESTION;
import static com.obsatro.navui.viewkit.NavDestinationPredictionMessageView.Attributes.REJECT_BUTTON_TEXT;
import static com.obsatro.navui.viewkit.NavDestinationPredictionMessageView.Attributes.RESPONSE_TYPE;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavProgressButton;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigviewkit.internal.SigLinearLayout;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavDestinationPredictionMessageView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * Implementation of the <code>NavDestinationPredictionMessageView</code> interface for the SigView view toolkit implementation.
 * 
 */
public class SigDestinationPredictionMessageView extends SigBaseRouteBarView<NavDestinationPredictionMessageView.Attributes> implements
        SigBaseRouteBarView$WideRouteBar, NavDestinationPredictionMessageView {
    /**
     * Child controls are assigned once in the constructor and used afterwards by the listeners and
     * by setModel.
     */
    NavImage image = null;
    private NavLabel question = null;
    NavProgressButton acceptButton = null;
    NavProgressButton acceptAsrButton = null;
    NavButton rejectButton = null;
    NavButton rejectAsrButton = null;
    /**
     * Cached copy of LOCKED_MODE, written only by lockedModeListener; until that listener fires it
     * stays false, so responseTypeListener treats the view as unlocked.
     */
    boolean lockedMode = false;
    /**
     * Line limits for the question label come from styled attributes and are Integer.MAX_VALUE
     * when the attribute is absent.
     */
    private int maxLinesPortrait = 0;
    private int maxLinesLandscape = 0;

    /**
     * Recomputes button visibility when RESPONSE_TYPE changes, reading the cached lockedMode
     * instead of the model. When locked, all four buttons are GONE. When unlocked, exactly one
     * pair is visible: ASR shows the ASR pair, and any other type shows the normal pair, including
     * null, because ASR.equals(null) is false.
     */
    private final Model.ModelChangedListener responseTypeListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            if (lockedMode) {
                acceptButton.getView().setVisibility(View.GONE);
                acceptAsrButton.getView().setVisibility(View.GONE);
                rejectButton.getView().setVisibility(View.GONE);
                rejectAsrButton.getView().setVisibility(View.GONE);
            } else {
                ResponseType type = (ResponseType) model.getEnum(RESPONSE_TYPE);
                if (ResponseType.ASR.equals(type)) {
                    acceptButton.getView().setVisibility(View.GONE);
                    rejectButton.getView().setVisibility(View.GONE);
                    acceptAsrButton.getView().setVisibility(View.VISIBLE);
                    rejectAsrButton.getView().setVisibility(View.VISIBLE);
                } else {
                    acceptButton.getView().setVisibility(View.VISIBLE);
                    rejectButton.getView().setVisibility(View.VISIBLE);
                    acceptAsrButton.getView().setVisibility(View.GONE);
                    rejectAsrButton.getView().setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Stores LOCKED_MODE in the shared field first, so later RESPONSE_TYPE notifications see it,
     * then applies the same visibility rules as responseTypeListener.
     */
    private final Model.ModelChangedListener lockedModeListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            lockedMode = model.getBoolean(LOCKED_MODE);

            if (lockedMode) {
                acceptButton.getView().setVisibility(View.GONE);
                acceptAsrButton.getView().setVisibility(View.GONE);
                rejectButton.getView().setVisibility(View.GONE);
                rejectAsrButton.getView().setVisibility(View.GONE);
            } else {
                ResponseType type = (ResponseType) model.getEnum(RESPONSE_TYPE);
                if (ResponseType.ASR.equals(type)) {
                    acceptButton.getView().setVisibility(View.GONE);
                    rejectButton.getView().setVisibility(View.GONE);
                    acceptAsrButton.getView().setVisibility(View.VISIBLE);
                    rejectAsrButton.getView().setVisibility(View.VISIBLE);
                } else {
                    acceptButton.getView().setVisibility(View.VISIBLE);
                    rejectButton.getView().setVisibility(View.VISIBLE);
                    acceptAsrButton.getView().setVisibility(View.GONE);
                    rejectAsrButton.getView().setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Resolves the icon drawable through a theme attribute for each ImageType; HOME and WORK each
     * have their own attribute, and every other value falls back to a third.
     */
    private final Model.ModelChangedListener iconListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            ImageType type = (ImageType) model.getEnum(NavDestinationPredictionMessageView.Attributes.ICON);
            switch (type) {
                case HOME:
                    image.setImageResource(Theme.getResourceId(context, com.obsatro.navui.library.R.attr.fv));
                    break;
                case WORK:
                    image.setImageResource(Theme.getResourceId(context, com.obsatro.navui.library.R.attr.fx));
                    break;
                default:
                    image.setImageResource(Theme.getResourceId(context, com.obsatro.navui.library.R.attr.fu));
                    break;
            }
        }
    };

    /**
     * Create a {@code SigDestinationPredictionMessageView} instance.
     * 
     * @param viewContext
     *            The {@code ViewContext} the created view shall belong to.
     * @param context
     *            The {@code Context} the created view shall belong to.
     * @param attributeSet
     *            The attributes for the created view.
     * @param defaultStyle
     *            The default style.
     */
    public SigDestinationPredictionMessageView(final ViewContext viewContext, final Context context, final AttributeSet attributeSet,
            final int defaultStyle) {
        super(viewContext, context, Attributes.class);

        // Inflates the layout into a SigLinearLayout root, which must exist before the cast and
        // the orientation and gravity calls below.
        createView(SigLinearLayout.class, attributeSet, defaultStyle, com.obsatro.navui.library.R.attr.fw,
                com.obsatro.navui.library.R.layout.F);
        ((SigLinearLayout) this.rootView).setOrientation(LinearLayout.VERTICAL);
        ((SigLinearLayout) this.rootView).setGravity(Gravity.CENTER);

        // defStyleAttr comes from the base class. The TypedArray must be recycled after reading,
        // so all four values are copied out before recycle.
        TypedArray a = context.obtainStyledAttributes(attributeSet, com.obsatro.navui.library.R.styleable.dj, defStyleAttr, 0);
        // narrowSize and wideSize are base-class fields that must be set before
        // updateRequestedSize runs below; a missing attribute gives 0.
        narrowSize = a.getDimensionPixelSize(com.obsatro.navui.library.R.styleable.dl, 0);
        wideSize = a.getDimensionPixelSize(com.obsatro.navui.library.R.styleable.dn, 0);
        maxLinesPortrait = a.getInteger(com.obsatro.navui.library.R.styleable.dm, Integer.MAX_VALUE);
        maxLinesLandscape = a.getInteger(com.obsatro.navui.library.R.styleable.dk, Integer.MAX_VALUE);
        a.recycle();
        image = (NavImage) findInterface(com.obsatro.navui.library.R.id.ck);
        question = (NavLabel) findInterface(com.obsatro.navui.library.R.id.co);
        acceptButton = (NavProgressButton) findInterface(com.obsatro.navui.library.R.id.cm);
        acceptAsrButton = (NavProgressButton) findInterface(com.obsatro.navui.library.R.id.cn);
        rejectButton = (NavButton) findInterface(com.obsatro.navui.library.R.id.cp);
        rejectAsrButton = (NavButton) findInterface(com.obsatro.navui.library.R.id.cq);
        updateRequestedSize();

        // The line limit is chosen once, from the orientation at construction time; nothing in
        // this class changes it on a later configuration change.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            question.setMaxLines(maxLinesPortrait);
        } else {
            question.setMaxLines(maxLinesLandscape);
        }

    }

    @Override
    public void setModel(final Model<NavDestinationPredictionMessageView.Attributes> modelToBind) {
        super.setModel(modelToBind);
        // With a null model, no listeners are registered and the children stay unbound.
        if (model != null) {
            model.addModelChangedListener(RESPONSE_TYPE, responseTypeListener);
            model.addModelChangedListener(LOCKED_MODE, lockedModeListener);
            model.addModelChangedListener(ICON, iconListener);
            // Each child gets a filtered view of this model in which its own attribute names map
            // onto this view's attributes; for example, the label's TEXT reads QUESTION.
            question.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, QUESTION)));
            // Both accept buttons map the same ACCEPT_BUTTON_TEXT and PROGRESS_VALUE but get
            // separate filtered models, so each one registers its own click callback.
            acceptButton.setModel(Model.filter(model, Model.map(NavProgressButton.Attributes.TEXT, ACCEPT_BUTTON_TEXT), Model.map(
                    NavProgressButton.Attributes.PROGRESS_VALUE, PROGRESS_VALUE)));
            acceptButton.getModel().addModelCallback(NavProgressButton.Attributes.CLICK_LISTENER, new NavOnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listeners are fetched on every click, so listeners added after binding
                    // are included; emptyIfNull turns a missing list into no calls.
                    for (NavDestinationPredictionMessageView.NavOnDestinationPredictionMessageListener listener : ComparisonUtil
                            .emptyIfNull(model.<NavDestinationPredictionMessageView.NavOnDestinationPredictionMessageListener> getModelCallbacks(NavDestinationPredictionMessageView.Attributes.LISTENER))) {
                        listener.onAcceptDestinationPrediction();
                    }
                }
            });
            acceptAsrButton.setModel(Model.filter(model, Model.map(NavProgressButton.Attributes.TEXT, ACCEPT_BUTTON_TEXT), Model.map(
                    NavProgressButton.Attributes.PROGRESS_VALUE, PROGRESS_VALUE)));
            acceptAsrButton.getModel().addModelCallback(NavProgressButton.Attributes.CLICK_LISTENER, new NavOnClickListener() {
                @Override
                public void onClick(View v) {
                    for (NavDestinationPredictionMessageView.NavOnDestinationPredictionMessageListener listener : ComparisonUtil
                            .emptyIfNull(model.<NavDestinationPredictionMessageView.NavOnDestinationPredictionMessageListener> getModelCallbacks(NavDestinationPredictionMessageView.Attributes.LISTENER))) {
                        listener.onAcceptDestinationPrediction();
                    }
                }
            });
            // One filtered model with a single click callback serves both reject buttons, so
            // either button calls onRejectDestinationPrediction on every LISTENER.
            Model rejectButtonModel = Model.filter(model, Model.map(NavButton.Attributes.TEXT, REJECT_BUTTON_TEXT));
            rejectButtonModel.addModelCallback(NavButton.Attributes.CLICK_LISTENER, new NavOnClickListener() {
                @Override
                public void onClick(View v) {
                    for (NavDestinationPredictionMessageView.NavOnDestinationPredictionMessageListener listener : ComparisonUtil
                            .emptyIfNull(model.<NavDestinationPredictionMessageView.NavOnDestinationPredictionMessageListener> getModelCallbacks(NavDestinationPredictionMessageView.Attributes.LISTENER))) {
                        listener.onRejectDestinationPrediction();
                    }
                }
            });
            rejectButton.setModel(rejectButtonModel);
            rejectAsrButton.setModel(rejectButtonModel);
        }
    }
}
