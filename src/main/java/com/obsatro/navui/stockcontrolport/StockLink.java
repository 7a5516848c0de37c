package com.obsatro.navui.stockcontrolport;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavLink;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnLongClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.Collection;

/**
 * Stock control implementation of {@link NavLink}. Has a label and an image, both of which can be
 * highlighted with a color.
 */
public class StockLink extends RelativeLayout implements OnClickListener, OnLongClickListener, NavLink,
        ModelChangedListener {

    private ControlContext controlContext;
    private Model<Attributes> model;
    private NavLabel label;
    private NavImage image;
    private Drawable imageDrawable;

    private int defaultTextColor;

    /**
     * StockLink, labels and an image which is linked to a user action.
     *
     * @param controlContext The context in which the control was instantiated.
     * @param context The context to use for instantiation
     */
    public StockLink(ControlContext controlContext, Context context) {
        this(controlContext, context, null);
    }

    /**
     * StockLink, labels and an image which is linked to a user action.
     *
     * @param controlContext The context in which the control was instantiated.
     * @param context The context to use for instantiation
     * @param attrs The attributes belonging to this stock control
     */
    public StockLink(ControlContext controlContext, Context context, AttributeSet attrs) {
        this(controlContext, context, attrs, R.attr.jZ);
    }

    /**
     * StockLink, labels and an image which is linked to a user action.
     *
     * @param controlContext The context in which the control was instantiated.
     * @param context The context to use for instantiation
     * @param attrs The attributes belonging to this stock control
     * @param defStyle The default style to use
     */
    public StockLink(ControlContext controlContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.controlContext = controlContext;

        // Clicks on the whole layout are forwarded to the callbacks held in the model.
        setOnClickListener(this);
        setOnLongClickListener(this);
        setClickable(true);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.fB, defStyle,
                0);
        imageDrawable = a.getDrawable(R.styleable.fE);
        boolean highlighted = a.getBoolean(R.styleable.fD, false);
        // The default of -1 is opaque white as an ARGB color.
        int highlightColor = a.getColor(R.styleable.fC, -0x1);

        // The layout must be inflated before the label and image can be looked up. The TypedArray
        // is kept open until maxLines has been read, since its default comes from the inflated
        // label.
        inflate(context, R.layout.bD, this);

        image = (NavImage) findViewById(R.id.fY);
        label = (NavLabel) findViewById(R.id.fZ);
        // Kept so the label can return to this color when highlighting is turned off.
        defaultTextColor = label.getTextColor();

        int defaultMaxLines = label.getMaxLines();
        int maxLines = a.getInt(R.styleable.fF, defaultMaxLines);
        a.recycle();

        // A negative maxLines means no line limit.
        label.setMaxLines((maxLines < 0) ? Integer.MAX_VALUE : maxLines);
        image.setImageDrawable(imageDrawable);
        
        // The color is stored before HIGHLIGHTED. HIGHLIGHT_COLOR is listened to as well, so a
        // change to HIGHLIGHT_COLOR alone also refreshes the tint.
        getModel().putInt(Attributes.HIGHLIGHT_COLOR, highlightColor);
        getModel().putBoolean(Attributes.HIGHLIGHTED, highlighted);
        
        setBackgroundDrawable(AccentColorUtils.createListSelectorDrawable(context, R.attr.W));
    }

    @Override
    public void setModel(Model<Attributes> model) {
        this.model = model;
        if (model != null) {
            // TEXT, HIGHLIGHTED and HIGHLIGHT_COLOR changes trigger onModelChanged.
            this.model.addModelChangedListener(Attributes.TEXT, this);
            this.model.addModelChangedListener(Attributes.HIGHLIGHTED, this);
            this.model.addModelChangedListener(Attributes.HIGHLIGHT_COLOR, this);
        }
    }

    @Override
    public Model<Attributes> getModel() {
        if (model == null) {
            setModel(Model.getModel(Attributes.class));
        }

        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ControlContext getControlContext() {
        return controlContext;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        // Without a model there are no callbacks, and a click does nothing.
        if (model != null) {
            for (NavOnClickListener clickListener : ComparisonUtil.emptyIfNull(model
                    .<NavOnClickListener>getModelCallbacks(Attributes.CLICK_LISTENER))) {
                clickListener.onClick(this);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onLongClick(View v) {
        boolean inUse = false;
        if (model != null) {
            Collection<NavOnLongClickListener> longClickListeners = model
                    .getModelCallbacks(Attributes.LONG_CLICK_LISTENER);
            // Reports the long click as consumed only when at least one listener is registered.
            // Otherwise Android still delivers the normal click.
            inUse = longClickListeners != null && !longClickListeners.isEmpty();
            for (NavOnLongClickListener longClickListener : ComparisonUtil.emptyIfNull(longClickListeners)) {
                longClickListener.onLongClick(this);
            }
        }
        return inUse;
    }

    @Override
    public void onModelChanged() {
        CharSequence labelText = getModel().getCharSequence(Attributes.TEXT);
        Integer highlightColor = getModel().getInt(Attributes.HIGHLIGHT_COLOR);
        Boolean highlighted = getModel().getBoolean(Attributes.HIGHLIGHTED);

        // A null text leaves the label's current text in place.
        if (labelText != null) {
            label.getModel().putCharSequence(NavLabel.Attributes.TEXT, labelText);
        }
        // Highlighting needs both the flag and a color. The image is tinted with MULTIPLY, and the
        // label text takes the same color.
        if (highlighted != null && highlightColor != null && highlighted) {
                image.setImagePorterDuffColorFilter(highlightColor, PorterDuff.Mode.MULTIPLY);
                label.setTextColor(highlightColor);
        } else {
            image.setImageColorFilter(null);
            label.setTextColor(defaultTextColor);
        }
    }

}
