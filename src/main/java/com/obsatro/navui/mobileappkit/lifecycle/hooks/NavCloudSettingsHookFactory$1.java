package com.obsatro.navui.mobileappkit.lifecycle.hooks;

/* synthetic */ class NavCloudSettingsHookFactory$1 {
}
