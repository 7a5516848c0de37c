package com.obsatro.navui.mobileappkit.lifecycle.hooks;

/* synthetic */ class LegalNoticeHookFactory$1 {
}
