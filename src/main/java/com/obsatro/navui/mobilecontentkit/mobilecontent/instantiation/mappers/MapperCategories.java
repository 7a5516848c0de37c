package com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.mappers;

/*package*/ class MapperCategories {
}
