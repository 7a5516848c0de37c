/*
 * Keeps the mobile home screen's ETA panel clickable state in step with two inputs: whether ETA
 * sharing is on, and whether the model's timeline holds a waypoint. setModel registers a listener
 * on TIMELINE_ELEMENTS. Each timeline change calls setEtaSharingEnabled again with the current
 * sharing flag, so a waypoint being added or removed updates the panel even when sharing itself
 * does not change.
 */
package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigviewkit.SigHomeView;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavEtaPanelView;
import com.obsatro.navui.viewkit.NavHomeMobileView;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavTimelineView;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.Collection;
import java.util.Iterator;

public class MobileHomeView extends SigHomeView implements NavHomeMobileView
{

    /**
     * Waypoint state last applied to the ETA panel; it starts false and is compared with a fresh
     * scan on each call.
     */
    private boolean waypointPresent ;
    /**
     * Package-private so the timeline listener can pass the current flag back into
     * setEtaSharingEnabled.
     */
    boolean etaSharingEnabled = false;

    
    /* observed fields	*/
    private final Model.ModelChangedListener modelChangedListener;
    /* views */
    private final NavEtaPanelView etaPanel2;

	
    
    public MobileHomeView(final ViewContext navUiContext, final Context context, final AttributeSet attrs, 
            final int defStyle)
    {
        super(navUiContext, context, attrs, defStyle);
        waypointPresent = false;
        // Created once here and reused, so each later setModel call registers the same listener
        // instance.
        modelChangedListener = new TimelineElementsListener(this);
        /* View holders */
        etaPanel2 = (NavEtaPanelView)findInterface(R.id.etaPanel);
 	}

	
	@Override
    public void setModel(final Model<NavHomeView.Attributes> model)
    {
        super.setModel(model);
        // Checks the field after super.setModel has run, so the listener is registered only if a
        // non-null model ended up stored.
        if (this.model != null)
        	this.model.addModelChangedListener(NavHomeView.Attributes.TIMELINE_ELEMENTS, modelChangedListener);
    }
	

    @Override
    public void setEtaSharingEnabled(final boolean enabled)
    {
        // This local shadows the field and is recomputed from the timeline on every call; a null
        // element list is treated as empty, which leaves it false.
        boolean waypointPresent = false;
        Iterator<NavTimelineView.TimelineElementData> timelineElementDataIterator = ComparisonUtil
                .emptyIfNull((Collection<NavTimelineView.TimelineElementData>) this.model
                        .getObject(NavHomeView.Attributes.TIMELINE_ELEMENTS)).iterator();
        while (timelineElementDataIterator.hasNext())
        {
            NavTimelineView.TimelineElementData timelineData = timelineElementDataIterator.next();
            if (NavTimelineView.TimelineElementType.WAYPOINT.equals(timelineData.getType()))
            {
                waypointPresent = true;
                break;
            }
        }
        // The panel is only touched when either input differs from the stored state. For example,
        // a first call with enabled=false and no waypoint changes nothing, because both fields
        // already start false.
        if((etaSharingEnabled != enabled) || (this.waypointPresent != waypointPresent))
        {
            etaSharingEnabled = enabled;
            this.waypointPresent = waypointPresent;
            final View etaPanelView = etaPanel2.getView();
            // With sharing on, the panel takes both short and long clicks whether or not a
            // waypoint exists.
            if (etaSharingEnabled)
            {
                etaPanelView.setClickable(true);
                etaPanelView.setLongClickable(true);

                if (Log.debugEnabled)
                {
                }
            }
            else
            {
                // With sharing off, a short click is allowed only while a waypoint is present, and
                // long click is always disabled.
                etaPanelView.setClickable(this.waypointPresent);
                etaPanelView.setLongClickable(false);

                if (Log.debugEnabled)
                {
                    new StringBuilder("Setting ETA Panel clickable attribute to ").append(this.waypointPresent)
                            .append("\nSetting ETA Panel long clickable attribute to false");
                }
            }
        }
    }
    
	
	/**
	 * Listener for all TIMELINE_ELEMENTS changes
	 */
	static class TimelineElementsListener implements Model.ModelChangedListener
	{
        final MobileHomeView homeView;
        TimelineElementsListener(final MobileHomeView homeView)
        {
        	this.homeView = homeView;
        }
        
        @Override
        public void onModelChanged()
        {
            // Passing the stored flag means only the waypoint scan can differ, so this call reacts
            // purely to timeline changes.
            homeView.setEtaSharingEnabled(homeView.etaSharingEnabled);
        }
    }
	
}
