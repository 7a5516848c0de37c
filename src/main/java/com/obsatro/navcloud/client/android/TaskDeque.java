package com.obsatro.navcloud.client.android;

import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Iterables;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Queue of tasks shared between threads. Adds, takes and clear run under lock, and takers wait on
 * nonEmpty until the head task passes their filter.
 */
public class TaskDeque<Task extends RunnableTask> {

  private final Lock lock;
  private final Condition nonEmpty;
  private final LinkedList<Task> underlying;

  public TaskDeque() {
    lock = new ReentrantLock();
    nonEmpty = lock.newCondition();
    underlying = new LinkedList<>();
  }

  /**
   * If a queued task can be merged with this one, the new task is dropped and the queued one keeps
   * its place. A DOWNLOAD task goes just before the first queued DOWNLOAD, so it stays behind any
   * tasks queued ahead of that.
   */
  public final void addToFront(Task task) {
    lock.lock();
    try {
      if (findEqual(task) == null) {
        optimizedAddToFront(task);
        nonEmpty.signalAll();
      }
    } finally {
      lock.unlock();
    }
  }

  /**
   * Unlike addToFront, a mergeable queued task is removed and the new one is queued instead, so
   * the latest version wins. A DELETE task goes before the first queued DOWNLOAD rather than at
   * the very end.
   */
  public final void addToEnd(Task task) {
    lock.lock();
    try {
      Task existingTask = findEqual(task);
      if (existingTask != null) {
        underlying.remove(existingTask);
      }
      optimizedAddToEnd(task);
      nonEmpty.signalAll();
    } finally {
      lock.unlock();
    }
  }

  public final Task take() throws InterruptedException {
    return take(Predicates.<Task>alwaysTrue());
  }

  /**
   * Only a DELETE task at the head is taken. Any other head keeps this caller waiting.
   */
  public final Task takeDelete() throws InterruptedException {
    return take(new Predicate<Task>() {
      @Override
      public boolean apply(Task task) {
        return task != null && task.getActionType() == RunnableTask.ActionType.DELETE;
      }
    });
  }

  /**
   * Only the head is ever examined. A head that fails the filter blocks this caller until someone
   * else removes it. The loop re-checks after each wakeup because a signal only means something
   * was added.
   */
  public Task take(Predicate<Task> filter) throws InterruptedException {
    lock.lock();
    try {
      while (shouldWait(filter)) {
        nonEmpty.await();
      }
      return underlying.removeFirst();
    } finally {
      lock.unlock();
    }
  }

  public boolean isEmpty() {
    return underlying.isEmpty();
  }

  public void clear() {
    lock.lock();
    try {
      underlying.clear();
    } finally {
      lock.unlock();
    }
  }

  /**
   * Checks whether the deque holds a task of any of the given {@link RunnableTask.ActionType actions}.
   * They should be ordered, as they are searched with a binary search.
   *
   * @param expectedTypes ordered list of action types to look for in deque
   * @return true if a task of any of the given action types is in deque, false otherwise
   */
  public boolean exists(final RunnableTask.ActionType[] expectedTypes) {
    lock.lock();
    try {
      Optional<Task> found = Iterables.tryFind(underlying, new Predicate<Task>() {
        @Override
        public boolean apply(Task task) {
          // Arrays.binarySearch needs expectedTypes sorted by enum declaration order. Otherwise a
          // present type can be reported as missing.
          return task != null && Arrays.binarySearch(expectedTypes, task.getActionType()) >= 0;
        }
      });
      return found.isPresent();
    } finally {
      lock.unlock();
    }
  }

  /**
   * Goes through addToEnd, so merge and DELETE placement rules apply again. The copy can therefore
   * be shorter or ordered differently than this deque.
   */
  public TaskDeque<Task> copy() {
    TaskDeque<Task> result = new TaskDeque<Task>();
    lock.lock();
    try {
      for (Task task : this.underlying) {
        result.addToEnd(task);
      }
    } finally {
      lock.unlock();
    }
    return result;
  }

  @Override
  public String toString() {
    return underlying.toString();
  }

  /**
   * Returns the first queued task whose canBeMerged accepts the given task, or null. Null entries
   * are skipped.
   */
  protected Task findEqual(final Task task) {
    Optional<Task> foundTask = Iterables.tryFind(this.underlying, new Predicate<Task>() {
      @Override
      public boolean apply(Task t) {
        return t != null && t.canBeMerged(task);
      }
    });

    return foundTask.isPresent() ? foundTask.get() : null;
  }

  private void optimizedAddToEnd(Task task) {
    if (task.getActionType().equals(RunnableTask.ActionType.DELETE)) {
      insertBetweenDeletesAndDownloads(task);
    } else {
      underlying.add(task);
    }
  }

  private void optimizedAddToFront(Task task) {
    if (task.getActionType().equals(RunnableTask.ActionType.DOWNLOAD)) {
      insertBetweenDeletesAndDownloads(task);
    } else {
      underlying.addFirst(task);
    }
  }

  private boolean shouldWait(Predicate<Task> filter) {
    return this.underlying.isEmpty() || !filter.apply(this.underlying.getFirst());
  }

  /**
   * Inserts the element to the deque before the first element for which the predicate returns {@code true}.
   * If all elements in the deque give {@code false} for the predicate,
   * the new element is inserted at the end of the deque.
   * <p/>
   * The deque must accept null values.
   *
   * @param e      element to insert
   * @param filter predicate to filter against every element in the deque
   */
  public void insertBefore(Task e, Predicate<Task> filter) {
    ListIterator<Task> iter = this.underlying.listIterator();
    while (iter.hasNext()) {
      if (filter.apply(iter.next())) {
        // next() has already moved past the match, so step back and let add() insert before it.
        // With no match the iterator sits at the end and add() appends. This method takes no lock
        // itself.
        iter.previous();
        break;
      }
    }
    iter.add(e);
  }

  /**
   * Keeps DELETE tasks ahead of DOWNLOAD tasks. For example, [D1, DL1] plus a DELETE task D2
   * becomes [D1, D2, DL1], and [D1] becomes [D1, D2].
   */
  private void insertBetweenDeletesAndDownloads(final Task task) {
    insertBefore(task, new Predicate<Task>() {
      @Override
      public boolean apply(Task t) {
        return t != null && t.getActionType().equals(RunnableTask.ActionType.DOWNLOAD);
      }
    });
  }
}
