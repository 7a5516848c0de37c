/*
 * Two tests measure a speed bubble built by the Sig view factory and check its visibility
 * afterwards. One measures it with no attributes set and expects GONE. The other first marks it on
 * screen, asks for the current road, gives a street name and sets the visual state to ACTIVE, then
 * expects VISIBLE after the same measure. Visibility is read right after measure, with no layout
 * and no looper idle, so the bubble must settle it within the measure pass.
 */
package com.obsatro.navui.sigviewkit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.stockcontrolport.StockControlContext;
import com.obsatro.navui.viewkit.NavSpeedBubbleView;
import com.obsatro.navui.viewkit.NavSpeedBubbleView$Attributes;
import com.obsatro.navui.viewkit.VisualState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SigSpeedBubbleViewTest {

    /**
     * Each call makes a new theme wrapper and a new view context, and installs that context's
     * factory on the inflater LayoutInflater.from returns for the wrapper.
     */
    private static NavSpeedBubbleView newBubble() {
        final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.productTheme);
        final SigViewContext viewContext = new SigViewContext(new StockControlContext());
        LayoutInflater.from(context).setFactory(viewContext.getViewFactory());
        return viewContext.newView(NavSpeedBubbleView.class, context, null);
    }

    @Test
    public void aBubbleMeasuredBeforeItGetsAModelHidesItself() {
        final NavSpeedBubbleView bubble = newBubble();

        // An AT_MOST 400 by 400 spec lets the bubble choose any size up to 400 pixels in each
        // direction.
        bubble.getView().measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));

        assertEquals(View.GONE, bubble.getView().getVisibility());
    }

    @Test
    public void theCurrentStreetShowsOnceTheVisualStateIsKnown() {
        final NavSpeedBubbleView bubble = newBubble();
        final Model<NavSpeedBubbleView$Attributes> model = bubble.getModel();
        model.putBoolean(NavSpeedBubbleView$Attributes.IS_ON_SCREEN, true);
        model.putBoolean(NavSpeedBubbleView$Attributes.SHOW_CURRENT_ROAD, true);
        model.putString(NavSpeedBubbleView$Attributes.CURRENT_STREET_NAME_TEXT, "Main Street");
        // ACTIVE is set last, after the street settings, so the measure below sees all four
        // attributes together.
        model.putEnum(NavSpeedBubbleView$Attributes.VISUAL_STATE, VisualState.ACTIVE);

        bubble.getView().measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));

        assertEquals(View.VISIBLE, bubble.getView().getVisibility());
    }
}
