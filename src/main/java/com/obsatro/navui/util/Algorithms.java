package com.obsatro.navui.util;

import android.util.Pair;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.search.PoiSearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Static helpers for ordering route stops, and for walking and folding trees of Algorithms$Node.
 */
public class Algorithms {

    /**
     * Throws so that even reflective construction fails, since the class holds only static
     * methods.
     */
    private Algorithms() {
        throw new AssertionError();
    }

    /**
     * Null or empty waypoints give an empty list. Otherwise the start point is put first, so
     * computeHamiltonianCycle always gets at least two points and returns only waypoint locations.
     */
    public static List<Location2> computeHamiltonianCycleOfPois(final Location2 currentPosition, final List<PoiSearchResult> waypoints) {
        if (waypoints != null  &&  !waypoints.isEmpty()) {
            List<Location2> allRoutePoints = new ArrayList<Location2>();
            allRoutePoints.add(currentPosition);
            for (PoiSearchResult waypoint : waypoints) {
                allRoutePoints.add(waypoint.getLocation());
            }
            return computeHamiltonianCycle(allRoutePoints);
        }
        return Collections.emptyList();
    }

    /**
     * Approximates shortest hamiltonian cycle of locations via the minimum spanning tree
     * algorithm.
     *
     * @param stopsToVisit List of locations with start point first.
     * @return The locations in visiting order, without the start point.
     */
    @SuppressWarnings("boxing")
    public static List<Location2> computeHamiltonianCycle(final List<Location2> stopsToVisit) {
        // Use minimum spanning tree based (prime) algorithm to find the
        // shortest path between stops and start of route.
        final List<Location2> fetchStops = new ArrayList<Location2>();
        // Symmetric matrix of pairwise distances rounded to whole units. The diagonal stays 0.
        final int[][] graphDistances = new int[stopsToVisit.size()][stopsToVisit.size()];

        for (int i = 0; i < stopsToVisit.size(); i++) {
            for (int j = 0; j < stopsToVisit.size(); j++) {
                // Only the upper triangle is computed. The mirror assignment below fills the lower
                // one, which halves the distance calls.
                if (j > i) {
                    final Location2 first = stopsToVisit.get(i);
                    final Location2 second = stopsToVisit.get(j);
                    graphDistances[i][j] = Math.round(DistanceUtils.computeDistance(first.getCoordinate(), second.getCoordinate()));
                    graphDistances[j][i] = graphDistances[i][j];
                    if (Log.verboseEnabled) {
                        new StringBuilder("dist[").append(i).append("][").append(j).append("] = ").append(graphDistances[i][j]);
                    }
                }
            }
        }

        // Algorithm: prime we say we are already spanning from 1st node
        boolean[] nodesInSpanningTree = new boolean[stopsToVisit.size()];
        // Node 0, the start point, seeds the tree, so it becomes the root of the visiting order.
        nodesInSpanningTree[0] = true;
        List<Pair<Integer, Integer>> connectedNodesPair = new ArrayList<Pair<Integer, Integer>>();
        // Each pass adds exactly one node to the tree, so n points give n - 1 edges.
        for (int numberOfNodesInTree = 1; numberOfNodesInTree < stopsToVisit.size(); numberOfNodesInTree++) {
            // Step 1. Select from lowest cost from nodes in tree to other nodes.
            int lowestCostEdgeFromNodeInTree = Integer.MAX_VALUE;
            int fromEdge = -1;
            int toEdge = -1;
            for (int nodeInTree = 0; nodeInTree < stopsToVisit.size(); nodeInTree++) {
                for (int nodeOutTree = 0; nodeOutTree < graphDistances[nodeInTree].length; nodeOutTree++) {
                    final int currentCost = graphDistances[nodeInTree][nodeOutTree];
                    if (nodesInSpanningTree[nodeInTree]) {
                        if (!nodesInSpanningTree[nodeOutTree]) {
                            // Strict less-than keeps the first edge found on ties: lowest tree
                            // index first, then lowest outside index.
                            if (nodeInTree != nodeOutTree  &&  currentCost < lowestCostEdgeFromNodeInTree) {
                                // Step 2. We found a lower cost edge that connects node in tree to node out of tree.
                                //
                                // For the lowest cost edge, choose an arbitrary one (for example, the one with the lowest index).
                                lowestCostEdgeFromNodeInTree = currentCost;
                                // fromEdge is the node joining the tree and toEdge is the tree
                                // node it attaches to. The Pair below stores the tree node first
                                // and the new node second.
                                fromEdge = nodeOutTree;
                                toEdge = nodeInTree;
                            }
                        }
                    }
                }
            }

            // Step 3. Express connected Nodes that form minimum spanning tree
            connectedNodesPair.add(new Pair<Integer, Integer>(toEdge, fromEdge));

            // Step 4. Mark node as new part of tree.
            nodesInSpanningTree[fromEdge] = true;
        }

        // Build the minimum spanning tree
        Algorithms$Node[] rootNodeNodes = new Algorithms$Node[stopsToVisit.size()];
        // Each pair becomes a parent-to-child link. Every node joins the tree once, so each node
        // gets a single parent and addChild never sees a duplicate.
        for (int nodeTracer = 0; nodeTracer < connectedNodesPair.size(); nodeTracer++) {
            if (Log.verboseEnabled) {
                new StringBuilder("==T: (").append(connectedNodesPair.get(nodeTracer).first.toString()).append(", ").append(connectedNodesPair.get(nodeTracer).second.toString());
            }

            Pair<Integer, Integer> edge = connectedNodesPair.get(nodeTracer);
            if (null == rootNodeNodes[edge.first]) {
                rootNodeNodes[edge.first] = new Algorithms$Node<Integer>(edge.first);
            }
            if (null == rootNodeNodes[edge.second]) {
                rootNodeNodes[edge.second] = new Algorithms$Node<Integer>(edge.second);
            }
            // first is the node already in the tree and second is the node that joined it.
            rootNodeNodes[edge.first].addChild(rootNodeNodes[edge.second]);
        }

        // Order the visitation traversally of tree
        final List<Algorithms$Node<Integer>> visitedNodesInOrder = new ArrayList<Algorithms$Node<Integer>>();

        // Depth-first iterative
        depthFirstSearchIterative(rootNodeNodes[0], visitedNodesInOrder);

        // Display results of minimum spanning tree
        for (int nodeTracer = 0; nodeTracer < visitedNodesInOrder.size(); nodeTracer++) {
            if (Log.verboseEnabled) {
                new StringBuilder("visitedNodesInOrder: ").append(visitedNodesInOrder.get(nodeTracer).value);
            }
        }

        // Collect the stops in visiting order, skipping the start point
        for (int stopTracer = 1; stopTracer < visitedNodesInOrder.size(); stopTracer++) {
            // Values are indices into stopsToVisit, and entry 0 of the preorder is the start
            // point, hence the loop from 1. Example: stops S, A, B, C with tree edges S-A, A-B,
            // S-C give the preorder S, A, B, C and the result A, B, C.
            final Location2 location = stopsToVisit.get(visitedNodesInOrder.get(stopTracer).value);
            if (Log.verboseEnabled) {
                new StringBuilder("stop ").append(stopTracer).append(": ").append(location.getName()!=null?location.getName():"");
            }
            fetchStops.add(location);
        }

        return fetchStops;
    }

    /**
     * Iterative depth first search implementation on tree
     *
     * @param <T>     value type of node
     * @param rootNode node with it's underlying linked nodes.
     * @param visited ordering of visits, starting from top.
     */
    public static <T> void depthFirstSearchIterative(final Algorithms$Node<T> rootNode,
            final List<Algorithms$Node<T>> visited) {
        // The LinkedList is used as a stack: addFirst pushes and removeFirst pops.
        final LinkedList<Algorithms$Node<T>> stack = new LinkedList<Algorithms$Node<T>>();
        stack.addFirst(rootNode);
        while (!stack.isEmpty()) {
            final Algorithms$Node<T> node = stack.removeFirst();
            visited.add(node);
            // Children are pushed last to first so the first child is popped next. This gives a
            // preorder with children in insertion order. Example: root with children [a, b], where
            // a has child c, gives root, a, c, b.
            for (int i = node.children.size() - 1; i >= 0; i--) {
                final Algorithms$Node<T> childNode = node.children.get(i);
                stack.addFirst(childNode);
            }
        }
    }

    /**
     * Iterative breadth first search implementation on tree
     *
     * @param <T>     value type of node
     * @param rootNode node with it's underlying linked nodes.
     * @param visited ordering of visits, starting from top.
     */
    public static <T> void levelOrderTraversalIterative(final Algorithms$Node<T> rootNode,
            final List<Algorithms$Node<T>> visited) {
        // The queue yields breadth-first order: the root, then all depth-2 nodes, and so on. A
        // null root adds nothing.
        Queue<Algorithms$Node<T>> queue = new LinkedList<Algorithms$Node<T>>();
        Algorithms$Node<T> current = rootNode;
        while (null != current) {
            visited.add(current);
            queue.addAll(current.getConnectedNodes());
            current = queue.poll();
        }
    }

    /**
     *
     * Simplification of given tree by folding nods together
     *
     * 1. Take all nodes in level order; the deepest ones are at the end of the queue.
     * 2. Take elements on that(/those) deepest level and order them
     * 3. Take first element in order of 2 and operate on that
     * 3.1 If the set ({child(e)} U {e}) <= maxNodes, then merge the children into the parent node
     * 3.2 Update the parent-child relations for the grandparent and change the current node with the first one in 2
     * 4. If 2 is empty, then go to 1 and repeat, otherwise do 3.
     *
     * @param <T>
     * @param rootNode rootNode where final truncated tree will have
     * @param maxNodes maximum number of children nodes for a (collapsed/eliminated/final) node.
     */
    public static <T> void simplifyTree(final Algorithms$Node<T> rootNode, final int maxNodes) {
        if (0 == rootNode.children.size()) {
            // Single node.
            return;
        }

        final LinkedList<Algorithms$Node<T>> stack = new LinkedList<Algorithms$Node<T>>();
        // Level order puts the deepest nodes at the end, so taking from the end removes one depth
        // level at a time, deepest first.
        levelOrderTraversalIterative(rootNode, stack);

        while (!stack.isEmpty()) {
            // 2. Take elements on that(/those) deepest level and order them
            List<Algorithms$Node<T>> levelNodes = new ArrayList<Algorithms$Node<T>>();
            final Algorithms$Node<T> last = stack.removeLast();
            // Depth counts the root as 1 and follows the current parent links.
            final int currentDepth = last.calculateDepth();
            // Inserting at index 0 restores left-to-right order within the level.
            levelNodes.add(0, last);

            while ((!stack.isEmpty()) && (stack.get(stack.size() - 1).calculateDepth() == currentDepth)) {
                // Stops at the first node of a shallower level, which stays on the stack for the
                // next round.
                levelNodes.add(0, stack.removeLast());
            }

            // 3. Take first element in order of 2 and operate on that
            while (!levelNodes.isEmpty()) {
                final Algorithms$Node<T> currentNode = levelNodes.remove(0);
                final List<Algorithms$Node<T>> childrenOfCurrentNode = currentNode.children;
                // Leaves have nothing to fold, and the root has no parent to fold into.
                if (childrenOfCurrentNode.size() == 0 || (currentNode == rootNode)) {
                    // Leaf node or root node. Do nothing.
                    continue;
                }

                if ((currentNode != rootNode) && (currentNode.parent == null)) {
                    throw new IllegalArgumentException("All nodes except the root must have a parent");
                }

                // 3.1 If the set ({child(e)} U {e}) <= maxNodes, then merge the
                // children into the parent node
                if (currentNode != rootNode) {
                    // Let's be prudent and we always collapse nodes "up" in the tree.
                    if (childrenOfCurrentNode.size() + currentNode.parent.children.size() - 1 > maxNodes
                            && childrenOfCurrentNode.size() != 1) { // 1 node should always be collapsed.
                        // Skipped when the parent would end up with more than maxNodes children.
                        // The current node's children replace it, hence the - 1. A single child is
                        // always folded regardless. Example: a parent with 3 children, a current
                        // node with 2, and maxNodes 4 give 2 + 3 - 1 = 4, so it folds.
                        continue;
                    }

                    // So now the currentNode is not a leaf and i can be merged... => 3.2
                    for (final Algorithms$Node<T> child : childrenOfCurrentNode) {
                        // Children are re-parented so that depth calculations for later, shallower
                        // levels follow the new links.
                        child.parent = currentNode.parent;
                    }

                    // The children take the current node's own position, which keeps sibling
                    // order. The index is read before the insert, and the node is removed after
                    // it.
                    final int targetPosition = currentNode.parent.children.indexOf(currentNode);
                    currentNode.parent.children.addAll(targetPosition, childrenOfCurrentNode);
                    currentNode.parent.children.remove(currentNode);
                }
            } // repeat for next level of leave nodes

        }
    }

}
