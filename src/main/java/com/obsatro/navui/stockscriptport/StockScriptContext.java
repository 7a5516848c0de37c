/*
 * Hands out a new, uninitialized StockScriptEngine on each call.
 */
package com.obsatro.navui.stockscriptport;

import com.obsatro.navui.scriptport.ScriptContext;
import com.obsatro.navui.scriptport.ScriptEngine;

public class StockScriptContext implements ScriptContext {

    @Override
    public ScriptEngine createScriptEngine() {
        return new StockScriptEngine();
    }

}
