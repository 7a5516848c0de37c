package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.util.AttributeSet;

import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigFrameLayout;
import com.obsatro.navui.viewkit.NavReportRestrictionView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * Concrete implementation of {@link NavReportRestrictionView}.
 */
public class SigReportRestrictionView extends SigBaseMapView<NavReportRestrictionView.Attributes>
        implements SigBaseMapView$Banner, SigBaseMapView$ButtonBar, SigBaseMapView$MapScale,
        SigBaseMapView.MapViewableAreaListener, SigBaseMapView.PanControls, SigBaseMapView.TitleText,
        SigBaseMapView.ZoomListener, NavReportRestrictionView {
    /**
     * Constructs a {@link SigReportRestrictionView} with the specified view context.
     *
     * @param viewContext
     *            The view context.
     * @param context
     *            The Android context.
     * @param attrs
     *            View attribute set.
     * @param defStyle
     *            The default style.
     */
    public SigReportRestrictionView(ViewContext viewContext, Context context, AttributeSet attrs, int defStyle) {
        // The attributes class is passed explicitly because the generic type argument is erased at
        // run time.
        super(viewContext, context, NavReportRestrictionView.Attributes.class);
        // Inflates the report restriction layout into a SigFrameLayout, forwarding the XML
        // attributes and default style.
        createView(SigFrameLayout.class, attrs, defStyle, 0, R.layout.sig_report_restriction_view);
    }
}
