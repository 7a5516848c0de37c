/*
 * Implements SystemAnalytics with methods that send nothing: initialize always reports success,
 * release and the dispatch start and stop methods are empty, and sendEvent only builds a text form
 * of the event when debug logging is enabled.
 */
package com.obsatro.navui.util;

import com.obsatro.navui.systemport.SystemContext;

public class VoidSystemAnalytics implements SystemAnalytics {

    @Override
    public boolean initialize(final SystemContext systemContext) {
        return true;
    }

    @Override
    public void release() {}

    @Override
    public void sendEvent(final AnalyticsEvent event, final String label, final long value) {
        if (Log.debugEnabled) {
            // The text lists category, action, label and value in brackets, for example
            // category=[a] action=[b] label=[c] value=[1].
            StringBuilder builder = new StringBuilder();
            builder.append("SendEvent: category=[");
            builder.append(event.getCategory());
            builder.append("] action=[");
            builder.append(event.getAction());
            builder.append("] label=[");
            builder.append(label);
            builder.append("] value=[");
            builder.append(value);
            builder.append("]");
        }
    }

    @Override
    public void stopAnalyticsDispatch() { }

    @Override
    public void startAnalyticsDispatch() { }

}
