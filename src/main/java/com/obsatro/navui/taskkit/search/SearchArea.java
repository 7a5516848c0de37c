package com.obsatro.navui.taskkit.search;

import java.io.Serializable;

/**
 * Defines an area in which we search for search results.
 */

public abstract class SearchArea implements Serializable
{

}
