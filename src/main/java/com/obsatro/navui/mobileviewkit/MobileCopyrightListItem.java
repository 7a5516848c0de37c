/*
 * List row that shows a header label and a content label, both filled from one Model of
 * NavCopyrightListItem attributes. The content label gets a FilterModel over that model, while the
 * header is driven by a listener that writes into the label's own model and hides the label when
 * there is no header text. getModel creates a BaseModel on first use and routes it through
 * setModel.
 */
package com.obsatro.navui.mobileviewkit;

import static com.obsatro.navui.util.ViewUtil.findInterfaceById;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.viewkit.NavCopyrightListItem;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileCopyrightListItem extends RelativeLayout implements NavCopyrightListItem {

    NavLabel headerLabel;

    private NavLabel contentLabel;

    Model<NavCopyrightListItem.Attributes> model;

    public MobileCopyrightListItem(final ViewContext viewContext, final Context context) {
        this(viewContext, context, null);
    }

    public MobileCopyrightListItem(final ViewContext viewContext, final Context context, final AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }

    public MobileCopyrightListItem(final ViewContext viewContext, final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.n, this);

        headerLabel = (NavLabel) findInterfaceById(this, R.id.bK);
        contentLabel = (NavLabel) findInterfaceById(this, R.id.bJ);

        // Assigned after inflation; the final field is declared below the methods, but it still
        // must be assigned exactly once in this constructor.
        this.viewContext = viewContext;
    }

    @Override
    public Model<NavCopyrightListItem.Attributes> getModel() {
        if (model == null) {
            setModel(new BaseModel<NavCopyrightListItem.Attributes>(NavCopyrightListItem.Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(final Model<NavCopyrightListItem.Attributes> model) {

        // A null model skips all wiring, leaving both labels as they were.
        this.model = model;
        if (this.model != null) {
            // TextUtils.isEmpty is true for both null and zero-length text. In that case the
            // label's text is cleared to an empty string and the label is set to GONE so it takes
            // no space; for example, a null header leaves only the content line visible.
            this.model.addModelChangedListener(Attributes.ITEM_HEADER, new ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    CharSequence header = MobileCopyrightListItem.this.model.getCharSequence(Attributes.ITEM_HEADER);
                    if (TextUtils.isEmpty(header)) {
                        headerLabel.getModel().putCharSequence(NavLabel.Attributes.TEXT, "");
                        headerLabel.getView().setVisibility(View.GONE);
                    } else {
                        headerLabel.getView().setVisibility(View.VISIBLE);
                        headerLabel.getModel().putCharSequence(NavLabel.Attributes.TEXT, header);
                    }
                }
            });

            // Unlike the header, the content goes straight through: the label's TEXT is paired
            // with ITEM_CONTENT, with no empty check and no visibility change.
            FilterModel<NavLabel.Attributes, NavCopyrightListItem.Attributes> contentModel =
                    new FilterModel<NavLabel.Attributes, NavCopyrightListItem.Attributes>(model, NavLabel.Attributes.class);
            contentModel.addFilter(NavLabel.Attributes.TEXT, NavCopyrightListItem.Attributes.ITEM_CONTENT);

            contentLabel.setModel(contentModel);

        }

    }

    private final ViewContext viewContext;

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }

}
