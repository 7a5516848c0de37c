/*
 * Types a pipeline filter step as a function that takes a search adapter and returns it wrapped in
 * an option, so steps can share one chain.
 */
package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchAdapter;
import com.obsatro.navui.util.Functions$Function1;
import com.obsatro.navui.util.Functions$Option;

interface SearchResultPipeline$SearchAdapterFilter extends Functions$Function1<Functions$Option<LocationSearchTask$SearchAdapter>, LocationSearchTask$SearchAdapter> {
}
