package com.obsatro.navui.sigspeechappkit.extensions.helpers;

/* synthetic */ class CurrentLocationGetter$1 {}
