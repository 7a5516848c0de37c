/*
 * Creates a slider in the product theme with a progressFactor attribute of 5, then sets a maximum
 * and a value above it and checks the value read back. The maximum and the values go in and come
 * out in the same units, so 100 set against a maximum of 50 reads back as 50.
 */
package com.obsatro.navui.stockcontrolport;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.obsatro.navui.controlport.NavSlider;
import com.obsatro.navui.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A slider whose values are steps of a progress factor, in the product theme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockSliderTest {

    @Test
    public void aMaximumSetLaterIsInTheSameUnitsAsTheValues() {
        final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.productTheme);
        final StockControlContext controlContext = new StockControlContext();
        LayoutInflater.from(context).setFactory(controlContext.getViewFactory());
        // Robolectric builds an attribute set that carries progressFactor as the string 5, as an
        // XML layout would pass it.
        final NavSlider slider = controlContext.newControl(NavSlider.class, context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.progressFactor, "5").build());

        // Set after creation, so the factor taken at construction must apply to this later maximum
        // as well.
        slider.setMaxValueSlider(50);
        slider.setProgressValue(100);

        assertEquals(50, slider.getProgressValue());
    }
}
