package com.obsatro.navui.navkit.libIcu4c;

public final class R {
}
