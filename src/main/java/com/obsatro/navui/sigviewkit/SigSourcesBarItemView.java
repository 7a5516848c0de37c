/*
 * Renders one sources-bar entry as two labels inside a ViewSwitcher plus an indicator view, and
 * changes its look from a STATE attribute in its model. The four colors come from the
 * SourcesBarItemView styleable at construction. setModel moves the STATE and TEXT listeners from
 * the previous model to the new one. The text listener copies the item's TEXT into both labels'
 * models, and the state listener chooses which label the switcher shows and how the indicator
 * looks.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSourcesBarItemView$Attributes;
import com.obsatro.navui.viewkit.NavSourcesBarItemView$ItemState;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewSwitcher;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigRelativeLayout;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavSourcesBarItemView;
import com.obsatro.navui.viewkit.ViewContext;

public class SigSourcesBarItemView extends SigView<NavSourcesBarItemView$Attributes> implements NavSourcesBarItemView {

    final NavLabel activeLabel;
    final NavLabel normalLabel;
    final ViewSwitcher switcher;
    final View indicator;

    /**
     * The active background color.
     */
    final int activeBackgroundColor;
    /**
     * The color of the label text when the item is active.
     */
    final int activeTextColor;
    /**
     * The color of the label text when the item is inactive.
     */
    final int normalTextColor;
    /**
     * Color used while pressed, both for the text of the label currently shown and for the
     * indicator background.
     */
    final int pressedColor;

    /**
     * Switches on the STATE enum, so the model must hold a state when this fires, because a null
     * enum in a switch throws.
     */
    private final Model.ModelChangedListener stateListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final NavSourcesBarItemView$ItemState newState = (NavSourcesBarItemView$ItemState) model.getEnum(NavSourcesBarItemView$Attributes.STATE);
            switch (newState) {
                case NORMAL:
                    normalLabel.setTextColor(normalTextColor);
                    switcher.setDisplayedChild(switcher.indexOfChild(normalLabel.getView()));
                    // INVISIBLE rather than GONE keeps the indicator's space in the layout.
                    indicator.setVisibility(View.INVISIBLE);
                    break;
                case ACTIVE:
                    activeLabel.setTextColor(activeTextColor);
                    indicator.setBackgroundColor(activeBackgroundColor);
                    switcher.setDisplayedChild(switcher.indexOfChild(activeLabel.getView()));
                    indicator.setVisibility(View.VISIBLE);
                    break;
                // PRESSED keeps the switcher on its current label and only recolors that label and
                // the indicator. Indicator visibility is unchanged, so an item pressed from NORMAL
                // keeps its indicator invisible.
                case PRESSED: 
                    NavLabel label = (NavLabel) ViewUtil.getInterface(switcher.getCurrentView());
                    label.setTextColor(pressedColor);
                    indicator.setBackgroundColor(pressedColor); 
                    break;
                default:
                    break;
            }
        }
    };

    private final Model.ModelChangedListener textListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final CharSequence text = model.getCharSequence(NavSourcesBarItemView$Attributes.TEXT);
            // Both labels get the same text, so switching between them never shows an older text.
            activeLabel.getModel().putCharSequence(NavLabel.Attributes.TEXT, text);
            normalLabel.getModel().putCharSequence(NavLabel.Attributes.TEXT, text);
        }
    };


    /**
     * Inflates sources_bar_item_view into a SigRelativeLayout and finds the labels, switcher and
     * indicator by id before the colors are read.
     */
    public SigSourcesBarItemView(final ViewContext context,
            final Context androidContext, final AttributeSet attrs, final int defStyle) {
        super(context, androidContext, NavSourcesBarItemView$Attributes.class);
        createView(
                SigRelativeLayout.class,
                attrs,
                defStyle,
                R.attr.sourcesBarItemViewStyle,
                R.layout.sources_bar_item_view);
        activeLabel = (NavLabel) findInterface(com.obsatro.navui.library.R.id.sourcesBarItemActiveLabel);
        normalLabel = (NavLabel) findInterface(com.obsatro.navui.library.R.id.sourcesBarItemNormalLabel);
        switcher = (ViewSwitcher) rootView.findViewById(R.id.sourcesBarItemSwitcher);
        indicator = rootView.findViewById(R.id.sourcesBarItemIndicator);

        // Each of the four colors falls back to the same 0xffff0000 default when neither the
        // attributes nor the style supply it.
        final TypedArray a = androidContext.obtainStyledAttributes(attrs,
                R.styleable.SourcesBarItemView, defStyleAttr, 0);

        activeBackgroundColor = a.getColor(R.styleable.SourcesBarItemView_activeBackgroundColor, 0xffff0000);
        activeTextColor = a.getColor(R.styleable.SourcesBarItemView_activeTextColor, 0xffff0000);
        normalTextColor = a.getColor(R.styleable.SourcesBarItemView_normalTextColor, 0xffff0000);
        pressedColor = a.getColor(R.styleable.SourcesBarItemView_pressedColor, 0xffff0000);
        setRtlMarginsEnabled(
                a.getBoolean(R.styleable.SourcesBarItemView_rtlMarginsEnabled, false));
        a.recycle();
    }

    @Override
    public void setModel(final Model<NavSourcesBarItemView$Attributes> theModel) {
        // Detaching the listeners from the old model first stops a replaced model from still
        // driving this item.
        if (model != null) {
            model.removeModelChangedListener(NavSourcesBarItemView$Attributes.STATE, stateListener);
            model.removeModelChangedListener(NavSourcesBarItemView$Attributes.TEXT, textListener);
        }
        model = theModel;
        if (model != null) {
            model.addModelChangedListener(NavSourcesBarItemView$Attributes.STATE, stateListener);
            model.addModelChangedListener(NavSourcesBarItemView$Attributes.TEXT, textListener);
        }
    }

}
