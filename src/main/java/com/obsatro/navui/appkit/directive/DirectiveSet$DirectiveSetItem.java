/*
 * Pairs an optional category with an optional directive. getPriority takes the category's priority
 * when a category is set, otherwise the directive's priority, and 0 when both are null.
 */
package com.obsatro.navui.appkit.directive;

/**
 * Represents directive-category item. It can be directive or directive category.
 */
public final class DirectiveSet$DirectiveSetItem {
    public final DirectiveSet$DirectiveCategory category;
    public final Directive directive;

    public DirectiveSet$DirectiveSetItem(DirectiveSet$DirectiveCategory category, Directive directive) {
        this.category = category;
        this.directive = directive;
    }

    public int getPriority() {
        return category != null ? category.priority : ((directive != null) ? directive.getPriority() : 0);
    }
}
