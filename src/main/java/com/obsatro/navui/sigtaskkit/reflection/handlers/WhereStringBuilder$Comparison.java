/*
 * Comparison kinds for WhereStringBuilder terms, each carrying the literal symbol written between
 * the field name and its value.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

enum WhereStringBuilder$Comparison {
    LESS_THAN("<"),
    LESS_THAN_OR_EQUAL("<="),
    EQUAL("="),
    NOT_EQUAL("<>"),
    GREATER_THAN_OR_EQUAL(">="),
    GREATER_THAN(">"),
    LIKE("LIKE"),
    FUZZY_MATCH("FUZZY_MATCH"),
    IN("IN");
    
    private final String symbol;

    private WhereStringBuilder$Comparison(String symbol) {
        this.symbol = symbol;
    }

    final String getSymbol() {
        return symbol;
    }
}
