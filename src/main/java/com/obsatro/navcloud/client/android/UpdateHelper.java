/*
 * Classifies each incoming entity update against the last one seen, with one-shot suppression of
 * updates the caller has already applied; every method synchronizes on the instance.
 */
package com.obsatro.navcloud.client.android;

import com.obsatro.navcloud.client.domain.NavCloudEntity;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateHelper<T extends NavCloudEntity<?>> {

  private static final Logger LOGGER = LoggerFactory.getLogger(UpdateHelper.class);

  private final Set<T> pendingSuppressions = new HashSet<T>();
  private T lastUpdate;

  public synchronized T getLastUpdate() {
    return lastUpdate;
  }

  protected synchronized void setLastUpdate(T lastUpdate) {
    this.lastUpdate = lastUpdate;
  }

  public synchronized ChangeType getChangeType(final T update) {
    ChangeType result;
    // A suppressed update is consumed by this match and leaves lastUpdate untouched; later copies
    // of it are classified normally.
    if (pendingSuppressions.remove(update)) {
      LOGGER.debug("Update suppressed: {}", update);
      result = ChangeType.NONE;
    } else {
      if (update.equals(lastUpdate)) {
        LOGGER.debug("Update already seen: {}", update);
        result = ChangeType.NONE;
      } else if (lastUpdate != null && lastUpdate.getValue().equals(update.getValue())) {
        LOGGER.debug("Update only changes metadata: {}", update);
        result = ChangeType.METADATA;
      } else {
        LOGGER.debug("New update: {}", update);
        result = ChangeType.METADATA_AND_VALUE;
      }
      lastUpdate = update;
    }
    return result;
  }

  /**
   * Records an update as already seen; with andSuppress, its next arrival in getChangeType is
   * reported as NONE once.
   */
  public synchronized void assumeLastUpdate(final T update, final boolean andSuppress) {
    LOGGER.debug("Assuming last update: {} (will {} suppress)", update, andSuppress ? "also" : "not");
    lastUpdate = update;
    if (andSuppress) {
      pendingSuppressions.add(update);
    }
  }
}
