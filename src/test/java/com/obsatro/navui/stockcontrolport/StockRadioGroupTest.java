package com.obsatro.navui.stockcontrolport;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obsatro.navui.controlport.NavRadioGroup;
import com.obsatro.navui.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A radio group whose items are replaced shows just the new items. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockRadioGroupTest {

    @Test
    public void newItemsReplaceTheOldOnes() {
        final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.productTheme);
        final StockControlContext controlContext = new StockControlContext();
        LayoutInflater.from(context).setFactory(controlContext.getViewFactory());
        final NavRadioGroup group = controlContext.newControl(NavRadioGroup.class, context, null);

        group.getModel().putObject(NavRadioGroup.Attributes.ITEMS, new String[] {"Car", "Bicycle"});
        group.getModel().putObject(NavRadioGroup.Attributes.ITEMS, new String[] {"Fastest", "Shortest", "Eco"});

        assertEquals(3, ((ViewGroup) group.getView()).getChildCount());
    }
}
