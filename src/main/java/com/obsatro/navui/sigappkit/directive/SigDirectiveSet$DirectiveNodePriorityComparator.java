package com.obsatro.navui.sigappkit.directive;

import com.obsatro.navui.appkit.directive.DirectiveSet$DirectiveSetItem;
import com.obsatro.navui.util.Algorithms$Node;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Comparator which Compares the priority property of two nodes in the Directive tree.
 */
final class SigDirectiveSet$DirectiveNodePriorityComparator implements Serializable,
        Comparator<Algorithms$Node<DirectiveSet$DirectiveSetItem>> {

    /**
     * Create an instance of the comparator.
     */
    SigDirectiveSet$DirectiveNodePriorityComparator() {
    }

    /**
     * Example: priorities 1 and 4 give -3, so the priority-1 node comes first. Ties give 0 and
     * keep their insertion order, because Collections.sort is stable.
     */
    @Override
    public final int compare(final Algorithms$Node<DirectiveSet$DirectiveSetItem> firstNode,
            final Algorithms$Node<DirectiveSet$DirectiveSetItem> secondNode) {
        // subtracting second from first puts elements with lower priority values earlier in the list
        return firstNode.value.getPriority() - secondNode.value.getPriority();
    }
}
