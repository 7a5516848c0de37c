package com.obsatro.navui.sigspeechappkit.extensions.helpers;

/* synthetic */ class SpeechLocationIdGetter$1 {}
