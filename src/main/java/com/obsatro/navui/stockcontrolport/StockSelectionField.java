package com.obsatro.navui.stockcontrolport;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnLongClickListener;
import com.obsatro.navui.controlport.NavSelectionField;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.Collection;

/**
 * The stock implementation of the {@link NavSelectionField}.
 * <p>
 * Selection field consists of an optional icon {@link NavImage}, a {@link NavLabel} and a trailing
 * {@link NavImage}.
 * <p>
 * The following XML attributes can be used in a SelectionField: <ul>
 * <li>nf_component_icon_image, nf_component_trailing_image</ul>
 * 
 */
public class StockSelectionField extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener,
        NavSelectionField, Model.ModelChangedListener {

    // Views.
    private NavLabel textLabel;
    /**
     * Found in stock_selection_field by id. The layout must use NavImage and NavLabel views for
     * the casts below.
     */
    private NavImage iconImage;
    private NavImage trailingImage;
    private Model<NavSelectionField.Attributes> model;
    private ControlContext controlContext;

    /**
     * Default constructor for use in code.
     * @param controlContext The context which holds the StockControlPort, which controls this view.
     * @param context The context this view is associated to.
     */
    public StockSelectionField(ControlContext controlContext, Context context) {
        this(controlContext, context, null);
    }

    /**
     * Inflating constructor for use in XML.
     * @param controlContext The context which holds the StockControlPort, which controls this view.
     * @param context The context this view is associated to.
     * @param attrs The attributes used in the XML.
     */
    public StockSelectionField(ControlContext controlContext, Context context, AttributeSet attrs) {
        this(controlContext, context, attrs, R.attr.stockSelectionFieldStyle);
    }

    /**
     * Inflating constructor for use in XML.
     * @param controlContext The context which holds the StockControlPort, which controls this view.
     * @param context The context this view is associated to.
     * @param attrs The attributes used in the XML.
     * @param defStyle The default style to apply to this view. If 0, no style will be applied (beyond what is included
     *        in the theme). This may either be an attribute resource, whose value will be retrieved from the current
     *        theme, or an explicit style resource.
     */
    public StockSelectionField(ControlContext controlContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.controlContext  = controlContext;
        // Clicks and long clicks go to the model's CLICK_LISTENER and LONG_CLICK_LISTENER
        // callbacks.
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
        this.setClickable(true);

        // Load styleable attributes.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StockSelectionField, defStyle, 0);
        final Drawable iconImageDrawable = a.getDrawable(R.styleable.StockSelectionField_nf_component_icon_image);
        final Drawable trailingImageDrawable = a.getDrawable(R.styleable.StockSelectionField_nf_component_trailing_image);
        // The drawables were read before recycling and are still used after it.
        a.recycle();

        // Inflate child controls.
        inflate(context, R.layout.stock_selection_field, this);
        iconImage = (NavImage) findViewById(R.id.selectionFieldIcon);
        textLabel = (NavLabel) findViewById(R.id.selectionFieldLabel);
        trailingImage = (NavImage) findViewById(R.id.selectionFieldTrailingImage);

        // And initialize the background.
        this.setBackgroundDrawable(AccentColorUtils.createListSelectorDrawable(context, R.attr.listSelectorColor));

        // Copy images and set labels.
        if (iconImageDrawable != null) {
            iconImage.setImageDrawable(iconImageDrawable);
            iconImage.getView().setVisibility(VISIBLE);
        }

        // Set unconditionally, so it is null when the attribute is absent.
        trailingImage.setImageDrawable(trailingImageDrawable);
    }

    /** {@inheritDoc} */
    @Override
    public void setModel(final Model<Attributes> fieldModel) {
        // fieldModel must be non-null, because a listener is added to it. The label sees only
        // TEXT, mapped to its own TEXT attribute.
        model = fieldModel;
        textLabel.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, Attributes.TEXT)));
        model.addModelChangedListener(Attributes.ICON_IMAGE_ID, this);
    }

    /** {@inheritDoc} */
    @Override
    public Model<Attributes> getModel() {
        if (model == null) {
            setModel(Model.getModel(Attributes.class));
        }
        return model;
    }

    /** {@inheritDoc} */
    @Override
    public View getView() {
        return this;
    }

    /** {@inheritDoc} */
    @Override
    public ControlContext getControlContext() {
        return controlContext;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        if (model != null) {
            for (NavOnClickListener listener : ComparisonUtil.emptyIfNull(
                    model.<NavOnClickListener>getModelCallbacks(Attributes.CLICK_LISTENER))) {
                listener.onClick(this);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean onLongClick(View v) {
        // Reports consumed only when at least one long-click listener exists. With none, the long
        // click is not consumed.
        boolean returnValue = false;
        if (model != null) {
            Collection<NavOnLongClickListener> listeners =
                    model.getModelCallbacks(Attributes.LONG_CLICK_LISTENER);

            if ((listeners != null) && !listeners.isEmpty()) {
                returnValue = true;
            }

            for (NavOnLongClickListener listener : ComparisonUtil.emptyIfNull(listeners)) {
                listener.onLongClick(this);
            }
        }

        return returnValue;
    }

    @Override
    public void onModelChanged() {
        // Null hides the icon with GONE, so it takes no space. A value replaces any icon set from
        // XML and shows it.
        Integer id = model.getInt(Attributes.ICON_IMAGE_ID);
        if (id != null) {
            iconImage.setImageResource(id.intValue());
            iconImage.getView().setVisibility(VISIBLE);
        } else {
            iconImage.getView().setVisibility(GONE);
        }
    }

}
