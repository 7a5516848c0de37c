/*
 * Two tests of the Sig toggle-setting row, which keeps a switch in step with the model's
 * TOGGLE_SELECTED attribute. The first checks both directions. A stored value shows on the switch
 * without being echoed to the change listener. A user click writes the new value into the model
 * before the listener runs, which the listener proves by reading the model itself. The second
 * hosts the row in a Robolectric activity at 400 by 80, taps the label side and expects the model
 * to flip from LEFT to RIGHT.
 */
package com.obsatro.navui.sigviewkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.obsatro.navui.controlport.NavOnSwitchButtonChangeListener;
import com.obsatro.navui.controlport.NavSwitchButton;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.stockcontrolport.StockControlContext;
import com.obsatro.navui.viewkit.NavToggleSettingView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SigToggleSettingViewTest {

    @Test
    public void storedStateShowsWithoutEchoAndAUserToggleReachesTheModelAndTheListener() {
        final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.productTheme);
        final SigViewContext viewContext = new SigViewContext(new StockControlContext());
        LayoutInflater.from(context).setFactory(viewContext.getViewFactory());
        final NavToggleSettingView view = viewContext.newView(NavToggleSettingView.class, context, null);
        final Model<NavToggleSettingView.Attributes> model = Model.getModel(NavToggleSettingView.Attributes.class);
        // changes records what the listener is told, and seenInModel what the model holds at that
        // moment; comparing the two proves the order of write and call.
        final List<NavSwitchButton.Enabled> changes = new ArrayList<NavSwitchButton.Enabled>();
        final List<NavSwitchButton.Enabled> seenInModel = new ArrayList<NavSwitchButton.Enabled>();
        model.addModelCallback(NavToggleSettingView.Attributes.TOGGLE_STATE_CHANGE_LISTENER, new NavOnSwitchButtonChangeListener() {
            @Override
            public void onSwitchButtonChange(final View v, final NavSwitchButton.Enabled enabled) {
                changes.add(enabled);
                // Reading the model inside the callback captures its value at call time, before
                // anything later can change it.
                seenInModel.add((NavSwitchButton.Enabled) model.getEnum(NavToggleSettingView.Attributes.TOGGLE_SELECTED));
            }
        });
        // Bound after the callback is registered, so the listener is already in place for the
        // first put.
        view.setModel(model);
        // The switch is looked up by id inside the row's hierarchy; the cast fails if that view is
        // not a Switch.
        final Switch toggle = (Switch) view.getView().findViewById(R.id.toggle_setting_switch);

        // the stored value (RIGHT is on) shows, and is not reported back as a change
        model.putEnum(NavToggleSettingView.Attributes.TOGGLE_SELECTED, NavSwitchButton.Enabled.RIGHT);
        assertTrue(toggle.isChecked());
        assertTrue(changes.isEmpty());

        // a user toggle is written to the model before the listener hears of it
        toggle.performClick();
        // performClick on a Switch toggles its checked state, here from checked (RIGHT) to
        // unchecked (LEFT).
        assertFalse(toggle.isChecked());
        assertEquals(1, changes.size());
        assertEquals(NavSwitchButton.Enabled.LEFT, changes.get(0));
        // The model already held LEFT when the listener ran.
        assertEquals(NavSwitchButton.Enabled.LEFT, seenInModel.get(0));
    }

    @Test
    public void aTapOnTheLabelTogglesTheSwitch() {
        final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.productTheme);
        final SigViewContext viewContext = new SigViewContext(new StockControlContext());
        LayoutInflater.from(context).setFactory(viewContext.getViewFactory());
        final NavToggleSettingView view = viewContext.newView(NavToggleSettingView.class, context, null);
        final Model<NavToggleSettingView.Attributes> model = Model.getModel(NavToggleSettingView.Attributes.class);
        view.setModel(model);
        model.putString(NavToggleSettingView.Attributes.TEXT, "Read traffic warnings aloud");
        model.putEnum(NavToggleSettingView.Attributes.TOGGLE_SELECTED, NavSwitchButton.Enabled.LEFT);
        final View row = view.getView();
        // A set-up activity gives the row a window, so it is measured, laid out and can receive
        // touch events.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 400 by 80 pixels fixes the row's size, and the tap coordinates below are chosen against
        // it.
        activity.setContentView(row, new ViewGroup.LayoutParams(400, 80));
        // Idling runs the pending layout, so the row has its bounds before the touch events are
        // sent.
        shadowOf(Looper.getMainLooper()).idle();

        // on the label, away from the switch
        final float x = row.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? 395 : 5;
        // A DOWN at time 0 and an UP at 10 ms at the same point form a tap; y 40 is the middle of
        // the 80-pixel height.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 40, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 40, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // Starting from LEFT, one tap on the label must leave RIGHT in the model.
        assertEquals(NavSwitchButton.Enabled.RIGHT, model.getEnum(NavToggleSettingView.Attributes.TOGGLE_SELECTED));
    }
}
