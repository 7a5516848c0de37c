/*
 * Shows a navigation signpost made of a street-name label, a secondary arrival-address label and a
 * divider, all driven by one model. setModel registers three change listeners on that model and
 * gives each label a filtered model in which the label's TEXT maps to the matching signpost
 * attribute. The labels therefore update their own text, while the listeners here only toggle
 * visibility. Whenever the secondary address has text, the divider is forced GONE whatever the
 * SHOW_CURRENT_STREET_NAME_DIVIDER flag says. Text outline and drop shadow calls are forwarded to
 * both labels.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSignpostView$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigLinearLayout;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavSignpostView;
import com.obsatro.navui.viewkit.ViewContext;

public class SigSignpostView extends SigView<NavSignpostView$Attributes> implements NavSignpostView{

    private final View divider;
    final NavLabel streetNameLabel;
    final NavLabel secondaryAddressLabel;

    /**
     * Runs on STREET_NAME_TEXT changes: non-empty text shows the label and its parent container,
     * and empty text hides both so the whole panel collapses instead of leaving an empty
     * container.
     */
    private final Model.ModelChangedListener streetNameListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            View streetNameView = streetNameLabel.getView();
            if (hasText(NavSignpostView$Attributes.STREET_NAME_TEXT)) {
                ViewUtil.setViewVisibility(streetNameView, View.VISIBLE);
                ViewUtil.setViewVisibility((View) streetNameView.getParent(), View.VISIBLE);

                // measure the width of the text in the street label
                streetNameLabel.getTextSize();
                ((TextView) streetNameView).getPaint().measureText(streetNameLabel.getText()
                        .toString());

            } else {
                // hide the complete panel
                ViewUtil.setViewVisibility((View) streetNameView.getParent(), View.GONE);
                ViewUtil.setViewVisibility(streetNameView, View.GONE);
            }
        }
    };

    /**
     * Runs on SECONDARY_ARRIVAL_ADDRESS_TEXT changes. Showing the address also hides the divider,
     * but hiding the address leaves the divider as it is until dividerListener fires or
     * setDividerVisibility is called again.
     */
    private final Model.ModelChangedListener secondaryAddressListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            View secondaryAddressLabelView = secondaryAddressLabel.getView();
            // if secondary address available, show label
            if (hasText(NavSignpostView$Attributes.SECONDARY_ARRIVAL_ADDRESS_TEXT)) {
                ViewUtil.setViewVisibility(secondaryAddressLabelView, View.VISIBLE);
                // the divider is not shown together with the secondary address
                setDividerVisibility(View.GONE);
            } else {
                ViewUtil.setViewVisibility(secondaryAddressLabelView, View.GONE);

            }
        }
    };

    /**
     * Runs on SHOW_CURRENT_STREET_NAME_DIVIDER changes.
     */
    private final Model.ModelChangedListener dividerListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // get value of divider visibility
            Boolean showDivider = model.getBoolean(NavSignpostView$Attributes.SHOW_CURRENT_STREET_NAME_DIVIDER);
            // The Boolean is unboxed, so the model must hold a value for the flag when this fires.
            // The result still goes through setDividerVisibility, which overrides it while a
            // secondary address is present.
            setDividerVisibility(showDivider ? View.VISIBLE : View.GONE);
        }
    };


    /**
     * Inflates signpost_view into a SigLinearLayout and finds both labels and the divider by id
     * before reading the SignpostView styleable, so every field is set before any model can be
     * attached.
     */
    public SigSignpostView(final ViewContext context, final Context androidContext,
            final AttributeSet attrs, final int defStyle) {
        super(context, androidContext, NavSignpostView$Attributes.class);
        createView(
                SigLinearLayout.class,
                attrs,
                defStyle,
                R.attr.signpostViewStyle, 
                R.layout.signpost_view);
        streetNameLabel = (NavLabel) findInterface(com.obsatro.navui.library.R.id.signpostStreetNameLabel);
        streetNameLabel.setGravity(Gravity.CENTER_VERTICAL);
        secondaryAddressLabel = (NavLabel) findInterface(com.obsatro.navui.library.R.id.signpostSecondaryAddressLabel);
        secondaryAddressLabel.setGravity(Gravity.CENTER_VERTICAL);
        divider = rootView.findViewById(R.id.signpostDivider);

        // setup text outline
        final TypedArray a = androidContext.obtainStyledAttributes(attrs, R.styleable.SignpostView, R.attr.signpostViewStyle, 0);
        final int shadowStyleResId = a.getResourceId(R.styleable.SignpostView_textOutlineStyle, 0);
        // A resource id of 0 means no textOutlineStyle was given, so no outline is applied.
        if (shadowStyleResId != 0) {
            setTextOutline(getView().getContext(), shadowStyleResId);
        }

        // rtlEnabled defaults to false and is set before RTL content adjustment is enabled.
        setRtlEnabled(a.getBoolean(R.styleable.SignpostView_rtlEnabled, false));
        enableRtlContentAdjust();
        // Recycled only after every attribute has been read; the TypedArray must not be used
        // afterwards.
        a.recycle();
    }

    /**
     * Model.filter with Model.map exposes only the mapped attribute to each label, so a change to
     * STREET_NAME_TEXT reaches the street label as its own TEXT. A null model only clears the
     * field and registers nothing.
     */
    @Override
    public void setModel(final Model<NavSignpostView$Attributes> component) {
        model = component;
        if (model != null) {
            model.addModelChangedListener(NavSignpostView$Attributes.STREET_NAME_TEXT, streetNameListener);
            model.addModelChangedListener(NavSignpostView$Attributes.SECONDARY_ARRIVAL_ADDRESS_TEXT, secondaryAddressListener);
            model.addModelChangedListener(NavSignpostView$Attributes.SHOW_CURRENT_STREET_NAME_DIVIDER, dividerListener);
            streetNameLabel.setModel(Model.filter(model,
                    Model.map(NavLabel.Attributes.TEXT, NavSignpostView$Attributes.STREET_NAME_TEXT)));
            secondaryAddressLabel.setModel(Model.filter(model,
                    Model.map(NavLabel.Attributes.TEXT, NavSignpostView$Attributes.SECONDARY_ARRIVAL_ADDRESS_TEXT)));
        }
    }

    @Override
    public void setTextDropShadow(final Context androidContext, final int textStyle) {
        streetNameLabel.setTextDropShadow(androidContext, textStyle);
        secondaryAddressLabel.setTextDropShadow(androidContext, textStyle);
    }

    @Override
    public void setTextOutline(final Context androidContext, final int textStyle) {
        streetNameLabel.setTextOutline(androidContext, textStyle);
        secondaryAddressLabel.setTextOutline(androidContext, textStyle);
    }

    /*
     * the divider stays hidden while a secondary arrival address is shown; otherwise the given
     * visibility is applied.
     */

    @Override
    public void setDividerVisibility(final int visibility) {

        if (hasText(NavSignpostView$Attributes.SECONDARY_ARRIVAL_ADDRESS_TEXT)) {
            ViewUtil.setViewVisibility(divider, View.GONE);
        } else {
            ViewUtil.setViewVisibility(divider, visibility);
        }
    }

    /**
     * Returns whether the signpost view needs to be shown at all.
     *
     * @return <code>true</code> if there is stuff to show, <code>false</code> if not.
     */
    @Override
    public boolean hasAnythingToShow() {
        // hasText uses TextUtils.isEmpty, so a null or "" street name and address both count as
        // nothing to show.
        return hasText(NavSignpostView$Attributes.STREET_NAME_TEXT) || hasText(NavSignpostView$Attributes.SECONDARY_ARRIVAL_ADDRESS_TEXT);

    }

    /**
     * Checks whether the given text holder attribute has text.
     *
     * @param attribute The text holder model attribute to check.
     * @return {@code true} if the text holder containing the attribute has text, {@code false} if not.
     */

    private boolean hasText(final NavSignpostView$Attributes attribute) {
        // Reads through the current model, so a model must be set before any listener or public
        // check reaches this.
        return !TextUtils.isEmpty(model.getString(attribute));
    }

}
