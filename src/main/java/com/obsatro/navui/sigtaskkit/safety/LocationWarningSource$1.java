package com.obsatro.navui.sigtaskkit.safety;

/* synthetic */class LocationWarningSource$1 {
}
