/*
 * Checks Action's execute through a stub that records each parameter it is given and, at each
 * dispatch, the parameters it held at that moment. The tests expect a non-null argument to be
 * added before the single dispatch, a null one to be skipped, and execute to return whatever
 * dispatchAction returned.
 */
package com.obsatro.navui.appkit.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionTest {

    /** Records its parameters and what each dispatch saw. */
    private static final class RecordingAction implements Action {
        final List<Object> parameters = new ArrayList<Object>();
        final List<List<Object>> dispatches = new ArrayList<List<Object>>();
        boolean result = true;

        @Override
        public void addParameter(final Object parameter) {
            parameters.add(parameter);
        }

        @Override
        public boolean dispatchAction() {
            // The list is copied so that a later addParameter cannot change what this dispatch
            // recorded.
            dispatches.add(new ArrayList<Object>(parameters));
            return result;
        }
    }

    @Test
    public void executeAddsTheParameterBeforeDispatching() {
        final RecordingAction action = new RecordingAction();
        assertTrue(action.execute("home"));
        // A single dispatch that already saw "home" shows the parameter was added first.
        assertEquals(List.of(List.of("home")), action.dispatches);
    }

    @Test
    public void executeWithoutAParameterOnlyDispatches() {
        final RecordingAction action = new RecordingAction();
        action.result = false;
        assertFalse(action.execute(null));
        assertEquals(1, action.dispatches.size());
        assertTrue(action.parameters.isEmpty());
    }
}
