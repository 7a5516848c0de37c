/*
 * A tree node that holds a value, an ordered list of children and a link back to its parent.
 * addChild and removeChild keep both links in step. calculateDepth follows the parent links up to
 * the root.
 */
package com.obsatro.navui.util;

import java.util.ArrayList;
import java.util.List;

public class Algorithms$Node<T> {
    final List<Algorithms$Node<T>> children = new ArrayList<Algorithms$Node<T>>();
    public final T value; // This member of the node holds data.

    Algorithms$Node<T> parent;

    public Algorithms$Node(final T aValue) {
        value = aValue;
    }

    public Algorithms$Node(final T aValue, final Algorithms$Node<T> aParent) {
        value = aValue;
        parent = aParent;
    }

    /**
     * Return the child nodes of this node.
     * @return A list of interconnected nodes.
     */
    public List<Algorithms$Node<T>> getConnectedNodes() {
        return children;
    }

    public void addChild(final Algorithms$Node<T> aNode) {
        // contains uses equals, which this class does not override, so only the very same node
        // instance counts as a duplicate.
        if (children.contains(aNode)) {
            throw new IllegalStateException("Added same edge twice");
        }
        aNode.parent = this;
        children.add(aNode);
    }

    public boolean removeChild(final Algorithms$Node<T> aNode) {
        boolean result = false;
        for (final Algorithms$Node<T> child : children) {
            // Matches by identity. The loop breaks straight after the remove, so the for-each
            // iterator is never advanced over the changed list.
            if (child == aNode) {
                children.remove(aNode);
                aNode.parent = null;
                result = true;
                break;
            }
        }
        return result;
    }

    public Algorithms$Node<T> getParent() {
        return parent;
    }

    public int calculateDepth() {
        // The node counts itself, so a root returns 1 and a root's child returns 2.
        int result = 1;
        Algorithms$Node<T> currentNode = parent;
        while (null != currentNode) {
            result++;
            currentNode = currentNode.parent;
        }
        return result;
    }
}
