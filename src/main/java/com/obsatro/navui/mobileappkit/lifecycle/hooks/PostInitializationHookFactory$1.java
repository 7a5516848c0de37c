package com.obsatro.navui.mobileappkit.lifecycle.hooks;

/* synthetic */ class PostInitializationHookFactory$1 {
}
