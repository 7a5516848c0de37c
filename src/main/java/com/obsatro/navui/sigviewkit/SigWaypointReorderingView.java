package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.util.AttributeSet;

import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigFrameLayout;
import com.obsatro.navui.viewkit.NavWaypointReorderingView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * An implementation of the {@link NavWaypointReorderingView} interface that uses the Android
 * View system.
 */
public class SigWaypointReorderingView extends SigBaseMapView<NavWaypointReorderingView.Attributes>
        implements SigBaseMapView$Banner, SigBaseMapView.MapViewableAreaListener, SigBaseMapView.PanControls,
        SigBaseMapView.TitleText, SigBaseMapView.ZoomListener, NavWaypointReorderingView
{

    /**
     * Instantiates a new sig waypoint reordering view.
     * 
     * @param vc
     *            the vc
     * @param ctx
     *            the ctx
     * @param attrs
     *            the attrs
     * @param defStyle
     *            the def style
     */
    public SigWaypointReorderingView( final ViewContext vc, final Context ctx, final AttributeSet attrs,
            final int defStyle )
    {
        super( vc, ctx, NavWaypointReorderingView.Attributes.class );
        // The layout root is a SigFrameLayout. Unlike the volume slider, this view passes no theme
        // style attribute (0), so only attrs and defStyle apply.
        createView( SigFrameLayout.class, attrs, defStyle, 0, R.layout.waypoint_reordering_view );
    }

}
