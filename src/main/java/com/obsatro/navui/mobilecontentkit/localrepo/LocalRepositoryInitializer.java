/*
 * Hook that LocalRepositoryImpl.initialize calls before it marks the repository ready; its
 * constructor ignores its arguments and initialize does nothing.
 */
package com.obsatro.navui.mobilecontentkit.localrepo;

import android.content.Context;

import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;

public final class LocalRepositoryInitializer {
    @SuppressWarnings("UnusedParameters")
    public LocalRepositoryInitializer(Context context, TaskContext$SystemAdaptation systemAdaptation) {
    }

    public final void initialize(LocalRepository repository) {
    }
}
