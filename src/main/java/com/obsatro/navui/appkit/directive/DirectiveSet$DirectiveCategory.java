/*
 * Immutable pair of a category name and a priority. Equality and hashing use only the name, so two
 * categories with the same name but different priorities are equal.
 */
package com.obsatro.navui.appkit.directive;

import com.obsatro.navui.util.ComparisonUtil;

/**
 * Represents directive category .
 *
 */
public final class DirectiveSet$DirectiveCategory {
    public final CharSequence name;
    public final int priority;

    public DirectiveSet$DirectiveCategory(CharSequence name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    @Override
    public int hashCode() {
        // Only the name feeds the hash, matching equals. A null name gives 31 * 1 + 0 = 31.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DirectiveSet$DirectiveCategory other = (DirectiveSet$DirectiveCategory) obj;
        return ComparisonUtil.isEqual(name, other.name);
    }
}
