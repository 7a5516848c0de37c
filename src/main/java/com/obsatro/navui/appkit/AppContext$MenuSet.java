package com.obsatro.navui.appkit;

import com.obsatro.navui.appkit.menu.MenuModel;

import java.util.HashMap;

/**
* Menu models by menu set type.
*/
public class AppContext$MenuSet extends HashMap<AppContext$MenuSet$Type, MenuModel> {

}
