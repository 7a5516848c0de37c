package com.obsatro.navui.navkit.NavKitTTC;

public final class R {
}
