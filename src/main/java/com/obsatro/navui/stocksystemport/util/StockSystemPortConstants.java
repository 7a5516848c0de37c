/*
 * Declares an empty public class with no members or behavior.
 */
package com.obsatro.navui.stocksystemport.util;

public class StockSystemPortConstants {
}
