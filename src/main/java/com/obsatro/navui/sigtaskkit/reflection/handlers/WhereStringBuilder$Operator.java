/*
 * Joining words that WhereStringBuilder places between consecutive where-clause terms.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

enum WhereStringBuilder$Operator {
    AND("AND"),
    OR("OR");
    
    private final String symbol;

    private WhereStringBuilder$Operator(String symbol) {
        this.symbol = symbol;
    }

    final String getSymbol() {
        return symbol;
    }
}
