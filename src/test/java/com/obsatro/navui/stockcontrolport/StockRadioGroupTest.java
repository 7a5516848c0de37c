/*
 * Builds a radio group through the stock control context in the product theme and checks how its
 * view follows model writes. Setting the items attribute twice must leave only the second set of
 * children, and writing item descriptions after a first measure must give a taller result when
 * measured again.
 */
package com.obsatro.navui.stockcontrolport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.controlport.NavRadioGroup;
import com.obsatro.navui.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A radio group whose items are replaced shows just the new items; descriptions given later show too. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockRadioGroupTest {

    @Test
    public void newItemsReplaceTheOldOnes() {
        final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.productTheme);
        final StockControlContext controlContext = new StockControlContext();
        // The control context's factory is set on the inflater before the group is created, so the
        // group's layout is inflated through it.
        LayoutInflater.from(context).setFactory(controlContext.getViewFactory());
        final NavRadioGroup group = controlContext.newControl(NavRadioGroup.class, context, null);

        group.getModel().putObject(NavRadioGroup.Attributes.ITEMS, new String[] {"Car", "Bicycle"});
        // Two items and then three: the view must end with three children, not five, so the old
        // children are removed on replace.
        group.getModel().putObject(NavRadioGroup.Attributes.ITEMS, new String[] {"Fastest", "Shortest", "Eco"});

        // The group's view is read as a ViewGroup whose direct children are its items.
        assertEquals(3, ((ViewGroup) group.getView()).getChildCount());
    }

    @Test
    public void descriptionsGivenToShownItemsMakeTheGroupTaller() {
        final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.productTheme);
        final StockControlContext controlContext = new StockControlContext();
        LayoutInflater.from(context).setFactory(controlContext.getViewFactory());
        final NavRadioGroup group = controlContext.newControl(NavRadioGroup.class, context, null);
        group.getModel().putObject(NavRadioGroup.Attributes.ITEMS, new String[] {"Fastest", "Shortest"});
        final View view = group.getView();
        // The width is at most 480 pixels; the height spec 0 means UNSPECIFIED with size 0, so the
        // group takes the height its content needs.
        final int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST);
        view.measure(width, 0);
        // Laid out at its measured size before the descriptions change, as a view already on
        // screen would be.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        final int heightWithoutDescriptions = view.getMeasuredHeight();

        // Two descriptions, one for each of the two items already shown.
        group.getModel().putObject(NavRadioGroup.Attributes.ITEM_DESCRIPTIONS, new String[] {"Motorways", "Side roads"});
        // Measured again with the same specs, so only the descriptions can change the height.
        view.measure(width, 0);

        assertTrue(view.getMeasuredHeight() > heightWithoutDescriptions);
    }
}
