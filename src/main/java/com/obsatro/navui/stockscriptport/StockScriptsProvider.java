/*
 * Opens scripts from the file system as UTF-8 readers, joining each name directly onto the base
 * path given at construction.
 */
package com.obsatro.navui.stockscriptport;

import com.obsatro.navui.scriptport.ScriptsProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public class StockScriptsProvider implements ScriptsProvider {

    private final String basePath;

    public StockScriptsProvider( final String base ) {
        this.basePath = base;
    }

    @Override
    public Reader getReader( final String fileName ) {
        InputStreamReader reader = null;
        File f;
        try {
            // No separator is added: base "scripts/" with "a.js" gives "scripts/a.js", but base
            // "scripts" gives "scriptsa.js".
            f = new File( basePath + fileName );
            reader = new InputStreamReader(new FileInputStream(f), "UTF-8");
        } catch (final FileNotFoundException ex) {
        } catch (final UnsupportedEncodingException encEx) {
        }
        // Null when the file cannot be opened; executeScript turns that into a listener error.
        return reader;
    }

}
