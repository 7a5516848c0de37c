package com.obsatro.navui.sigtaskkit.managers.guidance;
