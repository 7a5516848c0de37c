/*
 * Accumulates a where-clause string term by term. Each add method formats its value as text and
 * hands it to appendTerm, which writes "field symbol value" and puts the chosen operator before
 * every term but the first. No parentheses are added and nothing is ever removed, so toString
 * returns everything added so far.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

/**
 * Builds a where-clause filter string out of terms joined by operators.
 */
final class WhereStringBuilder {
    
    /**
     * Holds the clause built so far; whether it is empty decides if the next term gets an operator
     * prefix.
     */
    private final StringBuilder buffer = new StringBuilder();
    
    /**
     * Joins with AND; a negative value keeps its minus sign, so addIntTerm("x", LESS_THAN, -5)
     * appends x < -5.
     */
    final void addIntTerm(String field, WhereStringBuilder$Comparison comparison, int term) {
        appendTerm(field, comparison, Integer.toString(term), WhereStringBuilder$Operator.AND, false); 
    }
    
    final void addIntTerm(String field, WhereStringBuilder$Comparison comparison, int term, WhereStringBuilder$Operator operator) {
        appendTerm(field, comparison, Integer.toString(term), operator, false); 
    }
    
    /**
     * Same formatting as addIntTerm.
     */
    final void addCondition(String field, WhereStringBuilder$Comparison comparison, int term) {
        addIntTerm(field, comparison, term);
    }

    final void addCondition(String field, WhereStringBuilder$Comparison comparison, int term, WhereStringBuilder$Operator operator) {
        addIntTerm(field, comparison, term, operator);
    }

    final void addLongTerm(String field, WhereStringBuilder$Comparison comparison, long term) {
        appendTerm(field, comparison, Long.toString(term), WhereStringBuilder$Operator.AND, false); 
    }

    /**
     * Booleans are written as the bare words TRUE and FALSE, never quoted.
     */
    public final void addTerm(String field, WhereStringBuilder$Comparison comparison, boolean term) {
        addTerm(field, comparison, term, WhereStringBuilder$Operator.AND);
    }

    public final void addTerm(String field, WhereStringBuilder$Comparison comparison, boolean term, WhereStringBuilder$Operator operator) {
        appendTerm(field, comparison, term ? "TRUE" : "FALSE", operator, false); 
    }

    /**
     * For example, addQuotedTerm("name", EQUAL, "it's") appends name = 'it\'s'.
     */
    final void addQuotedTerm(String field, WhereStringBuilder$Comparison comparison, String term) {
        appendTerm(field, comparison, term, WhereStringBuilder$Operator.AND, true); 
    }

    /**
     * The value is inserted unquoted and unescaped, exactly as given.
     */
    final void addRawTerm(String field, WhereStringBuilder$Comparison comparison, String term) {
        appendTerm(field, comparison, term, WhereStringBuilder$Operator.AND, false); 
    }

    private void appendTerm(final String field, final WhereStringBuilder$Comparison comparison, final String term, 
            final WhereStringBuilder$Operator operator, final boolean quoted) {

        // The first term's operator is never written, so what the first call passes makes no
        // difference; a = 1 followed by b = 2 with OR gives "a = 1 OR b = 2".
        if (buffer.length() != 0) {
            buffer.append(" ");
            buffer.append(operator.getSymbol());
            buffer.append(" ");
        }
        buffer.append(field);
        buffer.append(" ");
        buffer.append(comparison.getSymbol());
        buffer.append(" ");

        // Backslashes are doubled before quotes are escaped, so the backslash added in front of a
        // quote is not doubled in turn.
        if (quoted) {
            buffer.append("'");
        }
        // Quoted values escape backslashes and single quotes.
        buffer.append(quoted
                ? term.replace("\\", "\\\\").replace("'", "\\'") 
                : term);

        if (quoted) {
            buffer.append("'");
        }
    }
    
    @Override
    public final String toString() {
        return buffer.toString();
    }
    
}
