/*
 * Counts completions of a job that may cover several sub-jobs and tells when all of them are done.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

class MapUpdateHandler$JobCallback {

    MapUpdateHandler$JobCallback(final MapUpdateHandler handler, final Object job, final short jobType,
            final int jobCount) {
        this.handler = handler;
        this.target = job;
        this.jobType = jobType;
        this.expectedCount = jobCount;
    }

    final boolean isMultiJob() {
        return this.expectedCount > 1;
    }

    final void markCompleted() {
        this.completedCount++;
    }

    final boolean allCompleted() {
        // This uses equality, not >=. With an expected count of 2 it is false after one
        // completion, true after two and false again after a third; with an expected count of 0 it
        // is true before any completion is marked.
        return this.completedCount == this.expectedCount;
    }

    final MapUpdateHandler handler;

    final Object target;

    final short jobType;

    final int expectedCount; // number of completions expected for this job

    private int completedCount;
}
