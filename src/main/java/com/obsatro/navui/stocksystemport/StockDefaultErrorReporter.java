/*
 * Fulfils the error reporter contract with methods that all have empty bodies, so init, enabling,
 * disabling and every report request are accepted and have no effect.
 */
package com.obsatro.navui.stocksystemport;

import android.app.Application;

import com.obsatro.navui.systemport.SystemContext$ErrorReporter;

/**
 * Stock default implementation of the Error reporter
 */
public class StockDefaultErrorReporter implements SystemContext$ErrorReporter {

    @Override
    public void init(Application application) {
    }
    @Override
    public void setEnabled() {
    }
    @Override
    public void setDisabled() {
    }
    @Override
    public void sendUserErrorReport() {
    }
    @Override
    public void sendUserErrorReport(String userMessage) {
    }

    @Override
    public void sendNavKitErrorReport() {
    }
}
