package com.obsatro.navui.sigtaskkit.reflection;

import java.util.concurrent.Executor;

/**
 * Executor extension to provide reflection-relevant methods.
 */
public interface ReflectionExecutor extends Executor {
  /**
   * Channel and control code assert this before touching state that belongs to the executor
   * thread.
   */
  boolean currentThreadIsExecutorThread();

  /**
   * @return <code>true</code> when this <code>ReflectionExecutor</code> cannot accept
   * new tasks anymore because it has been shut down, <code>false</code> otherwise.
   */
  boolean hasBeenShutdown();

}
