/*
 * Tests how SigViewContext turns a view interface into a concrete view. The first test asks for
 * NavSettingCaptionView, expects a SigSettingCaptionView, binds a model and checks that a TITLE
 * put shows in the title text view. The second registers an ExtViewContext that answers only for
 * the simple name NavSettingCaptionView. It checks that newView then returns the extension's
 * instance for that interface and still builds a SigSettingCategoryView for another. After the
 * extension is removed, newView builds a fresh caption view again.
 */
package com.obsatro.navui.sigviewkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.stockcontrolport.StockControlContext;
import com.obsatro.navui.viewkit.NavSettingCaptionView;
import com.obsatro.navui.viewkit.NavSettingCaptionView$Attributes;
import com.obsatro.navui.viewkit.NavView;
import com.obsatro.navui.viewkit.ExtViewContext;
import com.obsatro.navui.viewkit.ViewContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SigViewContextTest {

    @Test
    public void aScreenCreatesItsViewByInterfaceAndTheBoundModelDrivesIt() {
        // The bare application context is used here, with no product theme wrapper.
        final Context context = RuntimeEnvironment.getApplication();
        final ViewContext viewContext = new SigViewContext(new StockControlContext());
        // As the activity does: the layouts name controls and views by their interfaces.
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.setFactory(viewContext.getViewFactory());

        final NavSettingCaptionView view = viewContext.newView(NavSettingCaptionView.class, context, null);
        assertTrue(view instanceof SigSettingCaptionView);

        final Model<NavSettingCaptionView$Attributes> model = Model.getModel(NavSettingCaptionView$Attributes.class);
        view.setModel(model);
        model.putString(NavSettingCaptionView$Attributes.TITLE, "Sounds");

        final TextView title = (TextView) view.getView().findViewById(R.id.kF);
        // The TITLE put is read back as plain text from the layout's text view.
        assertEquals("Sounds", title.getText().toString());
    }

    @Test
    public void aRegisteredExtensionCreatesTheViewsItKnowsAndLeavesTheOthersToTheKit() {
        final Context context = RuntimeEnvironment.getApplication();
        final SigViewContext viewContext = new SigViewContext(new StockControlContext());
        LayoutInflater.from(context).setFactory(viewContext.getViewFactory());
        // Built directly rather than through newView, so it is one known instance the extension
        // can hand back for the assertSame below.
        final NavSettingCaptionView own = new SigSettingCaptionView(viewContext, context, null, 0);
        final ExtViewContext extension = new ExtViewContext() {
            @Override
            public String getDescription() {
                return "caption";
            }

            @Override
            public void onInitialize(final ViewContext navui) {
            }

            @Override
            public void onShutdown(final ViewContext navui) {
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T extends NavView<?>> T newView(final String name, final Context ctx, final AttributeSet attrs) {
                // The extension matches on the interface's simple name and returns null for
                // anything else; the category check below shows newView then falls back to the
                // kit's own views.
                return "NavSettingCaptionView".equals(name) ? (T) own : null;
            }
        };
        // Registered under the ExtViewContext class key; the removal below uses the same key and
        // instance.
        viewContext.addExt(ExtViewContext.class, extension);

        assertSame(own, viewContext.newView(NavSettingCaptionView.class, context, null));
        assertTrue(viewContext.newView(com.obsatro.navui.viewkit.NavSettingCategoryView.class, context, null)
                instanceof SigSettingCategoryView);

        viewContext.removeExt(ExtViewContext.class, extension);
        // With the extension gone the kit builds its own caption view, so the result is no longer
        // own.
        assertNotSame(own, viewContext.newView(NavSettingCaptionView.class, context, null));
    }
}
