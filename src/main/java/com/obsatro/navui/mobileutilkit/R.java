package com.obsatro.navui.mobileutilkit;

public final class R {
}
