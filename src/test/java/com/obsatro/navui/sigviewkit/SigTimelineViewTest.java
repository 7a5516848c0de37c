/*
 * Two tests feed route elements to a Sig timeline view through a bound model and look at the pin
 * views it creates, found by the tag each element carries. The first measures and lays out the
 * timeline at 200 by 600. It checks that the element given 2000 sits lower than the one given
 * 8000, and it also checks the cartesian layout's child count. The second never measures or lays
 * out the view, and checks that clicking the pin still reaches the model's element click listener
 * with the element's tag as its id. Element data reuses the Data type from SigLightBoxViewTest.
 */
package com.obsatro.navui.sigviewkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.stockcontrolport.StockControlContext;
import com.obsatro.navui.viewkit.NavOnElementClickListener;
import com.obsatro.navui.viewkit.NavTimelineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SigTimelineViewTest {

    @Test
    public void eachRouteElementGetsAPinAndANearerElementSitsLowerOnTheTimeline() {
        // The controls read their fonts and styles from the app's theme.
        final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.productTheme);
        final SigViewContext viewContext = new SigViewContext(new StockControlContext());
        LayoutInflater.from(context).setFactory(viewContext.getViewFactory());
        final NavTimelineView timeline = viewContext.newView(NavTimelineView.class, context, null);
        final Model<NavTimelineView.Attributes> model = Model.getModel(NavTimelineView.Attributes.class);
        timeline.setModel(model);

        final Collection<NavTimelineView.TimelineElementData> data = new ArrayList<NavTimelineView.TimelineElementData>();
        data.add(new SigLightBoxViewTest.Data("near", 2000));
        data.add(new SigLightBoxViewTest.Data("far", 8000));
        // ROUTE_OFFSET is set to 0 before ELEMENTS, so the offset is known when the element list
        // arrives.
        model.putInt(NavTimelineView.Attributes.ROUTE_OFFSET, 0);
        model.putObject(NavTimelineView.Attributes.ELEMENTS, data);

        final View view = timeline.getView();
        // EXACTLY specs fix the size at 200 wide and 600 tall, and layout then assigns the tops
        // read below.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 600);

        final ViewGroup elements = (ViewGroup) view.findViewById(R.id.timelineCartesianLayout);
        // findViewWithTag searches the whole subtree, so pins need not be direct children of the
        // layout to be found.
        final View near = elements.findViewWithTag("near");
        final View far = elements.findViewWithTag("far");
        assertNotNull(near);
        assertNotNull(far);
        // A larger top is lower on screen: the element created with 2000 must sit below the one
        // created with 8000.
        assertTrue(near.getTop() > far.getTop());
        // Counts only direct children of the cartesian layout: four, with two elements supplied.
        assertEquals(4, elements.getChildCount());
    }

    @Test
    public void aPinTappedBeforeTheTimelineIsLaidOutReachesTheClickListeners() {
        final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.productTheme);
        final SigViewContext viewContext = new SigViewContext(new StockControlContext());
        LayoutInflater.from(context).setFactory(viewContext.getViewFactory());
        final NavTimelineView timeline = viewContext.newView(NavTimelineView.class, context, null);
        final Model<NavTimelineView.Attributes> model = Model.getModel(NavTimelineView.Attributes.class);
        timeline.setModel(model);
        final List<String> clicked = new ArrayList<String>();
        // The listener is added before the elements are set, so the pins built from the list can
        // be wired to it.
        model.addModelCallback(NavTimelineView.Attributes.ELEMENT_CLICK_LISTENER, new NavOnElementClickListener() {
            @Override
            public void onClick(final String listElementId) {
                clicked.add(listElementId);
            }
        });

        final Collection<NavTimelineView.TimelineElementData> data = new ArrayList<NavTimelineView.TimelineElementData>();
        data.add(new SigLightBoxViewTest.Data("near", 2000));
        model.putInt(NavTimelineView.Attributes.ROUTE_OFFSET, 0);
        model.putObject(NavTimelineView.Attributes.ELEMENTS, data);

        // no layout pass yet, so no pin is fully shown and there is no closest element
        timeline.getView().findViewWithTag("near").performClick();

        // Exactly one call, carrying "near", shows that the pin's tag is the id passed to the
        // listener.
        assertEquals(1, clicked.size());
        assertEquals("near", clicked.get(0));
    }
}
