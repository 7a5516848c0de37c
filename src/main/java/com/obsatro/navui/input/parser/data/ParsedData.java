package com.obsatro.navui.input.parser.data;

/**
 * Container with parsed data.
 */
public class ParsedData {}
