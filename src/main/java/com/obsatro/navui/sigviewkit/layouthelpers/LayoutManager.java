package com.obsatro.navui.sigviewkit.layouthelpers;

import com.obsatro.navui.util.ComparisonUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * A simple reusable layout helper. Provides dynamic positioning calculation of {@link android.view.View}s in layout.
 * 
 * @param <E> A custom enum type which should contain elements for every type of element in the layout.
 */
public class LayoutManager<E extends Enum<E>> {

    /**
     * List order is the left-to-right order used by updateMargins. The same element or key may
     * appear more than once.
     */
    private final LinkedList<ViewLayoutElement<E>> elements = new LinkedList<ViewLayoutElement<E>>();

    private final MarginRules<E> marginRules = new MarginRules<E>();

    private final E edge;

    /**
     * Layout helper allows calculate total margins of elements in given layout.
     * 
     * @param edge layout's elements {@link MarginRule} to screen edge
     */
    public LayoutManager(final E edge) {
        this.edge = edge;
    }

    /**
     * Add transition margins rules to margin rules map.
     * 
     * @param from view element
     * @param to view element or null for not existed elements
     * @param margin transition margin value
     */
    public void addRule(final E from, final E to, final int margin) {
        marginRules.addRule(from, to, margin);
    }

    /**
     * Add only margin rule for element.
     * 
     * @param from view element
     * @param margin transition margin value
     */
    public void addOnlyRule(final E from, final int margin) {
        // The null target is what updateMargins looks up when an element is alone in the layout.
        addRule(from, null, margin);
    }

    /**
     * Add transition rule for element to edge of layout.
     * 
     * @param from view element
     * @param margin margin value
     */
    public void addEdgeRule(final E from, final int margin) {
        // Edge rules give the start margin of the first element and the end margin of the last
        // one.
        addRule(from, edge, margin);
    }

    /**
     * Add {@link ViewLayoutElement} element as last item in layout.
     * 
     * @param element view to be added
     */
    public void addElement(final ViewLayoutElement<E> element) {
        ComparisonUtil.checkNotNull(element, "element");
        elements.add(element);
    }

    /**
     * Add {@link ViewLayoutElement} at given index in layout.
     * 
     * @param index position where the element will be positioned
     * @param element view element that will be added at given index
     */
    public void addElementAt(final int index, final ViewLayoutElement<E> element) {
        ComparisonUtil.checkNotNull(element, "element");
        // LinkedList throws IndexOutOfBoundsException unless 0 <= index <= size.
        elements.add(index, element);
    }

    /**
     * Add {@link ViewLayoutElement} item on the end (or back of the layout).
     * 
     * @param element element to be added on the end of the layout
     */
    public void addElementAsLast(final ViewLayoutElement<E> element) {
        ComparisonUtil.checkNotNull(element, "element");
        elements.addLast(element);
    }

    /**
     * Add {@link ViewLayoutElement} item on the start (or front of the layout).
     * 
     * @param element element to be added on the start of the layout
     */
    public void addElementAsFirst(final ViewLayoutElement<E> element) {
        ComparisonUtil.checkNotNull(element, "element");
        elements.addFirst(element);
    }

    /**
     * Remove {@link ViewLayoutElement} from layout.
     * 
     * @param element {@link ViewLayoutElement} to be removed
     */
    public void removeElement(final ViewLayoutElement<E> element) {
        ComparisonUtil.checkNotNull(element, "element");
        // ViewLayoutElement has no equals override, so only this exact instance is removed, first
        // occurrence only.
        elements.remove(element);
    }

    /**
     * Get count of all added {@link ViewLayoutElement}s to layout.
     * 
     * @return the int number of elements in layout
     */
    public int getElementsCount() {
        return elements.size();
    }

    /**
     * Clear all {@link ViewLayoutElement}s from layout.
     */
    public void clearElements() {
        elements.clear();
    }

    /**
     * Get first {@link ViewLayoutElement} in the layout.
     * 
     * @return first {@link ViewLayoutElement} in the layout
     */
    public ViewLayoutElement<E> getFirstElement() {
        // Throws NoSuchElementException when the layout is empty. getLastElement behaves the same.
        return elements.getFirst();
    }

    /**
     * Get last {@link ViewLayoutElement} in the layout.
     * 
     * @return last {@link ViewLayoutElement} in the layout
     */
    public ViewLayoutElement<E> getLastElement() {
        return elements.getLast();
    }

    /**
     * Get a copy of the list of ViewLayoutElements in this layout.
     * 
     * @return A shallow copy of the list.
     */
    @SuppressWarnings("unchecked")
    public List<ViewLayoutElement<E>> getElements() {
        // The elements themselves are shared, so changing their margins changes this layout.
        return (List<ViewLayoutElement<E>>)elements.clone();
    }

    /**
     * Calculates total width of all {@link ViewLayoutElement}s paired with starting and end margins.
     * 
     * @return summary width of all {@link ViewLayoutElement}s
     */
    public int getLayoutWidth() {
        int width = 0;
        for (ViewLayoutElement<E> element : elements) {
            width += element.startMargin + element.endMargin;
            // This uses the view's current measured width, not the width cached in the element.
            // Example: widths 100 and 50 with margins 8+4 and 4+8 give 174. It does not refresh
            // margins; call updateMargins first.
            width += element.view.getMeasuredWidth();
        }
        return width;
    }

    /**
     * Check if {@link ViewLayoutElement} is already added to layout.
     * 
     * @param key identifier of specific {@link ViewLayoutElement} to be checked
     * @return true if {@link ViewLayoutElement} has been added or false otherwise
     */
    public boolean isElementAdded(final E key) {
        for (ViewLayoutElement<E> element : elements) {
            // Enum constants are singletons, so identity comparison is enough.
            if (element.key == key) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get {@link ViewLayoutElement} that is added to layout.
     * 
     * @param key identifier of {@link ViewLayoutElement} to be returned
     * @return specific {@link ViewLayoutElement} or null if element has not been added yet
     */
    public ViewLayoutElement<E> getElement(final E key) {
        for (ViewLayoutElement<E> element : elements) {
            // Linear scan; with duplicate keys the first match wins.
            if (element.key.equals(key)) {
                return element;
            }
        }
        return null;
    }

    /**
     * Get index of {@link ViewLayoutElement} in layout.
     * 
     * @param key identifier of specific {@link ViewLayoutElement}
     * @return index of {@link ViewLayoutElement} in layout or -1 if not found
     */
    public int getElementIndex(final E key) {
        final ViewLayoutElement<E> element = getElement(key);
        if (element != null) {
            return elements.indexOf(element);
        }
        return -1;
    }

    /**
     * Recalculate whole layout margins values basing on margins rules
     */
    public void updateMargins() {
        ListIterator<ViewLayoutElement<E>> elementsIterator = elements.listIterator();

        boolean hasNext = true;
        ViewLayoutElement<E> prev = null;
        ViewLayoutElement<E> current = null;
        ViewLayoutElement<E> next = null;
        while (hasNext) {
            // prepare previous, current and next item
            if (elementsIterator.hasNext()) {
                // current is taken from the iterator only on the first pass. After that it is the
                // previous next, so the iterator stays one element ahead.
                if (prev == null) {
                    current = elementsIterator.next();
                }
                if (elementsIterator.hasNext()) {
                    next = elementsIterator.next();
                } else {
                    next = null;
                }
            } else {
                // Exhausted: this pass still handles the last element, with next set to null.
                hasNext = false;
                next = null;
            }
            if (current != null) {
                // Lone element.
                if (prev == null && next == null) {
                    current.startMargin = current.endMargin = marginRules.getRule(current.key, null).margin;
                    prev = current;
                    current = next;
                    continue;
                } else if (prev != null && next != null) {
                    MarginRule<E> startRule = marginRules.getRule(current.key, prev.key);
                    MarginRule<E> endRule = marginRules.getRule(current.key, next.key);
                    current.startMargin = startRule.margin;
                    current.endMargin = endRule.margin;
                    prev = current;
                    current = next;
                    continue;
                } else if (prev != null) {
                    current.startMargin = marginRules.getRule(current.key, prev.key).margin;
                    current.endMargin = marginRules.getRule(current.key, edge).margin;
                    prev = current;
                    current = next;
                    continue;
                } else if (next != null) {
                    current.endMargin = marginRules.getRule(current.key, next.key).margin;
                    current.startMargin = marginRules.getRule(current.key, edge).margin;
                }
                prev = current;
                current = next;
                continue;
            }
            // current item is null - step to next iteration
            prev = current;
            current = next;
        }

    }
}
