// Stand-in for the Adjust SDK's configuration (com.adjust.sdk.AdjustConfig): it holds what it is
// given.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final Context context;
    final String appToken;
    final String environment;

    public AdjustConfig(final Context context, final String appToken, final String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }
}
