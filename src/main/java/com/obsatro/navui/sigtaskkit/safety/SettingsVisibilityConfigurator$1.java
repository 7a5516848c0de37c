package com.obsatro.navui.sigtaskkit.safety;

/* synthetic */class SettingsVisibilityConfigurator$1 {
}
