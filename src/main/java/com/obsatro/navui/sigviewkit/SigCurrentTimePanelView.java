/*
 * Shows a current-time value and a suffix in two labels inside a horizontal root layout, whose
 * inner layout depends on the ETA panel mode held in the model. The constructor inflates the
 * condensed layout. setModel then registers listeners for the MODE and VISIBILITY attributes and
 * binds the labels to the model's VALUE and SUFFIX attributes. When MODE changes, the mode
 * listener swaps in the layout for that mode and rebinds the freshly inflated labels, and
 * onMeasure forces a fixed width for the non-condensed modes. The mode field is shared by the
 * listener and onMeasure, and layoutId stops inflateLayout from rebuilding a layout that has not
 * changed.
 */
package com.obsatro.navui.sigviewkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigLinearLayout;
import com.obsatro.navui.viewkit.NavCurrentTimePanelView;
import com.obsatro.navui.viewkit.NavEtaPanelView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * condensedWidth and wideWidth are read once, in pixels, from styled attributes and are 0 when
 * unset. layoutId starts at -1, so the first inflateLayout call always inflates.
 */
public class SigCurrentTimePanelView extends SigView<NavCurrentTimePanelView.Attributes> implements NavCurrentTimePanelView
{
    /**
     * The label showing the time value.
     */
    private NavLabel     valueLabel;

    /**
     * The label showing the additional suffix.
     */
    private NavLabel     suffixLabel;
    /**
     * The current display mode
     */
    NavEtaPanelView.EtaPanelMode mode = NavEtaPanelView.EtaPanelMode.CONDENSED;

    /**
     * The width of this view for full mode.
     */
    private final int    condensedWidth;

    /**
     * The width of this view for wide mode.
     */
    private final int    wideWidth;
    // Resource id of the currently inflated layout
    private int          layoutId  = -1;

    /**
     * The ETA mode changed.
     */
    private final Model.ModelChangedListener modeListener    = new Model.ModelChangedListener()
                                                             {
                                                                 // Runs whenever the model reports a MODE change. It
                                                                 // is registered only in setModel, so it never fires
                                                                 // before a model is set.
                                                                 @Override
                                                                 public void onModelChanged()
                                                                 {
                                                                     NavEtaPanelView.EtaPanelMode newmode = model
                                                                             .getEnum(Attributes.MODE);
                                                                     // A null MODE, or a mode equal to the current one,
                                                                     // changes nothing, so the layout is rebuilt only on
                                                                     // a real mode switch.
                                                                     if (newmode != null && mode != newmode)
                                                                     {
                                                                         // mode is updated before inflating, so the next
                                                                         // onMeasure already uses the width for the new mode.
                                                                         mode = newmode;
                                                                         // Inflate
                                                                         // the
                                                                         // correct
                                                                         // layout
                                                                         // and
                                                                         // bind
                                                                         // the
                                                                         // labels
                                                                         // again.
                                                                         switch (mode)
                                                                         {
                                                                             // FULL uses layout C, WIDE uses D and CONDENSED uses
                                                                             // B. Each inflation creates new label instances, so
                                                                             // bindLabels must follow it or the new labels would
                                                                             // get no model.
                                                                             case FULL:
                                                                                 inflateLayout(R.layout.C);
                                                                                 bindLabels();
                                                                                 break;
                                                                             case WIDE:
                                                                                 inflateLayout(R.layout.D);
                                                                                 bindLabels();
                                                                                 break;
                                                                             case CONDENSED:
                                                                                 inflateLayout(R.layout.B);
                                                                                 bindLabels();
                                                                                 break;
                                                                             default:
                                                                                 // Reached only for an enum value not handled above;
                                                                                 // the listener then stops with an exception instead
                                                                                 // of keeping a layout for an unknown mode.
                                                                                 throw new IllegalStateException(
                                                                                         "Unknown ETA Mode. Got "
                                                                                                 + mode);
                                                                         }
                                                                     }
                                                                 }
                                                             };

    /**
     * The visibility changed.
     */
    private final Model.ModelChangedListener visibilityListener = new Model.ModelChangedListener()
                                                                   {
                                                                       @Override
                                                                       public void onModelChanged()
                                                                       {
                                                                           Boolean visible = model
                                                                                   .getBoolean(Attributes.VISIBILITY);
                                                                           // A null value leaves the current visibility
                                                                           // untouched.
                                                                           if (visible != null)
                                                                           {
                                                                               // false maps to GONE, so the hidden panel takes no
                                                                               // space in its parent's layout.
                                                                               rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
                                                                           }
                                                                       }
                                                                   };

    public SigCurrentTimePanelView(final ViewContext viewContext, final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(viewContext, context, NavCurrentTimePanelView.Attributes.class);
        // createView builds the SigLinearLayout root before anything below uses rootView.
        createView(SigLinearLayout.class, attrs, defStyle, R.attr.fj, 0);
        // The root layout is horizontal.
        ((SigLinearLayout) rootView).setOrientation(SigLinearLayout.HORIZONTAL);
        // Both widths come from the same styled attribute set and default to 0 when absent.
        // recycle must come after the last read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.lT, defStyleAttr, 0);
        condensedWidth = ta.getDimensionPixelSize(R.styleable.lU, 0);
        wideWidth = ta.getDimensionPixelSize(R.styleable.lV, 0);
        ta.recycle();
        // Initially we don't know what ETA mode it will be, so we default it to
        // condensed mode.
        switch (mode)
        {
            case FULL:
                inflateLayout(R.layout.C);
                break;
            case WIDE:
                inflateLayout(R.layout.D);
                break;
            case CONDENSED:
                // mode still holds its initial CONDENSED value here, so only this branch runs. The
                // labels found in layout B stay unbound until setModel.
                inflateLayout(R.layout.B);
                break;
            default:
                break;
        }
    }

    @Override
    public void setModel(final Model<NavCurrentTimePanelView.Attributes> model)
    {
        this.model = model;
        // A null model is stored, but nothing is registered or bound. Otherwise the listeners are
        // added first, and bindLabels gives the constructor's labels their models, because the
        // mode listener rebinds only on a later mode change.
        if (this.model != null)
        {
            this.model.addModelChangedListener(Attributes.MODE, modeListener);
            this.model.addModelChangedListener(Attributes.VISIBILITY, visibilityListener);
            bindLabels();
        }
    }

    /**
     * Maps each label's TEXT attribute onto this model's VALUE or SUFFIX attribute, so the labels
     * follow the model without further calls. Labels that are still null are skipped.
     */
    @SuppressWarnings("unchecked")
    void bindLabels()
    {
        if (valueLabel != null)
        {
            valueLabel.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, Attributes.VALUE)));
        }
        if (suffixLabel != null)
        {
            suffixLabel.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, Attributes.SUFFIX)));
        }
    }

    /**
     * Rebuilds the root's children only when the layout id differs, so repeated calls with the
     * same id keep the existing labels and their bindings. On API 11 and later the root is
     * switched to a software layer first.
     */
    @SuppressLint("NewApi")
    private void inflateLayout(final int layoutdId)
    {
        if (this.layoutId != layoutdId)
        {
            this.layoutId = layoutdId;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            // inflate attaches into rootView, so clearing the children first stops the old layout
            // from staying next to the new one.
            rootView.removeAllViews();
            View.inflate(context, this.layoutId, rootView);
            // The label references are looked up again because the old ones belong to views that
            // were just removed.
            valueLabel = (NavLabel) findInterface(R.id.bV);
            suffixLabel = (NavLabel) findInterface(R.id.bU);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, final int heightMeasureSpec)
    {
        // CONDENSED keeps the parent's width spec, WIDE forces exactly wideWidth, and FULL forces
        // exactly condensedWidth. For example, with wideWidth 240 in WIDE mode the width spec
        // becomes EXACTLY 240, whatever the parent offered.
        if (mode != NavEtaPanelView.EtaPanelMode.CONDENSED)
        {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(mode == NavEtaPanelView.EtaPanelMode.WIDE ? wideWidth : condensedWidth, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
