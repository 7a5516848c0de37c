package com.obsatro.navui.sigtaskkit.search;
