/*
 * Checks that SigIconSelectionPopupView redraws its icons when the icon list shrinks while the
 * popup is compact and the highlight is on the last icon. The popup is created through
 * SigViewContext with a themed context and fed through its own model. The test gives it three
 * values, a highlight on index 2 and compact mode, then a list of two values. It then counts the
 * children of the icon layout.
 */
package com.obsatro.navui.sigviewkit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.stockcontrolport.StockControlContext;
import com.obsatro.navui.viewkit.NavIconSelectionPopupView;
import com.obsatro.navui.viewkit.NavIconSelectionPopupView$Attributes;
import com.obsatro.navui.viewkit.NavIconSelectionPopupView$Mode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SigIconSelectionPopupViewTest {

    @Test
    public void aShorterIconListWhileCompactOnTheLastIconShowsOneIcon() {
        final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.productTheme);
        final SigViewContext viewContext = new SigViewContext(new StockControlContext());
        LayoutInflater.from(context).setFactory(viewContext.getViewFactory());
        final NavIconSelectionPopupView popup = viewContext.newView(NavIconSelectionPopupView.class, context, null);
        // The popup's own model is used, so the values reach the view without a setModel call.
        final Model<NavIconSelectionPopupView$Attributes> model = popup.getModel();
        // Index 2 is the last of the three icons. After the list drops to two values, that index
        // lies past the end.
        model.putObject(NavIconSelectionPopupView$Attributes.ICON_VALUES, Arrays.asList(30, 50, 70));
        model.putInt(NavIconSelectionPopupView$Attributes.HIGHLIGHTED_ICON, 2);
        model.putEnum(NavIconSelectionPopupView$Attributes.STATE, NavIconSelectionPopupView$Mode.COMPACT);

        // The test expects one icon child after this shorter list, even though the highlighted
        // index no longer exists in it.
        model.putObject(NavIconSelectionPopupView$Attributes.ICON_VALUES, Arrays.asList(30, 50));

        final LinearLayout icons = (LinearLayout) popup.getView().findViewById(R.id.iconSelectionPopupIconLayout);
        assertEquals(1, icons.getChildCount());
    }
}
