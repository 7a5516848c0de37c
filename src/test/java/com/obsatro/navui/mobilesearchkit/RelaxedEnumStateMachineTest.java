/*
 * Checks the enum state machine that moves only when its current state equals the expected one, or
 * is one of an expected set, and tells its listener about each real move. `machine()` builds a
 * fresh machine at IDLE whose listener appends "previous>new" to the shared `changes` list. Each
 * test then reads its own history from that list.
 */
package com.obsatro.navui.mobilesearchkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.Test;

/**
 * The contacts provider moves through its states with this machine: a step is taken only from an
 * expected state, and the listener hears each real change with the state left.
 */
public class RelaxedEnumStateMachineTest {

    private enum State { IDLE, INITIALIZING, READY }

    private final List<String> changes = new ArrayList<String>();

    private RelaxedEnumStateMachine<State> machine() {
        final RelaxedEnumStateMachine<State> machine = new RelaxedEnumStateMachine<State>(State.IDLE);
        machine.setListener(new RelaxedEnumStateMachineListener<State>() {
            @Override
            public void onEnterState(final State previousState, final State state) {
                // Records a move as "from>to", for example "IDLE>INITIALIZING", so the tests can
                // compare plain strings.
                changes.add(previousState + ">" + state);
            }
        });
        return machine;
    }

    @Test
    public void advancesOnlyFromTheExpectedState() {
        final RelaxedEnumStateMachine<State> machine = machine();

        // Fails because the machine starts at IDLE, not INITIALIZING, and the listener records
        // nothing.
        assertFalse(machine.tryToAdvanceState(State.INITIALIZING, State.READY));
        assertTrue(machine.tryToAdvanceState(State.IDLE, State.INITIALIZING));
        // Being there already is no change.
        assertFalse(machine.tryToAdvanceState(State.IDLE, State.INITIALIZING));

        assertTrue(machine.isInState(State.INITIALIZING));
        // Only the single successful step was reported; the two failed attempts left no trace.
        assertEquals(1, changes.size());
        assertEquals("IDLE>INITIALIZING", changes.get(0));
    }

    @Test
    public void advancesFromAnyStateOfASetAndReportsTheOneLeft() {
        final RelaxedEnumStateMachine<State> machine = machine();
        // Jumps straight to READY and records "IDLE>READY" as entry 0, so the move back below
        // becomes entry 1.
        machine.tryToAdvanceState(State.IDLE, State.READY);

        assertTrue(machine.tryToAdvanceState(EnumSet.of(State.INITIALIZING, State.READY), State.IDLE));
        // The machine is IDLE now, which is outside the set, so the step is refused and nothing is
        // recorded.
        assertFalse(machine.tryToAdvanceState(EnumSet.of(State.INITIALIZING, State.READY), State.READY));

        assertEquals("READY>IDLE", changes.get(1));
        assertTrue(machine.isInOneOfStates(EnumSet.of(State.IDLE)));
    }
}
