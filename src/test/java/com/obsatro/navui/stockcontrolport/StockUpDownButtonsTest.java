/*
 * Creates the up/down buttons control in the product theme and measures its view at exactly 100 by
 * 400 without ever asking for its model, checking that measuring works before any model is asked
 * for and gives the height requested.
 */
package com.obsatro.navui.stockcontrolport;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.obsatro.navui.controlport.NavUpDownButtons;
import com.obsatro.navui.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The up/down buttons measured in the product theme before anyone has asked for their model. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockUpDownButtonsTest {

    @Test
    public void buttonsWithoutAModelYetCanBeMeasured() {
        final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.productTheme);
        final StockControlContext controlContext = new StockControlContext();
        LayoutInflater.from(context).setFactory(controlContext.getViewFactory());
        final NavUpDownButtons buttons = controlContext.newControl(NavUpDownButtons.class, context, null);

        // EXACTLY specs fix the size, so the measured height must be the full 400 whatever the
        // content.
        buttons.getView().measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));

        // Getting here also shows that measuring did not throw while no model had been asked for.
        assertEquals(400, buttons.getView().getMeasuredHeight());
    }
}
