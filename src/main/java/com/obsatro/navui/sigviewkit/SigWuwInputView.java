/*
 * Builds an input view from an inflated layout holding two buttons, an indicator image and a
 * button bar, and binds them to one NavWuwInputView model. The constructor turns an array resource
 * of drawables into a LevelListDrawable on the indicator, with one level per WuwScore value.
 * setModel relies on that drawable: it sets the level from WUW_SCORE changes, gives the button bar
 * and both buttons filtered views of the same model, and passes button clicks on to the model's
 * LISTENER callbacks.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavWuwInputView$Attributes;
import com.obsatro.navui.viewkit.NavButtonBarView$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigRelativeLayout;
import com.obsatro.navui.speechkit.v2.speechappkit.wuw.WuwScore;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavButtonBarView;
import com.obsatro.navui.viewkit.NavButtonBarView$Attributes;
import com.obsatro.navui.viewkit.NavWuwInputView;
import com.obsatro.navui.viewkit.NavWuwInputView$Attributes;
import com.obsatro.navui.viewkit.NavWuwInputView$NavWuwInputListener;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.Collection;

/**
 * Sig Wuw Input View 
 */
public class SigWuwInputView extends SigBaseTextInputView<NavWuwInputView$Attributes>
        implements SigBaseTextInputView.InputField, NavWuwInputView {

    /**
     * Holds the LevelListDrawable set in the constructor; the score listener casts the image
     * drawable back to that type.
     */
    final NavImage indicatorImage;
    private final NavButton hearItButton;
    private final NavButton tipsButton;
    private final NavButtonBarView buttonBar;
    
    public SigWuwInputView(ViewContext viewContext, Context context, AttributeSet attrs, int defStyle) {
        super(viewContext, context, NavWuwInputView$Attributes.class);

        // Inflate the layout
        createView(SigRelativeLayout.class, attrs, defStyle, R.attr.wj, R.layout.br);
        
        // -1 is View.NO_ID, so a fixed id is given only when the layout left the root without one.
        if (rootView.getId() == -1)
            rootView.setId(R.id.kY);

        // The layout must contain these ids with these interface types, or the casts fail.
        hearItButton = (NavButton) findInterface(R.id.K);
        tipsButton = (NavButton) findInterface(R.id.U);
        indicatorImage = (NavImage) findInterface(R.id.nJ);
        buttonBar = (NavButtonBarView) findInterface(R.id.aG);

        // Load styled attributes
        TypedArray a = this.context.obtainStyledAttributes(attrs, R.styleable.x, R.attr.jJ, 0);

        // Set indicator image drawable
        int indicatorDrawablesId = a.getResourceId(R.styleable.y, 0);
        // The style has to name an array resource whose entries are indexed by WuwScore ordinal.
        TypedArray indicatorDrawablesArray = this.context.getResources().obtainTypedArray(indicatorDrawablesId);
        final LevelListDrawable levelListDrawable = new LevelListDrawable();
        
        if (Log.debugEnabled)
            new StringBuilder("indicatorDrawablesArray ").append(indicatorDrawablesArray);
        // Each score's ordinal is both the lowest and the highest level of its entry, so
        // setLevel(n) picks exactly the array drawable at index n.
        levelListDrawable.addLevel(WuwScore.BAD.ordinal(), WuwScore.BAD.ordinal(), indicatorDrawablesArray.getDrawable(WuwScore.BAD.ordinal()));
        levelListDrawable.addLevel(WuwScore.WEAK.ordinal(), WuwScore.WEAK.ordinal(), indicatorDrawablesArray.getDrawable(WuwScore.WEAK.ordinal()));
        levelListDrawable.addLevel(WuwScore.GOOD.ordinal(), WuwScore.GOOD.ordinal(), indicatorDrawablesArray.getDrawable(WuwScore.GOOD.ordinal()));
        indicatorImage.setImageDrawable(levelListDrawable);
        // Recycled only after all three drawables have been read out of the array.
        indicatorDrawablesArray.recycle();
        
        a.recycle();

    }
    
    @Override
    public void setModel(Model<NavWuwInputView$Attributes> model) {
        // The parent stores the model first; the wiring below runs only when it is non-null.
        super.setModel(model);
        if (this.model != null) {
            this.model.addModelChangedListener(NavWuwInputView$Attributes.WUW_SCORE, new Model.ModelChangedListener() {

                @Override
                public void onModelChanged() {
                    // The score is read as an object and its ordinal picks the indicator level set
                    // up in the constructor.
                    WuwScore score = (WuwScore) SigWuwInputView.this.model.getObject(NavWuwInputView$Attributes.WUW_SCORE);

                    LevelListDrawable levelListDrawable = (LevelListDrawable) indicatorImage.getImageDrawable();

                    if (Log.debugEnabled) {
                      new StringBuilder("levelListDrawable ").append(levelListDrawable);
                      new StringBuilder("score ").append(score);
                    }
                    levelListDrawable.setLevel(score.ordinal());
                }
            });

            // The button bar receives a filtered model that maps its click listener, directive
            // list and focus mode onto the matching attributes of this view's model.
            buttonBar.setModel(Model.filter(this.model,
                    Model.map(NavButtonBarView$Attributes.CLICK_LISTENER, NavWuwInputView$Attributes.CLICK_LISTENER),
                    Model.map(NavButtonBarView$Attributes.FILTERED_DIRECTIVE_LIST,
                            NavWuwInputView$Attributes.FILTERED_DIRECTIVE_LIST),
                    Model.map(NavButtonBarView$Attributes.FOCUS_MODE, NavWuwInputView$Attributes.FOCUS_MODE)));

            // The hear-it button shows the text held in HEAR_IT_BUTTON_TEXT of this view's model.
            hearItButton.setModel(Model.filter(this.model,
                    Model.map(NavButton.Attributes.TEXT, NavWuwInputView$Attributes.HEAR_IT_BUTTON_TEXT)));

            hearItButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, new NavOnClickListener() {

                @Override
                public void onClick(View v) {
                    // Callbacks are looked up when the click happens, so listeners registered
                    // after setModel are also called, each with onHearItButtonClicked.
                    Iterable<NavWuwInputView$NavWuwInputListener> listeners = ComparisonUtil.emptyIfNull(
                            SigWuwInputView.this.model.<NavWuwInputView$NavWuwInputListener>getModelCallbacks(NavWuwInputView$Attributes.LISTENER));
                    for (NavWuwInputView$NavWuwInputListener listener : listeners) {
                        listener.onHearItButtonClicked();
                    }

                }
            });

            // Same wiring as the hear-it button, using TIPS_BUTTON_TEXT for the label.
            tipsButton.setModel(Model.filter(this.model,
                    Model.map(NavButton.Attributes.TEXT, NavWuwInputView$Attributes.TIPS_BUTTON_TEXT)));

            tipsButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, new NavOnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each LISTENER callback found at click time gets onTipsButtonClicked.
                    Iterable<NavWuwInputView$NavWuwInputListener> listeners = ComparisonUtil.emptyIfNull(
                            SigWuwInputView.this.model.<NavWuwInputView$NavWuwInputListener>getModelCallbacks(NavWuwInputView$Attributes.LISTENER));
                    for (NavWuwInputView$NavWuwInputListener listener : listeners) {
                        listener.onTipsButtonClicked();
                    }

                }
            });
        }
    }
}
