package com.obsatro.navui.mobilesearchkit.contacts.datastore.database;

/* synthetic */class SearchItemWithAddressQuery$1 {

}
