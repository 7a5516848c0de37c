/*
 * Shows a three-digit counter, a label and a go-premium button, all bound to one shared model of
 * NavPanelCounterView$Attributes, and picks the button's background from the counter values.
 * setModel gives each child a FilterModel that maps the child's own attributes onto keys of the
 * shared model, then registers four listeners on that model. The start and end listeners cache
 * values in fields and write a background attribute into GO_PREMIUM_BACKGROUND; the low listener
 * only caches its value. The background listener reads that attribute and rebuilds the button's
 * state-list drawable when it differs from the one last applied. Panel animation events are
 * forwarded to callbacks stored in the model, and the tens digit's screen position is reported
 * once the enter animation ends.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.viewkit.NavPanelCounterView$Attributes;
import com.obsatro.navui.core.Model$ModelCallback;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.AccentStateListDrawable;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;
import com.obsatro.navui.viewkit.NavCounterDigitView;
import com.obsatro.navui.viewkit.NavCustomPanelAnimationListener;
import com.obsatro.navui.viewkit.NavMeasurementFinishedCallback;
import com.obsatro.navui.viewkit.NavPanelCounterView;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.Collection;
import java.util.Set;

public class MobilePanelCounterView extends LinearLayout implements NavCustomPanelAnimationListener, NavPanelCounterView {

    /**
     * The three digit views are built in the constructor and never reassigned, so setModel and
     * onEnterAnimationEnd use them without null checks.
     */
    private NavCounterDigitView onesDigitView = null;

    private NavCounterDigitView tensDigitView = null;

    private NavCounterDigitView hundredsDigitView = null;

    private NavLabel counterLabel = null;

    /**
     * Found by id in the inflated layout; its text and click listener come through its model, but
     * its background is replaced directly by goPremiumBackgroundListener.
     */
    NavButton goPremiumButton = null;

    /**
     * The digitContainer will be set up in code with counter digit views and not through XML.
     */
    private LinearLayout digitContainer = null;

    private final ViewContext viewContext;

    /**
     * Null until setModel is called or getModel creates a BaseModel; every listener reads the
     * model through this field, so they all see whichever model was set last.
     */
    Model<NavPanelCounterView$Attributes> model = null;

    /*
     * Defaults to Integer.MAX_VALUE so that an unset low value does not trigger the low-value
     * background; a default of 0 would apply it all the time.
     */
    int lowValue = Integer.MAX_VALUE;

    /**
     * Cached copy of COUNTER_START_VALUE, kept by startValueListener so the background rules can
     * compare values without rereading the model.
     */
    int startValue = 0;

    /**
     * Updated by endValueListener only when start and end differ, and raised to startValue by
     * goPremiumBackgroundListener when it is lower.
     */
    int endValue = 0;

    /*
     * initial background attribute of the go premium button
     */
    int goPremiumBackground = R.attr.M;

    /**
     * Attribute last used to build the button background; it starts at 0, so the first non-null
     * GO_PREMIUM_BACKGROUND value other than 0 builds the drawable.
     */
    int appliedBackgroundAttr;

    @SuppressLint("NewApi")
    public MobilePanelCounterView(final ViewContext viewContext, final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.viewContext = viewContext;
        // Inflating R.layout.K with this view as parent must come before the lookups below, which
        // search this view's children.
        inflate(context, R.layout.K, this);

        counterLabel = ViewUtil.findInterfaceById(this, R.id.av);
        digitContainer = (LinearLayout) findViewById(R.id.aD);

        goPremiumButton = ViewUtil.findInterfaceById(this, R.id.aL);

        // hundreds
        hundredsDigitView = new MobileCounterDigitView(getViewContext(), getContext());
        // Positions run 2, 1, 0 while children are appended left to right, so the container reads
        // hundreds, tens, ones.
        hundredsDigitView.setDigitPosition(2);

        // Each digit wraps its width and fills the container's height.
        LinearLayout.LayoutParams hundredDigitLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        hundredsDigitView.getView().setLayoutParams(hundredDigitLayoutParams);
        digitContainer.addView(hundredsDigitView.getView()); // add hundreds as first child

        // tens
        tensDigitView = new MobileCounterDigitView(getViewContext(), getContext());
        tensDigitView.setDigitPosition(1);

        LinearLayout.LayoutParams tenDigitLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tensDigitView.getView().setLayoutParams(tenDigitLayoutParams);
        digitContainer.addView(tensDigitView.getView()); // add tens as second child

        // ones
        onesDigitView = new MobileCounterDigitView(getViewContext(), getContext());
        onesDigitView.setDigitPosition(0);

        LinearLayout.LayoutParams oneDigitLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        onesDigitView.getView().setLayoutParams(oneDigitLayoutParams);
        digitContainer.addView(onesDigitView.getView()); // add ones as third child

    }

    public MobilePanelCounterView(final ViewContext viewContext, final Context context) {
        this(viewContext, context, null);
    }

    public MobilePanelCounterView(final ViewContext viewContext, final Context context, final AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }

    /**
     * The default model goes through setModel rather than a plain field assignment, which is what
     * binds the children and registers the listeners on it.
     */
    @Override
    public Model<NavPanelCounterView$Attributes> getModel() {
        if (model == null) {
            setModel(new BaseModel<NavPanelCounterView$Attributes>(NavPanelCounterView$Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(final Model<NavPanelCounterView$Attributes> model) {
        this.model = model;
        // A null model is only stored; the children keep the models they already had and no
        // listeners are added.
        if (this.model != null) {
            // The label's TEXT reads and writes COUNTER_LABEL of the shared model, so whoever sets
            // that key sets the label text.
            FilterModel<NavLabel.Attributes, NavPanelCounterView$Attributes> labelModel = new FilterModel<NavLabel.Attributes, NavPanelCounterView$Attributes>(model, NavLabel.Attributes.class);
            labelModel.addFilter(NavLabel.Attributes.TEXT, NavPanelCounterView$Attributes.COUNTER_LABEL);
            counterLabel.setModel(labelModel);

            // All three digits are mapped to the same start and end keys; they differ only by the
            // position given in the constructor.
            FilterModel<NavCounterDigitView.Attributes, NavPanelCounterView$Attributes> onesCounterModel = new FilterModel<NavCounterDigitView.Attributes, NavPanelCounterView$Attributes>(model, NavCounterDigitView.Attributes.class);
            onesCounterModel.addFilter(NavCounterDigitView.Attributes.START_NUMBER, NavPanelCounterView$Attributes.COUNTER_START_VALUE);
            onesCounterModel.addFilter(NavCounterDigitView.Attributes.END_NUMBER, NavPanelCounterView$Attributes.COUNTER_END_VALUE);
            onesDigitView.setModel(onesCounterModel);

            FilterModel<NavCounterDigitView.Attributes, NavPanelCounterView$Attributes> tensCounterModel = new FilterModel<NavCounterDigitView.Attributes, NavPanelCounterView$Attributes>(model, NavCounterDigitView.Attributes.class);
            tensCounterModel.addFilter(NavCounterDigitView.Attributes.START_NUMBER, NavPanelCounterView$Attributes.COUNTER_START_VALUE);
            tensCounterModel.addFilter(NavCounterDigitView.Attributes.END_NUMBER, NavPanelCounterView$Attributes.COUNTER_END_VALUE);
            tensDigitView.setModel(tensCounterModel);

            FilterModel<NavCounterDigitView.Attributes, NavPanelCounterView$Attributes> hundredsCounterModel = new FilterModel<NavCounterDigitView.Attributes, NavPanelCounterView$Attributes>(model, NavCounterDigitView.Attributes.class);
            hundredsCounterModel.addFilter(NavCounterDigitView.Attributes.START_NUMBER, NavPanelCounterView$Attributes.COUNTER_START_VALUE);
            hundredsCounterModel.addFilter(NavCounterDigitView.Attributes.END_NUMBER, NavPanelCounterView$Attributes.COUNTER_END_VALUE);
            hundredsDigitView.setModel(hundredsCounterModel);

            FilterModel<NavButton.Attributes, NavPanelCounterView$Attributes> goPremiumModel = new FilterModel<NavButton.Attributes, NavPanelCounterView$Attributes>(model, NavButton.Attributes.class);
            goPremiumModel.addFilter(NavButton.Attributes.CLICK_LISTENER, NavPanelCounterView$Attributes.GO_PREMIUM_LISTENER);
            goPremiumModel.addFilter(NavButton.Attributes.TEXT, NavPanelCounterView$Attributes.GO_PREMIUM_LABEL);
            goPremiumButton.setModel(goPremiumModel);

            // Field initialisers run before this class's constructor body, so these listener
            // fields are already non-null whenever setModel can be called.
            this.model.addModelChangedListener(NavPanelCounterView$Attributes.COUNTER_START_VALUE, startValueListener);
            this.model.addModelChangedListener(NavPanelCounterView$Attributes.COUNTER_END_VALUE, endValueListener);
            this.model.addModelChangedListener(NavPanelCounterView$Attributes.COUNTER_LOW_VALUE, lowValueListener);
            this.model.addModelChangedListener(NavPanelCounterView$Attributes.GO_PREMIUM_BACKGROUND, goPremiumBackgroundListener);
        }
    }

    private final Model.ModelChangedListener startValueListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // The value is read once to test for null and again to unbox into startValue; a null
            // start leaves the field and the background untouched.
            Integer goPremiumStartValue = model.getInt(NavPanelCounterView$Attributes.COUNTER_START_VALUE);
            if (goPremiumStartValue != null) {
                startValue = model.getInt(NavPanelCounterView$Attributes.COUNTER_START_VALUE);

                // Background becomes R.attr.f when start has reached end and lowValue is still
                // above start, otherwise R.attr.M. Example: end 3, low unset (Integer.MAX_VALUE),
                // start 5 gives 5 >= 3 and MAX > 5, so R.attr.f; with low 4 the second test fails
                // and R.attr.M is written.
                if (startValue >= endValue && lowValue > startValue) {

                    // The button is not repainted here; goPremiumBackgroundListener, registered on
                    // this key, is where the drawable is rebuilt.
                    model.putInt(NavPanelCounterView$Attributes.GO_PREMIUM_BACKGROUND, R.attr.f);

                } else {

                    model.putInt(NavPanelCounterView$Attributes.GO_PREMIUM_BACKGROUND, R.attr.M);
                }
            }

        }
    };

    private final Model.ModelChangedListener endValueListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {

            Integer currentStartValue = model.getInt(NavPanelCounterView$Attributes.COUNTER_START_VALUE);
            Integer currentEndValue = model.getInt(NavPanelCounterView$Attributes.COUNTER_END_VALUE);

            if (currentStartValue != null && currentEndValue != null) {
                // When start equals end the new end is ignored and endValue keeps its previous
                // value, so neither the field nor the background changes.
                if (currentStartValue.intValue() != currentEndValue.intValue()) {

                    endValue = (model.getInt(NavPanelCounterView$Attributes.COUNTER_END_VALUE));

                    // Same rule as the start listener but lowValue is compared with endValue:
                    // start 5, end 3, low 4 gives 5 >= 3 and 4 > 3, so R.attr.f, whereas the start
                    // listener with the same numbers writes R.attr.M.
                    if (startValue >= endValue && lowValue > endValue) {

                        model.putInt(NavPanelCounterView$Attributes.GO_PREMIUM_BACKGROUND, R.attr.f);

                    } else {

                        model.putInt(NavPanelCounterView$Attributes.GO_PREMIUM_BACKGROUND, R.attr.M);
                    }

                }
            }

        }
    };

    private final Model.ModelChangedListener lowValueListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // Only stores the value; the background is not recomputed until the start or end
            // listener next runs.
            Integer lValue = model.getInt(NavPanelCounterView$Attributes.COUNTER_LOW_VALUE);
            if (lValue != null) {
                lowValue = model.getInt(NavPanelCounterView$Attributes.COUNTER_LOW_VALUE);
            }

        }
    };

    private final Model.ModelChangedListener goPremiumBackgroundListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {

            Integer goPremiumBackgroundColor = model.getInt(NavPanelCounterView$Attributes.GO_PREMIUM_BACKGROUND);

            if (goPremiumBackgroundColor != null) {
                goPremiumBackground = model.getInt(NavPanelCounterView$Attributes.GO_PREMIUM_BACKGROUND);

                // A rebuild is skipped only when the stored value equals the attribute last
                // applied, which is always R.attr.d or R.attr.e once a drawable has been built.
                if (goPremiumBackground != appliedBackgroundAttr) {

                    // Raises the cached end to the start so the lowValue test below never sees an
                    // end below the start; the raised value stays in the field for later listener
                    // runs.
                    if (endValue < startValue) {
                        endValue = startValue;
                    }
                    int numberOfStates;
                    // Example: start 5, end 20, low 10: low 10 is not above end 20, so unless the
                    // stored value is R.attr.d the R.attr.e branch is taken with 2 states; with
                    // low unset (Integer.MAX_VALUE) the R.attr.d branch with 4 states is chosen.
                    if (goPremiumBackground == R.attr.d || lowValue > endValue) {
                        appliedBackgroundAttr = R.attr.d;
                        numberOfStates = 4;
                    } else {
                        appliedBackgroundAttr = R.attr.e;
                        numberOfStates = 2;
                    }

                    // Resolves the chosen theme attribute against this view's context and builds
                    // an accented state-list drawable for the chosen number of states, which then
                    // replaces the button's background.
                    Set<Integer> stateLabels = AccentColorUtils.createSetOfStateListStates(numberOfStates);
                    AttributeResolver attributeResolver = ThemeAttributeResolver.create(getContext());

                    AccentStateListDrawable backgroundStateList = AccentColorUtils.createAccentedStateListDrawableFromTypedArray(getContext(), getResources(), attributeResolver.resolve(appliedBackgroundAttr), stateLabels);
                    goPremiumButton.getView().setBackgroundDrawable(backgroundStateList);

                }
            }
        }
    };

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }

    @Override
    public void onEnterAnimationStart() {
        // Without a model there are no callbacks to forward to.
        if (model == null) {
            return;
        }
        // Each callback stored under ANIMATION_LISTENER is cast without a check, so each must
        // implement NavCustomPanelAnimationListener or a ClassCastException is thrown.
        Collection<Model$ModelCallback> modelCallbacks = model.getModelCallbacks(NavPanelCounterView$Attributes.ANIMATION_LISTENER);
        if (modelCallbacks != null) {
            for (Model$ModelCallback mCallback : modelCallbacks) {
                ((NavCustomPanelAnimationListener) mCallback).onEnterAnimationStart();
            }
        }
    }

    @Override
    public void onEnterAnimationEnd() {
        if (model == null) {
            return;
        }
        Collection<Model$ModelCallback> modelCallbacks = model.getModelCallbacks(NavPanelCounterView$Attributes.ANIMATION_LISTENER);
        if (modelCallbacks != null) {
            for (Model$ModelCallback mCallback : modelCallbacks) {
                ((NavCustomPanelAnimationListener) mCallback).onEnterAnimationEnd();
            }
        }
        // Once the animation is finished we can receive the location
        int viewLocation[] = new int[2];
        // getLocationOnScreen fills index 0 with the x and index 1 with the y of the tens digit's
        // top-left corner.
        tensDigitView.getView().getLocationOnScreen(viewLocation);

        // Retrieve the callbacks and execute them.
        Collection<Model$ModelCallback> mCallbacks = model.getModelCallbacks(NavPanelCounterView$Attributes.MEASUREMENT_FINISHED_CALLBACK);
        // Runs after the animation listeners; each callback under MEASUREMENT_FINISHED_CALLBACK
        // must be a NavMeasurementFinishedCallback, and all receive the same coordinates.
        if (mCallbacks != null) {
            for (Model$ModelCallback mCallback : mCallbacks) {
                NavMeasurementFinishedCallback measurementCallback = (NavMeasurementFinishedCallback) mCallback;
                measurementCallback.onMeasured(viewLocation[0], viewLocation[1]);
            }
        }
    }

    @Override
    public void onExitAnimationStart() {
        // The exit handlers forward the same way as onEnterAnimationStart, with no measurement
        // step.
        if (model == null) {
            return;
        }
        Collection<Model$ModelCallback> modelCallbacks = model.getModelCallbacks(NavPanelCounterView$Attributes.ANIMATION_LISTENER);
        if (modelCallbacks != null) {
            for (Model$ModelCallback mCallback : modelCallbacks) {
                ((NavCustomPanelAnimationListener) mCallback).onExitAnimationStart();
            }
        }
    }

    @Override
    public void onExitAnimationEnd() {
        if (model == null) {
            return;
        }
        Collection<Model$ModelCallback> modelCallbacks = model.getModelCallbacks(NavPanelCounterView$Attributes.ANIMATION_LISTENER);
        if (modelCallbacks != null) {
            for (Model$ModelCallback mCallback : modelCallbacks) {
                ((NavCustomPanelAnimationListener) mCallback).onExitAnimationEnd();
            }
        }
    }

}
