/*
 * Selection list row with a primary and a secondary text label, both fed from one row model, and a
 * themed selector background. Clicks and long clicks anywhere on the row go to every listener the
 * model holds under its click and long-click callbacks. Without a model, the row ignores both.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSelectionItemView$Attributes;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnLongClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.NavSelectionItemView;
import com.obsatro.navui.viewkit.NavSelectionItemView$Attributes;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.Collection;
import java.util.Iterator;

public class SigSelectionItemView extends SigView<NavSelectionItemView$Attributes> implements View.OnClickListener, View.OnLongClickListener, NavSelectionItemView {
    private final NavLabel primaryLabel;
    private final NavLabel secondaryLabel;

    public SigSelectionItemView(ViewContext viewContext, Context context, AttributeSet attributeSet, int defStyle) {
        super(viewContext, context, NavSelectionItemView$Attributes.class);
        createView(LinearLayout.class, attributeSet, defStyle, R.attr.uL, R.layout.aG);
        // Both ids are looked up in the inflated layout aG, and setModel uses the labels without a
        // null check.
        this.primaryLabel = (NavLabel) this.rootView.findViewById(R.id.kD);
        this.secondaryLabel = (NavLabel) this.rootView.findViewById(R.id.kE);
        // Making the root clickable and attaching both listeners here sends taps anywhere on the
        // row to onClick and onLongClick below.
        this.rootView.setClickable(true);
        this.rootView.setOnClickListener(this);
        this.rootView.setOnLongClickListener(this);
        // The row background is a state list selector built from the theme attribute R.attr.W.
        StateListDrawable createListSelectorDrawable = AccentColorUtils.createListSelectorDrawable(context, R.attr.W);
        this.rootView.setBackgroundDrawable(createListSelectorDrawable);
    }

    public void setModel(Model<NavSelectionItemView$Attributes> model) {
        this.model = model;
        if (this.model != null) {
            // Each label gets a filtered view of the row model in which its TEXT reads
            // PRIMARY_TEXT or SECONDARY_TEXT. A null model leaves the labels bound to whatever
            // they had before.
            this.primaryLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavSelectionItemView$Attributes.PRIMARY_TEXT)));
            this.secondaryLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavSelectionItemView$Attributes.SECONDARY_TEXT)));
        }
    }

    public void onClick(View view) {
        if (this.model != null) {
            // A null callback collection is treated as empty, and each listener receives the view
            // that was clicked.
            for (Iterator iterator = ComparisonUtil.emptyIfNull(this.model.getModelCallbacks(NavSelectionItemView$Attributes.CLICK_LISTENER))
                    .iterator(); iterator.hasNext();) {
                NavOnClickListener onClick = (NavOnClickListener) iterator.next();
                onClick.onClick(view);
            }
        }
    }

    public boolean onLongClick(View view) {
        boolean hasListeners = false;
        boolean result;
        if (this.model != null) {
            Collection modelCallbacks = this.model.getModelCallbacks(NavSelectionItemView$Attributes.LONG_CLICK_LISTENER);
            // The return value is fixed before any listener runs. It is true when at least one
            // long-click callback exists, which tells Android the long press was consumed.
            // Otherwise it is false, and the press may then also count as an ordinary click.
            if (modelCallbacks != null && !modelCallbacks.isEmpty()) {
                hasListeners = true;
            }
            result = hasListeners;
            for (Iterator iterator = ComparisonUtil.emptyIfNull(modelCallbacks).iterator(); iterator.hasNext();) {
                NavOnLongClickListener onLongClick = (NavOnLongClickListener) iterator.next();
                onLongClick.onLongClick(view);
            }
            return result;
        }
        // Without a model, the long press is not consumed.
        result = false;
        return result;
    }
}
