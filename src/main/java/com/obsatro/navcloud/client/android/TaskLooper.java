/*
 * Runs queued tasks on one thread, draining the retry deque first and then the main deque, while
 * subclasses pick each next task or ask to stop through nextIterationExists and nextIteration. The
 * running task is kept as the ongoing task so that another thread can cancel it through cancelIf.
 * Main-round failures are retried from the front a few times and then split by handleRetryReset.
 * An interruption requeues the ongoing task in reset form and ends run.
 */
package com.obsatro.navcloud.client.android;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TaskLooper<Task extends RunnableTask<Task>, State extends SyncState> implements Runnable {

  protected static final int MAX_RETRIES = 3;

  private static final Logger LOGGER = LoggerFactory.getLogger(TaskLooper.class);

  protected final State state;

  private final TaskDeque<Task> pendingTasks;
  private final TaskDeque<Task> pendingRetryTasks;

  private final Object ongoingTaskLock = new Object();
  private Task ongoingTask;

  public TaskLooper(State state, TaskDeque<Task> pendingTasks, TaskDeque<Task> pendingRetryTasks) {
    this.state = state;
    this.pendingTasks = pendingTasks;
    this.pendingRetryTasks = pendingRetryTasks;
  }

  /**
   * Only the task running at this moment is tested; tasks still queued are left alone.
   */
  public void cancelIf(Predicate<Task> filter) {
    synchronized (ongoingTaskLock) {
      if (ongoingTask != null && filter.apply(ongoingTask)) {
        ongoingTask.cancel();
      }
    }
  }

  /**
   * Hands out a copy, built by re-adding each task under the deque's lock, so callers can read it
   * without changing the retry deque.
   */
  public TaskDeque<Task> getToBeRetriedTasks() {
    return pendingRetryTasks.copy();
  }

  @Override
  public void run() {
    try {
      // The main deque is processed only if the retry round ended without a stop request.
      boolean retriesSucceeded = retryFailedTasks();
      if (retriesSucceeded) {
        executeTasks();
      }
    } catch (InterruptedException ie) {
      LOGGER.debug("looper {} has been interrupted ...", getClass().getSimpleName(), ie);
    }
  }

  private boolean retryFailedTasks() throws InterruptedException {
    // Tasks failing in this round are held here and re-added only when the round ends, so the
    // loop, which keeps asking the retry deque for work, cannot pick the same failed task again in
    // this round.
    List<Task> pendingRetries = new ArrayList<Task>();
    for (; ; ) {
      if (Thread.currentThread().isInterrupted() || !nextIterationExists(pendingRetryTasks)) {
        break;
      }
      setOngoingTask(null);
      try {
        NextIteration<Task> nextIteration = nextIteration(pendingRetryTasks);
        if (nextIteration.shouldStopProcessing()) {
          putBackIntoRetryQueue(pendingRetries);
          return false;
        }
        setOngoingTask(nextIteration.getTask());
        if (ongoingTask != null) {
          ongoingTask.run();
        }
      } catch (InterruptedException ie) {
        // The interrupted task goes to the end of the retry deque in reset form, and the held
        // failures follow it before the interruption is passed on.
        if (ongoingTask != null) {
          pendingRetryTasks.addToEnd(ongoingTask.reset());
        }
        putBackIntoRetryQueue(pendingRetries);
        throw ie;
      } catch (Throwable t) {
        if (ongoingTask != null) {
          pendingRetries.add(ongoingTask.reset());
        }
        LOGGER.warn("Task '{}' execution failed in retrial round", getTaskName(ongoingTask));
      }
    }
    putBackIntoRetryQueue(pendingRetries);
    return true;
  }

  // put stuff back into retry queue
  private void putBackIntoRetryQueue(List<Task> pendingRetries) {
    for (Task task : pendingRetries) {
      pendingRetryTasks.addToEnd(task);
    }
  }

  private boolean executeTasks() throws InterruptedException {
    // Counts attempts at the current task: failures at counts 1, 2 and 3 put it back at the front
    // and raise the count, so a task that always fails runs four times before the fourth failure
    // hands it to handleRetryReset and the count restarts at 1.
    int retryCount = 1;
    for (; ; ) {
      if (Thread.currentThread().isInterrupted()) {
        return true;
      }
      setOngoingTask(null);
      try {
        NextIteration<Task> nextIteration = nextIteration(pendingTasks);
        if (nextIteration.shouldStopProcessing()) {
          return false;
        }
        setOngoingTask(nextIteration.getTask());
        if (ongoingTask != null) {
          ongoingTask.run();
        }
        retryCount = 1;
      } catch (UnrecoverableTaskException ute) {
        // There is nothing we can do, for now, let us put the task into retry queue
        LOGGER.warn("Task '{}' execution failed in an unrecoverable manner so it will be retried next time when connection re-established",
            getTaskName(ongoingTask));
        handleRetryReset(false);
      } catch (InterruptedException ie) {
        // An interrupted task goes back to the front of the main deque, not to the retry deque.
        if (ongoingTask != null) {
          pendingTasks.addToFront(ongoingTask.reset());
        }
        throw ie;
      } catch (Throwable t) {
        if (retryCount <= MAX_RETRIES) {
          LOGGER.warn("Exception happened during task '{}' execution: retry ...", getTaskName(ongoingTask));
          ++retryCount;
          if (ongoingTask != null) {
            pendingTasks.addToFront(ongoingTask.reset());
          }
        } else {
          LOGGER.warn("Task '{}' execution failed after {} attempts so it will be retried next time when connection re-established",
              getTaskName(ongoingTask), MAX_RETRIES);
          handleRetryReset(true);
          retryCount = 1;
        }
      }
    }
  }

  /**
   * Splits the ongoing task: the items not yet handled return to the front of the main deque and
   * the current item is postponed to the retry deque; with no current item, the whole task is
   * reset and postponed. The flag only decides whether that last case logs a warning, which it
   * does for unrecoverable failures.
   */
  private void handleRetryReset(boolean failAlthoughOperationIsInProgress) {
    if (ongoingTask != null) {
      Task remaining = ongoingTask.recreateWithoutCurrentItem();
      if (remaining != null) {
        pendingTasks.addToFront(remaining);
      }
      Task postponed = ongoingTask.recreateForCurrentItem();
      if (postponed == null) {
        if (!failAlthoughOperationIsInProgress) {
          LOGGER.warn("Something unexpected happened, we don't expect an unrecoverable exception while no object is marked as current");
        }
        pendingRetryTasks.addToEnd(ongoingTask.reset());
      } else {
        pendingRetryTasks.addToEnd(postponed);
      }
    }
  }

  private void setOngoingTask(Task task) {
    synchronized (ongoingTaskLock) {
      ongoingTask = task;
    }
  }

  protected String getTaskName(Task task) {
    return task == null ? null : task.getClass().getSimpleName();
  }

  protected abstract boolean nextIterationExists(TaskDeque<Task> taskDeque);

  protected abstract NextIteration<Task> nextIteration(TaskDeque<Task> taskDeque) throws InterruptedException;

  /**
   * Result of nextIteration: either a task to run or a request to stop; a null task is accepted
   * only together with a stop request.
   */
  public static class NextIteration<Task extends RunnableTask> {

    private Task task;
    private boolean mShouldStopProcessing;

    public NextIteration(Task nextTask, boolean shouldStopProcessing) {
      Preconditions.checkArgument(nextTask != null || shouldStopProcessing, "Task cannot be null if processing should be carried on");
      this.task = nextTask;
      this.mShouldStopProcessing = shouldStopProcessing;
    }

    public Task getTask() {
      return task;
    }

    public boolean shouldStopProcessing() {
      return mShouldStopProcessing;
    }
  }
}
