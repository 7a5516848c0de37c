/*
 * Builds the contextual menu for a screen from its directive set, and turns menu clicks back into
 * directive invocations. When the screen passes in a new set through onDirectiveSetChanged, the
 * set is filtered against flags taken from the active route, grouped into a tree and cut down to
 * the themed depth. The tree is then flattened into nested NavListAdapter menus and published on
 * the screen model. Item clicks reach the listener registered on the model, which forwards the
 * directive id to every directive-click callback, this adapter included. The matching directive in
 * the stored set is then invoked.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.DirectiveAdapter;
import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.appkit.directive.DirectiveSet$DirectiveSetItem;
import com.obsatro.navui.controlport.NavContextualMenu;
import com.obsatro.navui.controlport.NavContextualMenuItem;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavOnContextualMenuListener;
import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.directive.SigDirectiveSet;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.util.Algorithms;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import com.obsatro.navui.util.Algorithms$Node;
import com.obsatro.navui.controlport.NavContextualMenuItem$Attributes;

/**
 * Implementation of contextual menu data adapter.
 */
public class SigContextualMenuDataAdapter implements DirectiveAdapter, NavOnDirectiveClickedListener {

    /**
     * Package-private so the anonymous click listener can read its callbacks; it is also the
     * destination for the built menu adapter.
     */
    final Model<SigAppScreen.AppScreenAttributes> model;
    private final Context context;
    private DirectiveSet directiveSet;
    private final AppContext appContext;
    private RouteGuidanceTask routeGuidanceTask;
    /**
     * Bit mask rebuilt by updateRouteFlags; a directive with a non-zero route affinity survives
     * filtering only if all of its bits are set here.
     */
    private int routeFlags;
    /**
     * Read once from the theme, with 4 passed as the default, and used to limit how deep the
     * directive tree is kept.
     */
    private final int maxItemDepth;
    /**
     * Only refreshes routeFlags when guidance reports a route; the menu itself is rebuilt on the
     * next onDirectiveSetChanged, which recomputes the flags anyway.
     */
    private final RouteGuidanceTask.ActiveRouteListener activeRouteListener = new RouteGuidanceTask.ActiveRouteListener() {

        @Override
        public void onActiveRoute(Route route) {
            updateRouteFlags(route);
        }
    };

    private final NavOnContextualMenuListener contextualMenuListener = new NavOnContextualMenuListener() {

        @Override
        public void onMenuChanged(NavContextualMenu menu) {
        }

        @Override
        public void onItemTouch(View view, Object data, int position,
                MotionEvent event) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, NavOnListListener.ScrollState scrollState) {
        }

        @Override
        public void onScroll(NavList list) {
        }

        @Override
        public void onItemSelected(View view, Object data, int position) {
        }

        @Override
        public void onItemClick(View view, Object data, int position) {
            // The item's tag holds the Directive set by buildContextualMenu, so the click can be
            // mapped back to a directive id.
            Directive dir = (Directive) ((ListAdapterItem) data).getTag();

            // emptyIfNull turns a missing callback list into an empty loop. With an appContext,
            // this adapter is among the callbacks, so the id ends up in onDirectiveClicked.
            for (NavOnDirectiveClickedListener listener : ComparisonUtil.emptyIfNull((List<NavOnDirectiveClickedListener>) model
                    .<NavOnDirectiveClickedListener>getModelCallbacks(SigAppScreen.AppScreenAttributes.CONTEXTUAL_MENU_DIRECTIVE_CLICK_LISTENER))) {
                listener.onDirectiveClicked(dir.getId());
            }
        }
    };

    /**
     * @param appContext
     *            The application context used for the task kit and view kit.
     * @param model
     *            The model of the screen that receives the contextual menu
     *            adapter and callbacks.
     * @param context
     *            The Android context.
     */
    public SigContextualMenuDataAdapter(final AppContext appContext, final Model<SigAppScreen.AppScreenAttributes> model, final Context context) {
        // A null model is rejected at once, because both the callbacks and the published adapter
        // live on it.
        if (model == null) {
            throw new NullPointerException("Null Model");
        }
        this.context = context;
        this.appContext = appContext;
        this.model = model;
        // Calls Theme.getInteger with the attribute as it stands and 4 as the default.
        this.maxItemDepth = Theme.getInteger(this.context, R.attr.ak, 4);

        // Without an appContext, no route task is created and no callbacks are registered on the
        // model, so menu clicks are not routed back here.
        if (this.appContext != null) {
            this.routeGuidanceTask = this.appContext.getTaskKit().newTask(RouteGuidanceTask.class);
            this.routeGuidanceTask.addActiveRouteListener(this.activeRouteListener);

            // Registering this object under the directive-click key is what lets onItemClick reach
            // onDirectiveClicked.
            model.addModelCallback(SigAppScreen.AppScreenAttributes.CONTEXTUAL_MENU_DIRECTIVE_CLICK_LISTENER, this);
            model.addModelCallback(SigAppScreen.AppScreenAttributes.CONTEXTUAL_MENU_LIST_CALLBACK, this.contextualMenuListener);
        }

    }

    private void updateRouteFlags(final Route activeRoute) {
        // Starts from zero each time, so bits from an earlier route never carry over.
        routeFlags = 0;

        if (activeRoute != null && activeRoute.getRouteSummary() != null) {

            // Set for any active route that has a summary.
            this.routeFlags |= 0x1;

            // While the route is being modified, only 0x1 is set and the plan is not inspected.
            if (!this.routeGuidanceTask.isBeingModified()) {
                RoutePlan routePlan = activeRoute.getRoutePlanCopy();
                boolean ato = routePlan.isAtoARoute();
                List<Location2> locations = routePlan.getUnpassedViaLocations();

                // An A-to-A route needs at least two unpassed vias, any other route at least one.
                // For example, an A-to-A plan with one unpassed via leaves the flags at 0x1, so a
                // directive with affinity 0x201 is dropped.
                if (locations.size() >= (ato ? 2 : 1)) {
                    this.routeFlags |= 0x201;
                }

                // The plan is a copy handed out by the route and is released here once its values
                // have been read.
                routePlan.release();
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.obsatro.navui.appkit.DirectiveAdapter#onDirectiveSetChanged(com.obsatro
     * .navui.appkit.directive.DirectiveSet)
     */
    @Override
    public void onDirectiveSetChanged(final DirectiveSet set) {
        // A null set is rejected before it can replace the stored one, which onDirectiveClicked
        // relies on.
        if (set == null) {
            throw new NullPointerException("DirectiveSet is null");
        }
        if (Log.entryEnabled) {
            new StringBuilder("onDirectiveSetChanged() set = ").append(set);
        }
        // Stored before the rebuild so later clicks are resolved against the same set the menu was
        // built from.
        this.directiveSet = set;
        updateDirectiveList();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.obsatro.navui.controlport.NavOnDirectiveClickedListener#onDirectiveClicked
     * (int)
     */
    @Override
    public void onDirectiveClicked(final int id) {
        if (Log.entryEnabled) {
            new StringBuilder("onDirectiveClicked() directive id = 0x").append(Integer.toHexString(id));
        }
        // Requires onDirectiveSetChanged to have run first; an id missing from the current set
        // raises AssertionError instead of being ignored.
        Directive dir = this.directiveSet.find(id);
        if (dir == null) {
            throw new AssertionError("invalid id. Got 0x" + Integer.toHexString(id));
        }
        dir.invoke();
    }

    /**
     * Ensure that everything in the TaskKit that got referenced is cleaned up.
     * After calling this method this object becomes invalid.
     */
    public void release() {
        // A second call returns here, so release can be called more than once. It does not remove
        // the model callbacks added in the constructor.
        if (this.routeGuidanceTask == null) {
            return;
        }
        this.routeGuidanceTask.removeActiveRouteListener(this.activeRouteListener);
        this.routeGuidanceTask.release();
        this.routeGuidanceTask = null;
    }

    private void updateDirectiveList() {
        // Flags are recomputed from the current active route on every rebuild, not only when the
        // listener fires.
        updateRouteFlags(this.routeGuidanceTask.getActiveRoute());

        List<Directive> enabledDirectives = this.directiveSet.asList(null);

        if (!enabledDirectives.isEmpty()) {
            // Check route availability and enabled state

            Iterator<Directive> iter = enabledDirectives.iterator();

            while (iter.hasNext()) {
                Directive directive = iter.next();
                if (Log.verboseEnabled) {
                    new StringBuilder("\tdirective context affinity = 0x").append(Integer.toHexString(directive.getContextAffinity())).append(", directive route affinity = 0x")
                            .append(Integer.toHexString(directive.getRouteAffinity()));
                }

                // The affinity must be fully covered by routeFlags. For example, with routeFlags
                // 0x1, affinity 0x201 gives 0x1 & 0x201 = 0x1, which is not 0x201, so the
                // directive is removed; affinity 0 always passes this step.
                if (directive.getRouteAffinity() != 0 && ((this.routeFlags & directive.getRouteAffinity()) != directive.getRouteAffinity())) {
                    iter.remove();
                    continue;
                }
                // A directive that passes the route check is still removed if it is disabled, or
                // if its id is one of the five ids listed here.
                if (!(directive.isEnabled() && (directive.getId() != R.id.directive_set_thrill_destination
                        && directive.getId() != R.id.dn
                        && directive.getId() != R.id.cu
                        && directive.getId() != R.id.cQ
                        && directive.getId() != R.id.directive_start_route_from_here))) {
                    // remove disabled directives and the excluded ids
                    iter.remove();
                }
            }
        }

        if (Log.verboseEnabled) {
            new StringBuilder("\tfiltered and priority ordered list = ").append(enabledDirectives);
        }

        // turn list into tree of directives.
        Algorithms$Node<DirectiveSet$DirectiveSetItem> dirTree = SigDirectiveSet.buildNodeTreeFromDirectiveList(enabledDirectives);
        // simplify the tree using the themed limit
        Algorithms.simplifyTree(dirTree, this.maxItemDepth);

        // The adapter is rebuilt from scratch on every change and replaces the one stored under
        // CONTEXTUAL_MENU_LIST_ADAPTER.
        NavListAdapter adapter = buildContextualMenu(dirTree);
        this.model.putObject(SigAppScreen.AppScreenAttributes.CONTEXTUAL_MENU_LIST_ADAPTER, adapter);
    }

    /**
     * Walks the tree depth first and uses a stack of adapters to turn each increase in depth into
     * a submenu of the previous item. For example, depths 2, 3, 3, 2 give a top item holding a
     * two-item submenu, followed by a second top item.
     */
    private NavListAdapter buildContextualMenu(final Algorithms$Node<DirectiveSet$DirectiveSetItem> dirTree) {
        NavListAdapter navMenuItemList = new NavListAdapter(this.context);

        if (dirTree != null) {

            List<Algorithms$Node<DirectiveSet$DirectiveSetItem>> flattenList = new ArrayList<Algorithms$Node<DirectiveSet$DirectiveSetItem>>();
            // The flattened list is in depth-first order with the root first, which is why element
            // 0 is discarded below.
            Algorithms.depthFirstSearchIterative(dirTree, flattenList);

            // Skip the root node.
            flattenList.remove(0);

            // Keep track of menu and add menu adapters sub menu
            LinkedList<NavListAdapter> menuAdapterList = new LinkedList<NavListAdapter>();

            // initial depth.
            int depth = 2;
            // Adapter that receives items at the current depth; it starts as the top-level adapter
            // that is returned.
            NavListAdapter tmpNavMenuItemAdapterList = navMenuItemList;
            SigContextualMenuAdapterItem prevItem = null;
            for (Algorithms$Node<DirectiveSet$DirectiveSetItem> node : flattenList) {
                int currentDepth = node.calculateDepth();
                // Moving deeper pushes the current adapter onto the stack and opens a fresh one,
                // attached as SUB_MENU of the item added just before.
                if (currentDepth > depth) {
                    // Store current menu.
                    menuAdapterList.addFirst(tmpNavMenuItemAdapterList);
                    // Increase saved menu
                    // depth.
                    depth = currentDepth;
                    // Create new layer for placing
                    // (sub)items.
                    tmpNavMenuItemAdapterList = new NavListAdapter(this.context);
                    // Add last as sub menu.
                    if (null != prevItem) {
                        // prevItem is null only if the very first node is already deeper than 2;
                        // in that case the new layer is attached to nothing.
                        prevItem.getModel().putObject(NavContextualMenuItem$Attributes.SUB_MENU, tmpNavMenuItemAdapterList);
                    }
                } else if (currentDepth < depth) {
                    // Depth decrease restore previous height while
                    // decrease depth accordingly.
                    while (depth > currentDepth) {
                        // Discard added menu and restore previous.
                        tmpNavMenuItemAdapterList = menuAdapterList.removeFirst();
                        // Reduce depth.
                        depth--;
                    }
                }

                // A new item per node, built with the view kit's control context, so appContext
                // must be non-null here.
                SigContextualMenuAdapterItem menuItem = new SigContextualMenuAdapterItem(SigContextualMenuDataAdapter.this.appContext.getViewKit().getControlContext(), this.context);

                // A node without a directive is a category heading: it gets only the category
                // name, with no icon and no tag.
                if (node.value.directive == null) {
                    menuItem.getModel().putCharSequence(NavContextualMenuItem$Attributes.TEXT, node.value.category.name);
                } else {
                    menuItem.getModel().putCharSequence(NavContextualMenuItem$Attributes.TEXT, node.value.directive.getLabel());
                    menuItem.getModel().putInt(NavContextualMenuItem$Attributes.ICON_ID, node.value.directive.getDrawable());
                    // The tag is what onItemClick later casts back to a Directive.
                    menuItem.setTag(node.value.directive);
                }
                prevItem = menuItem;
                // Add menu item to current list.
                tmpNavMenuItemAdapterList.add(menuItem);
            }
        }

        // Empty when dirTree is null, since items are only added inside the branch above.
        return navMenuItemList;
    }

}
