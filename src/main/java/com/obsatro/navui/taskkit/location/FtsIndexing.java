package com.obsatro.navui.taskkit.location;

/**
 * Different types of objects related to FTS indexing.
 *
 */
public interface FtsIndexing {}
