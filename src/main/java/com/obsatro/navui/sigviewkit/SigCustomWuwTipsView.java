/*
 * Shows WUW tips in a relative layout on top of a scroll-control base view: a title, three text
 * lines, three item texts and three score icons. The constructor inflates the layout, finds every
 * label and image, and sets the good, weak and bad icons from an icon set array. setModel then
 * binds each label's text to its own model attribute and refreshes the scroll buttons. The up/down
 * buttons are shown only when the content can scroll and the screen is not a small-width one.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigRelativeLayout;
import com.obsatro.navui.speechkit.v2.speechappkit.wuw.WuwScore;
import com.obsatro.navui.viewkit.NavCustomWuwTipsView;
import com.obsatro.navui.viewkit.ViewContext;

public class SigCustomWuwTipsView extends SigBaseScrollControlView<NavCustomWuwTipsView.Attributes> implements NavCustomWuwTipsView
{

    private final NavImage                  goodImage;

    private final NavImage                  weakImage;

    private final NavImage                  badImage;

    private final NavLabel                  titleLabel;

    private final NavLabel                  text1Label;

    private final NavLabel                  text2Label;

    private final NavLabel                  text3Label;

    private final NavLabel                  itemText1Label;

    private final NavLabel                  itemText2Label;

    private final NavLabel                  itemText3Label;

    private final boolean                   smallScreen;

    public SigCustomWuwTipsView(final ViewContext viewContext, final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(viewContext, context, NavCustomWuwTipsView.Attributes.class);
        
        createView(SigRelativeLayout.class, attrs, defStyle, 0, R.layout.b);
        
        // An id is assigned only when the root has none, so an id coming from the layout or
        // attributes is kept.
        if (rootView.getId() == View.NO_ID)
        {
            rootView.setId(R.id.cb);
        }
        // Computed once here; updateButtonVisibility relies on it and never checks the screen
        // again.
        smallScreen = getViewContext().getControlContext().isSmallWidthScreen(this.context);

        // All lookups run after createView has inflated the layout. The fields are final, so these
        // views stay fixed for the object's whole life.
        titleLabel = (NavLabel) findInterface(R.id.nX);
        text1Label = (NavLabel) findInterface(R.id.nU);
        text2Label = (NavLabel) findInterface(R.id.nV);
        text3Label = (NavLabel) findInterface(R.id.nW);

        goodImage = (NavImage) findInterface(R.id.nO);
        weakImage = (NavImage) findInterface(R.id.nP);
        badImage = (NavImage) findInterface(R.id.nQ);

        itemText1Label = (NavLabel) findInterface(R.id.nR);
        itemText2Label = (NavLabel) findInterface(R.id.nS);
        itemText3Label = (NavLabel) findInterface(R.id.nT);

        final TypedArray typedAttributeArray = this.context.obtainStyledAttributes(attrs, R.styleable.x, R.attr.jJ, 0);

        // The attribute must point to an array resource. GOOD, WEAK and BAD read the entries at
        // their ordinals, so reordering either the enum or the array swaps the icons.
        final int wuwIconSetId = typedAttributeArray.getResourceId(R.styleable.y, 0);
        final TypedArray iconTypedArray = this.context.getResources().obtainTypedArray(wuwIconSetId);
        goodImage.setImageDrawable(iconTypedArray.getDrawable(WuwScore.GOOD.ordinal()));
        weakImage.setImageDrawable(iconTypedArray.getDrawable(WuwScore.WEAK.ordinal()));
        badImage.setImageDrawable(iconTypedArray.getDrawable(WuwScore.BAD.ordinal()));
        // Both typed arrays are released only after all three drawables have been taken from them.
        iconTypedArray.recycle();

        typedAttributeArray.recycle();
    }

    @Override
    public void setModel(final Model<NavCustomWuwTipsView.Attributes> model)
    {
        // The base class stores the model first. The bindings below read this.model, so they are
        // skipped for a null model.
        super.setModel(model);

        if (this.model != null)
        {
            titleLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavCustomWuwTipsView.Attributes.TITLE)));
            text1Label.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavCustomWuwTipsView.Attributes.TEXT1)));
            text2Label.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavCustomWuwTipsView.Attributes.TEXT2)));
            text3Label.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavCustomWuwTipsView.Attributes.TEXT3)));

            itemText1Label.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavCustomWuwTipsView.Attributes.ITEM_TEXT1)));
            itemText2Label.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavCustomWuwTipsView.Attributes.ITEM_TEXT2)));
            itemText3Label.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavCustomWuwTipsView.Attributes.ITEM_TEXT3)));

            // Button visibility is refreshed each time a non-null model is set.
            updateButtonVisibility();
        }
    }

    @Override
    protected final void updateButtonVisibility()
    {
        // Both conditions are needed: on small-width screens the buttons stay GONE even when the
        // content scrolls. GONE, unlike INVISIBLE, also frees their space.
        if (scrollControl.isScrollable() && !smallScreen)
        {
            upDownButtons.getView().setVisibility(View.VISIBLE);
        }
        else
        {
            upDownButtons.getView().setVisibility(View.GONE);
        }
    }

}
