/*
 * Error thrown to abort a running script once a stop is requested.
 */
package com.obsatro.navui.stockscriptport;

public class ScriptInterruption extends Error {

}
