/*
 * Lets a running script load another script synchronously. load gets a reader for the name from
 * the engine's provider and runs it on the calling thread. It then waits on a condition variable
 * that the listener opens on success, stop or error.
 */
package com.obsatro.navui.stockscriptport;

import android.os.ConditionVariable;

import com.obsatro.navui.scriptport.ScriptExecutionListener;

import java.io.Reader;
import java.net.URI;

public class ScriptLoader {
    
    private StockScriptEngine engine;
    ConditionVariable loaded = new ConditionVariable();
    
    public ScriptLoader(final StockScriptEngine engine) {
        this.engine = engine;
    }
    
    ScriptExecutionListener listener = new ScriptExecutionListener() {
        
        @Override
        public void onSuccess() {
            if( loaded != null ) {
                loaded.open();
            }
        }
        
        @Override
        public void onStopped() {
            if( loaded != null ) {
                loaded.open();
            }
        }
        
        @Override
        public void onError( final String cause ) {
            if( loaded != null ) {
                loaded.open();
            }
        }
    };     
    
    public void load(final String script) {
        final Reader reader = engine.getScriptsProvider().getReader(script);
        // The path part of the name, parsed as a URI, labels the script; a name that is not valid
        // URI syntax throws.
        engine.executeOnCurrentThread( reader, URI.create(script).getPath(), listener ) ;
        
        // block this thread until script is loaded
        loaded.block();
        // The listener fires before executeOnCurrentThread returns, so the wait ends at once;
        // closing resets the gate so the next load waits again.
        loaded.close();
    }
}
