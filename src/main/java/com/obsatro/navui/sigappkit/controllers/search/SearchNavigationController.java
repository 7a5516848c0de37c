package com.obsatro.navui.sigappkit.controllers.search;

import android.os.Bundle;

import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Functions$Function1;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * Manages navigation between search controllers.
 */
final class SearchNavigationController {

    /*
     * The top controller is always at the end of the list (the list's last index)
     */
    private final LinkedList<BaseSearchController> controllerStack = new LinkedList<BaseSearchController>();
    /** Listeners waiting for controller stack change notifications. */
    private final Set<SearchNavigationController$StackChangedListener>	stackListeners = new HashSet<SearchNavigationController$StackChangedListener>();
    /** Whether this controller is currently resumed. */
    private boolean	resumed;


    /**
     * Pause this controller, deactivating the current top controller.
     */
    final void pause() {
        resumed = false;
        if (!resumed) {
            // Only the top controller is paused; controllers lower in the stack are not touched
            // here.
            BaseSearchController currentController = peekTopController();
            if (currentController != null) {
                currentController.onPause();
            }
        }
    }

    /**
     * Resume this controller, activating the current top controller.
     * @param restoreContent True when the current controller's content should be restored.
     */
    final void resume(final boolean restoreContent) {
        resumed = true;
        if (resumed) {
            BaseSearchController currentController = peekTopController();
            if (currentController != null) {
                // Content is restored before onResume, so it is in place when the controller
                // becomes active.
                if (restoreContent) {
                    currentController.restoreContent();
                }
                currentController.onResume();
            }
        }
    }

    /**
     * Creates tasks for all controllers in the stack.
     */
    final void createTasks() {
        // Runs from the root to the top controller.
        for (BaseSearchController controller : controllerStack) {
            controller.onCreateTasks();
        }
    }

    /**
     * Release any tasks owned by the controllers in the stack.
     */
    final void destroy() {
        for (BaseSearchController controller : controllerStack) {
            // Tasks are released, but the controllers stay on the stack and are not paused or
            // ended.
            controller.releaseTasks();
        }
    }

    /**
     * Clears the controller stack, popping all controllers and ending their sessions.
     * @param destroyed Passed on to each popped controller when ending its session.
     */
    final void popAllControllers(final boolean destroyed) {
        BaseSearchController lastController;
        // Controllers are only ended here, not paused, released or detached. popLastController2
        // notifies listeners on every call, including the last one that finds the stack empty, so
        // n controllers give n + 1 notifications.
        while ((lastController = popLastController2()) != null) {
            lastController.endSession(destroyed);
        }
    }


    /**
     * Saves all controllers in the stack to the Bundle.
     *
     * @param bundle
     *            The container we fill with the Saves Data.
     */
    final void saveState(final Bundle bundle) {
        // Types are stored from root to top, so index 0 is the root.
        final ArrayList<MasterController.ControllerType> controllerList = new ArrayList<MasterController.ControllerType>();
        for (BaseSearchController controller : controllerStack) {
            if (Log.D) {
                new StringBuilder("Saving controller ").append(controller.getControllerType().name()).append(" to Bundle");
            }
            controllerList.add(controller.getControllerType());
            // All controllers write into the same bundle, so their keys must not clash with each
            // other or with "com.obsatro.search.controllerstack".
            controller.onSaveInstanceState(bundle);
        }

        // Save the list
        bundle.putSerializable("com.obsatro.search.controllerstack", controllerList);
    }

    /**
     * Returns an iterator over all controllers.
     *
     * @return Enumeration over the controller stack.
     */
    final Iterator<BaseSearchController> controllerIterator() {
        // Iterates from the root to the top. The iterator is backed by the stack itself, so
        // pushing or popping during iteration makes the next step throw
        // ConcurrentModificationException.
        return controllerStack.iterator();
    }

    /**
     * Add a new controller to the stack.
     *
     * @param controller
     *                  The new top controller.
     */
    final void pushController2(final BaseSearchController controller) {
        ComparisonUtil.checkNotNull(controller, "controller");
        if (Log.D) {
            new StringBuilder("pushController(").append(controller.getClass().getSimpleName()).append(")");
        }
        // The outgoing top is paused but stays on the stack with its tasks, so a later pop can
        // resume it.
        BaseSearchController currentController = peekTopController();
        if (currentController != null) {
            currentController.onPause();
        }
        addToStack(controller);
    }

    private void addToStack(final BaseSearchController controller) {
        controllerStack.add(controller);
        // When this controller is paused, the new top waits for resume() to restore and resume it.
        if (resumed) {
            controller.restoreContent();
            controller.onResume();
        }
        // Listeners are notified after the new top has been set up.
        notifyStackChanged();
    }

    /**
     * Remove the top controller from the stack.
     *
     * @return The top controller or null if the stack is already empty.
     */
    final BaseSearchController popController2() {
        // Listeners are notified inside popLastController2, before the popped controller is
        // deactivated and before the new top resumes.
        BaseSearchController controller = popLastController2();
        Bundle arguments = null;
        if (controller != null) {
            if (Log.D) {
                new StringBuilder("popController() ").append(controller.getClass().getSimpleName());
            }
            // The popped controller's save bundle is taken before deactivation and handed to the
            // new top as its arguments.
            arguments = controller.buildSaveBundle();
            deactivateController(controller);
        }
        // On an empty stack the arguments are dropped and nothing is resumed.
        BaseSearchController top = peekTopController();
        if (top != null) {
            if (Log.D) {
                new StringBuilder("New top controller is ").append(top.getClass().getSimpleName());
            }
            top.restoreArguments(arguments);
            // This resumes the new top whatever the resumed flag is.
            top.onResume();
        }
        return controller;
    }

    /**
     * Navigate back to the first controller.
     */
    final void popToRoot() {
        // Give (restore) arguments to the newly active controller.
        final BaseSearchController top = peekTopController();
        // With a single controller nothing is popped, so the root gets its own save bundle back
        // and onResume is called on it again.
        final Bundle arguments = top != null ? top.buildSaveBundle() : null;
        // Example: [A, B, C] pops C, then B, deactivating each and leaving [A].
        popUntilSize(1);
        final BaseSearchController newTop = peekTopController();
        if (newTop != null) {
            newTop.restoreArguments(arguments);
            newTop.onResume();
        }
    }

    /**
     * Remove all controllers and add a new single controller.
     *
     * @param controller
     *                  The new top controller.
     */
    final void resetToController(final BaseSearchController controller) {
        // Every controller is deactivated, so pushController2 finds no top to pause.
        popUntilSize(0);
        pushController2(controller);
    }

    /**
     * Navigate directly to the base controller.
     */
    final void popToBase() {
        // Unlike popToRoot, the remaining root gets no arguments and is not resumed.
        popUntilSize(1);
    }

    /**
     * @return If this controller's stack is empty.
     */
    final boolean isStackEmpty() {
        return controllerStack.isEmpty();
    }

    /**
     * Add a new controller on top of the stack without resuming it.
     * @param controller The new controller.
     */
    final void addController(final BaseSearchController controller) {
        // The previous top is not paused, and the new one is neither restored nor resumed.
        controllerStack.add(controller);
        notifyStackChanged();
    }

    /**
     * @return The top controller (i.e. the currently active controller) or null when the stack is empty.
     */
    final BaseSearchController getTopController() {
        return peekTopController();
    }

    /**
     * Replaces the top controller.
     */
    final void replaceTopController(final BaseSearchController newController) {
        // On an empty stack newController is never added, but listeners are still notified by the
        // pop.
        BaseSearchController oldController = popLastController2();
        if (oldController != null) {
            deactivateController(oldController);
            addToStack(newController);
        }
    }

    /**
     * Returns the type of the controller just below the top, or null with fewer than two
     * controllers. Example: [A, B, C] gives currentIndex 2 and returns B's type.
     */
    final MasterController.ControllerType getPreviousControllerType() {
        MasterController.ControllerType previousControllerType = null;
        if (!controllerStack.isEmpty()) {
            final int currentIndex = controllerStack.size() - 1;
            if (currentIndex >= 1) {
                BaseSearchController previousController = controllerStack.get(currentIndex - 1);
                previousControllerType = previousController != null ? previousController.getControllerType() : null;
                if (previousControllerType != null && Log.D) {
                    new StringBuilder("previousTopControllerType() ").append(previousController.getClass().getSimpleName());
                }
            }
        }
        return previousControllerType;
    }


    /**
     * Get the top controller that is currently active.
     *
     * @return The top controller or null if the stack is empty.
     */
    private BaseSearchController peekTopController() {
        final BaseSearchController top;
        if (controllerStack.isEmpty()) {
            top = null;
        } else {
            // The last element is the top; index 0 is the root.
            top = controllerStack.getLast();
        }
        return top;
    }

    /**
     * Remove the top controller from the stack.
     *
     * @return The top controller or null if the stack is already empty.
     */
    private BaseSearchController popLastController2() {
        final BaseSearchController removed;
        if (controllerStack.isEmpty()) {
            removed = null;
        } else {
            removed = controllerStack.removeLast();
        }
        if (Log.D && removed != null) {
            new StringBuilder("popLastController() ").append(removed.getClass().getSimpleName());
        }
        // Listeners are notified even when nothing was removed.
        notifyStackChanged();
        return removed;
    }

    private void popUntilSize(final int requiredSize) {
        // The size check runs first, so it never pops below requiredSize. Example: requiredSize 1
        // on [A, B, C] pops C, then B.
        for (BaseSearchController controller = null; controllerStack.size() > requiredSize && (controller = popLastController2()) != null; ) {
            deactivateController(controller);
        }
    }

    /**
     * Teardown runs pause, release tasks, end session with destroyed true, then detach the view.
     * The controller is already off the stack during these calls.
     */
    private static void deactivateController(final BaseSearchController controller) {
        controller.onPause();
        controller.releaseTasks();
        controller.endSession(true);
        controller.detachView();
    }


    // Callbacks


    private void notifyStackChanged() {
        // Notification order follows the HashSet and is unspecified. Adding or removing listeners
        // from within onStackChanged breaks the iteration.
        for (SearchNavigationController$StackChangedListener listener : stackListeners) {
            listener.onStackChanged();
        }
    }


    // APIs


    final void addStackChangedListener(final SearchNavigationController$StackChangedListener listener) {
        // This is a set, so a listener added twice is still notified once per change.
        stackListeners.add(listener);
    }

    final void removeStackChangedListener(final SearchNavigationController$StackChangedListener listener) {
        stackListeners.remove(listener);
    }

    final void forEachFromTop(final Functions$Function1<Boolean, BaseSearchController> function) {
        // Visits from the top to the root and stops at the first call that returns false. A null
        // return throws NullPointerException on unboxing.
        for (int n = controllerStack.size() - 1; n >= 0 && function.call(controllerStack.get(n)); n--) { }
    }

    final int indexOfController(final BaseSearchController controller) {
        // Matches by equals; index 0 is the root.
        final int index = controllerStack.indexOf(controller);
        if (index < 0) {
            throw new IllegalArgumentException("Tried to find controller " + controller + " which isn't in the stack");
        }
        return index;
    }
}
