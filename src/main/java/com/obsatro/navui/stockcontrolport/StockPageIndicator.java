/*
 * Draws a horizontal row of page icons, one of which can be marked as the current page. The
 * constructor takes the active image from a style and builds the inactive image as a copy of its
 * bitmap at reduced alpha. setTotalPages adds or removes icons at the end of the row, and
 * setCurrentPage swaps the active and inactive images between the old and new page. The model
 * methods do nothing here and getModel returns null.
 */
package com.obsatro.navui.stockcontrolport;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavPageIndicator;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;

public class StockPageIndicator extends LinearLayout implements NavPageIndicator {

    private Context context;
    private ControlContext controlContext;
    /**
     * A percentage from the style, default 50; 50 gives an alpha of 50 * 255 / 100 = 127 after int
     * truncation.
     */
    private float inactiveAlphaPercent;
    private Drawable activeDrawable;
    private Drawable inactiveDrawable;
    private int spacing;
    /**
     * -1 means no page is highlighted.
     */
    private int currentPage = -1;

    public StockPageIndicator(ControlContext controlContext, Context context) {
        this(controlContext, context, null);
    }

    public StockPageIndicator(ControlContext controlContext, Context context, AttributeSet attrs) {
        this(controlContext, context, attrs, R.attr.mQ);
    }

    public StockPageIndicator(ControlContext controlContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        this.controlContext = controlContext;
        this.context = context;

        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.kc, defStyle, defStyle);

        inactiveAlphaPercent = styledAttrs.getFloat(R.styleable.kf, 50.0f);
        activeDrawable = styledAttrs.getDrawable(R.styleable.ke);
        if (activeDrawable != null) {
            // The cast requires the style's drawable to be a BitmapDrawable.
            Bitmap activeBitmap = ((BitmapDrawable) activeDrawable).getBitmap();
            // A separate BitmapDrawable over a mutable ARGB_8888 copy lets the alpha set below
            // affect only the inactive image.
            Bitmap copy = activeBitmap.copy( Config.ARGB_8888 , true);
            BitmapDrawable inactiveDrawable = new BitmapDrawable(getResources(),copy);
            this.inactiveDrawable = inactiveDrawable;
            inactiveDrawable.setAlpha((int) (inactiveAlphaPercent * 255 / 100));
        }

        // Adding 0.5 before the int cast rounds to the nearest pixel: 7.6 becomes 8.
        spacing = (int) (styledAttrs.getDimension(R.styleable.kd, 0.0f) + 0.5);

        styledAttrs.recycle();

        setOrientation(HORIZONTAL);
    }

    @Override
    public void setModel(Model<NavPageIndicator.Attributes> model) {
    }

    @Override
    public Model<NavPageIndicator.Attributes> getModel() {
        return null;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ControlContext getControlContext() {
        return controlContext;
    }

    @Override
    public void setTotalPages(int totalPages) {
        if (totalPages < 0) {
            throw new IllegalArgumentException("totalPages can't be negative");
        }

        // Icons are removed from the end of the row, and new ones are added at the end, inactive.
        // Every icon after the first gets the spacing as left padding. Example: going from 5 pages
        // with page 4 current to 3 pages removes indexes 4 and 3, and currentPage resets to -1.
        while (getChildCount() > totalPages) {
            removeViewAt(getChildCount() - 1);
        }

        while (getChildCount() < totalPages) {
            NavImage pageIcon = controlContext.newControl(NavImage.class, context, null);
            pageIcon.setImageDrawable(inactiveDrawable);
            if (getChildCount() > 0) {
                pageIcon.getView().setPadding(spacing, 0, 0, 0);
            }
            addView(pageIcon.getView());
        }

        if (currentPage >= getChildCount()) {
            currentPage = -1;
        }
    }

    @Override
    public void setCurrentPage(int currentPage) {
        // The page must already exist, so setTotalPages has to come first. Setting the same page
        // again changes nothing.
        if (currentPage < 0 || currentPage >= getChildCount()) {
            throw new IllegalArgumentException("currentPage is outside valid range");
        }

        if (this.currentPage != currentPage) {
            // Guards against the -1 state, in which there is no previous icon to reset.
            if (this.currentPage >= 0 && this.currentPage < getChildCount()) {
                ((NavImage) getChildAt(this.currentPage)).setImageDrawable(inactiveDrawable);
            }
            this.currentPage = currentPage;
            ((NavImage) getChildAt(this.currentPage)).setImageDrawable(activeDrawable);
        }
    }
}
