/*
 * Turns an implicit intent into an explicit one by looking up a component class for its action in
 * the map given at construction, and setting that class as the intent's component.
 */
package com.obsatro.navui.mobilesystemport.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.obsatro.navui.util.Log;

import java.util.Map;

public class ContextWithExplicitIntentsUtil {
    private final Context context;
    private final Map<String, Class<?>> componentsByAction;

    public ContextWithExplicitIntentsUtil(final Context context, final Map<String, Class<?>> componentsByAction) {
        this.context = context;
        this.componentsByAction = componentsByAction;
    }

    public Intent tryMakeItExplicit(Intent intent) {
        // Intents that already name a component, or have no action, pass through unchanged;
        // otherwise the same intent object is changed in place and returned.
        if (intent.getComponent() == null && intent.getAction() != null) {
            final Class<?> componentClass = componentsByAction.get(intent.getAction());
            if (componentClass != null) {
                intent.setComponent(new ComponentName(context, componentClass));
            } else {
                if (Log.warningEnabled) {
                    new StringBuilder("using implicit intent to start/bind Service component with action: ").append(intent.getAction());
                }
            }
        }
        return intent;
    }
}
