/*
 * Checks when SigLightBoxView opens and which timeline pins it takes into its element container.
 * setUp builds a SigTimelineView and a CartesianLayout of three pins, laid out inside a 200 by 600
 * parent, and a light box bound to a model that holds those elements. open sets the clicked and
 * closest element ids and then requests the OPEN state. The tests check the state the model ends
 * in and the parent of each pin and marker.
 */
package com.obsatro.navui.sigviewkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.stockcontrolport.StockControlContext;
import com.obsatro.navui.viewkit.NavLightBoxView;
import com.obsatro.navui.viewkit.NavTimelineView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SigLightBoxViewTest {

    private Context context;
    private SigViewContext viewContext;
    private SigTimelineView timeline;
    private CartesianLayout client;
    private NavLightBoxView lightBox;
    private Model<NavLightBoxView.Attributes> model;
    /**
     * Kept in the order added, so index 0 is a, index 1 is b and index 2 is c.
     */
    private final List<TimelineElement> elements = new ArrayList<TimelineElement>();

    @Before
    public void setUp() {
        // The controls read their fonts and styles from the app's theme.
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.obsatro.navui.library.R.style.productTheme);
        viewContext = new SigViewContext(new StockControlContext());
        LayoutInflater.from(context).setFactory(viewContext.getViewFactory());
        timeline = new SigTimelineView(viewContext, context);
        // The timeline's element layout, inside a parent that the light box dims.
        client = new CartesianLayout(context);
        final FrameLayout clientParent = new FrameLayout(context);
        clientParent.addView(client);
        // Each pin is 40 high. a spans 100 to 140 and b spans 120 to 160, so those two overlap,
        // while c at 300 to 340 overlaps neither.
        elements.add(pinAt("a", 100, 1000));
        elements.add(pinAt("b", 120, 900));
        elements.add(pinAt("c", 300, 500));
        // Measuring and laying out the parent gives the pins their laid-out bounds before the
        // light box receives the elements.
        clientParent.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        clientParent.layout(0, 0, 200, 600);

        lightBox = viewContext.newView(NavLightBoxView.class, context, null);
        model = Model.getModel(NavLightBoxView.Attributes.class);
        lightBox.setModel(model);
        // The elements go to the model only after layout, so the pins already sit at their
        // offsets.
        model.putObject(NavLightBoxView.Attributes.ELEMENTS, elements);
    }

    @Test
    public void aClickedPinOpensTheBoxWithThePinsThatOverlapItAndLeavesTheOthers() {
        // b overlaps a, so the OPEN request is expected to hold.
        open("b");

        assertEquals(NavLightBoxView.LightBoxState.OPEN, model.getEnum(NavLightBoxView.Attributes.STATE));
        final View container = lightBox.getView().findViewById(R.id.lightboxElementContainer);
        // Both overlapping pins, and b's marker, move into the light box container, while c stays
        // in the client layout.
        assertSame(container, elements.get(0).getPin().getParent());
        assertSame(container, elements.get(1).getPin().getParent());
        assertSame(container, elements.get(1).getMarker().getParent());
        assertSame(client, elements.get(2).getPin().getParent());
    }

    @Test
    public void aPinWithNoOverlappingNeighbourLeavesTheBoxClosed() {
        // c overlaps no other pin, so the OPEN request ends in CLOSED and c keeps its parent.
        open("c");

        assertEquals(NavLightBoxView.LightBoxState.CLOSED, model.getEnum(NavLightBoxView.Attributes.STATE));
        assertSame(client, elements.get(2).getPin().getParent());
    }

    /**
     * Both ids are set before the state, so the view already holds them when OPEN arrives. The
     * closest id is c in both tests.
     */
    private void open(final String clickedId) {
        model.putCharSequence(NavLightBoxView.Attributes.CLICKED_ELEMENT_ID, clickedId);
        model.putCharSequence(NavLightBoxView.Attributes.CLOSEST_ELEMENT_ID, "c");
        model.putEnum(NavLightBoxView.Attributes.STATE, NavLightBoxView.LightBoxState.OPEN);
    }

    /**
     * Adds the marker and then the pin to the client layout, and gives the pin a 40 by 40 box at
     * the given top offset. The distance goes into the element's data.
     */
    private TimelineElement pinAt(final String id, final int top, final int distance) {
        final TimelineElement element = new TimelineElement(client, timeline, viewContext);
        element.setData(new Data(id, distance));
        client.addView(element.getMarker());
        client.addView(element.getPin());
        final CartesianLayout.LayoutParams lp = (CartesianLayout.LayoutParams) element.getPin().getLayoutParams();
        lp.width = 40;
        lp.height = 40;
        lp.topOffset = top;
        element.getPin().setLayoutParams(lp);
        return element;
    }

    /** The data of one element, as the route element adapter hands it to the timeline. */
    static final class Data implements NavTimelineView.TimelineElementData {
        /**
         * The id that routeElementId returns, matching the ids the tests put into the model.
         */
        private final String id;
        private final int distance;

        Data(final String id, final int distance) {
            this.id = id;
            this.distance = distance;
        }

        @Override
        public NavTimelineView.TimelineElementType getType() {
            // All three elements share this one type.
            return NavTimelineView.TimelineElementType.SPEED_CAMERA_FIXED_SPEED_CAM;
        }

        @Override
        public String routeElementId() {
            return id;
        }

        @Override
        public int distanceTo() {
            return distance;
        }

        @Override
        public Pair<String, String> distanceAndUnitsStrings(final int distanceCorrection) {
            return new Pair<String, String>(String.valueOf(distance - distanceCorrection), "m");
        }

        /**
         * The remaining members return fixed zeros, nulls and false.
         */
        @Override
        public int length() {
            return 0;
        }

        @Override
        public long parameter0() {
            return 0;
        }

        @Override
        public long parameter1() {
            return 0;
        }

        @Override
        public long parameter2() {
            return 0;
        }

        @Override
        public String parameter3() {
            return null;
        }

        @Override
        public boolean parameter4() {
            return false;
        }

        @Override
        public String getIconUri() {
            return null;
        }
    }
}
