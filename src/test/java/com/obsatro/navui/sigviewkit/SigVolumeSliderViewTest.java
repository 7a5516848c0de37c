/*
 * Checks that once a Sig volume slider's model is cleared, a click on its mute button no longer
 * writes to the earlier model. The model is bound and then replaced with null before the click.
 * The mute attribute, which the test never sets, must still read as null.
 */
package com.obsatro.navui.sigviewkit;

import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.stockcontrolport.StockControlContext;
import com.obsatro.navui.viewkit.NavVolumeSliderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SigVolumeSliderViewTest {

    @Test
    public void aTapOnMuteAfterTheModelIsClearedChangesNothing() {
        final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.productTheme);
        final SigViewContext viewContext = new SigViewContext(new StockControlContext());
        LayoutInflater.from(context).setFactory(viewContext.getViewFactory());
        final NavVolumeSliderView view = viewContext.newView(NavVolumeSliderView.class, context, null);
        final Model<NavVolumeSliderView.Attributes> model = Model.getModel(NavVolumeSliderView.Attributes.class);
        view.setModel(model);
        // Passing null clears the binding, and the click below must then leave the earlier model
        // untouched.
        view.setModel(null);

        view.getView().findViewById(R.id.volumeMuteButton).performClick();

        // getBoolean returns a Boolean object, which stays null while the attribute has never been
        // put.
        assertNull(model.getBoolean(NavVolumeSliderView.Attributes.VOLUME_MUTE_SWITCH_BUTTON_STATE));
    }
}
