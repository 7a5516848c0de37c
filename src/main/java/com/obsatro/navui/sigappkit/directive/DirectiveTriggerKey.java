/*
 * Creates immutable trigger keys, each pairing a setting name with the boolean value that enables
 * a directive. The factory rejects null names. The nested value class bases equality and hashing
 * on both fields, so keys can be compared and kept in hash collections.
 */
package com.obsatro.navui.sigappkit.directive;

import com.obsatro.navui.appkit.directive.DirectiveSet$TriggerKey;

public final class DirectiveTriggerKey {
    /**
     * Throwing here keeps the class from being instantiated, even through reflection.
     */
    private DirectiveTriggerKey() {
        throw new AssertionError();
    }

    /**
     * Create key
     *
     * @param key
     *            - non null reference to context manager key
     * @param valueToEnableDirective
     *            - value to set context manager's field
     * @return - triggerKey
     */

    public static DirectiveSet$TriggerKey make(String key, boolean valueToEnableDirective) {

        // Rejected here because equals and hashCode dereference the key without checking for null.
        if (key == null) {
            throw new NullPointerException("Null key name");
        }

        return new SigTriggerKey(key, valueToEnableDirective);
    }

    static final class SigTriggerKey implements DirectiveSet$TriggerKey {
        private final String key;
        private final boolean valueToEnableDirective;

        SigTriggerKey(String key, boolean valueToEnableDirective) {
            this.key = key;
            this.valueToEnableDirective = valueToEnableDirective;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public boolean getValueToEnableDirective() {
            return valueToEnableDirective;
        }

        @Override
        public String toString() {
            return "settingsKey[" + key + "] valueToEnableDirective[" + valueToEnableDirective + "]";
        }

        @Override
        public boolean equals(Object o) {

            if (this == o) {
                return true;
            }
            if (!(o instanceof SigTriggerKey)) {
                return false;
            }

            SigTriggerKey em = (SigTriggerKey) o;
            return (key.equals(em.key) && valueToEnableDirective == em.valueToEnableDirective);
        }

        @Override
        public int hashCode() {
            // Java's Boolean hash is 1231 for true and 1237 for false, so a key whose string hash
            // is h gives (h + 1231) * 31 when the value is true. Equal key and value pairs always
            // give equal sums, which keeps hashCode consistent with equals.
            int h = 0;
            h += key.hashCode() + Boolean.valueOf(valueToEnableDirective).hashCode();
            h *= 31;
            return h;
        }

    }
}
