/*
 * Gives a Sig speed limit view a shield shape and a value but no shield type, and checks that the
 * value still reaches the inner speed label's text. A separately created model is bound to the
 * view before any attribute is set. Each put is therefore delivered through the bound model.
 */
package com.obsatro.navui.sigviewkit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.stockcontrolport.StockControlContext;
import com.obsatro.navui.viewkit.NavSpeedLimitView;
import com.obsatro.navui.viewkit.NavSpeedLimitView$Attributes;
import com.obsatro.navui.viewkit.NavSpeedLimitView$ShieldShape;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SigSpeedLimitViewTest {

    @Test
    public void aShieldShapeWithoutAShieldTypeStillShowsTheValue() {
        final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.productTheme);
        final SigViewContext viewContext = new SigViewContext(new StockControlContext());
        LayoutInflater.from(context).setFactory(viewContext.getViewFactory());
        final NavSpeedLimitView view = viewContext.newView(NavSpeedLimitView.class, context, null);
        final Model<NavSpeedLimitView$Attributes> model = Model.getModel(NavSpeedLimitView$Attributes.class);
        view.setModel(model);

        // the secondary speed limit in the speed bubble gets a shape and a value, never a type
        model.putEnum(NavSpeedLimitView$Attributes.SPEEDLIMIT_SHIELD_SHAPE, NavSpeedLimitView$ShieldShape.USA);
        // The value goes in as a string and the assertion compares text, so "50" must arrive
        // unchanged.
        model.putString(NavSpeedLimitView$Attributes.SPEEDLIMIT_VALUE, "50");

        // Casting to SigSpeedLimitView exposes its speedLabel field; the label's TEXT is read from
        // the label's own model as a CharSequence and turned into a string for the comparison.
        assertEquals("50", ((SigSpeedLimitView) view).speedLabel.getModel()
                .getCharSequence(com.obsatro.navui.controlport.NavLabel.Attributes.TEXT).toString());
    }
}
