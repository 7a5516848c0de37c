package com.obsatro.navui.mobileappkit.lifecycle;

import com.obsatro.navui.lifecycle.library.HookFactory;
import com.obsatro.navui.lifecycle.library.Phase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A phase of the mobile app: an ordered list of hook factories. The lifecycle creates and runs
 * their hooks in the order the factories were added.
 */
public class MobilePhase implements Phase {

    private final List<HookFactory> hookFactories = new ArrayList<HookFactory>();

    @Override
    public List<HookFactory> getHookFactories() {
        return Collections.unmodifiableList(new ArrayList<HookFactory>(hookFactories));
    }

    @Override
    public void addHookFactory(final HookFactory hook) {
        hookFactories.add(hook);
    }

    @Override
    public void addHookFactory(final HookFactory... hooks) {
        hookFactories.addAll(Arrays.asList(hooks));
    }

    @Override
    public void removeHookFactory(final HookFactory hook) {
        hookFactories.remove(hook);
    }
}
