package com.obsatro.navui.sigappkit.menu;
