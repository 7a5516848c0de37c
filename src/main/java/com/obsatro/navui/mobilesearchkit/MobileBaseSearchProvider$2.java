/*
 * Click listener for the permission prompt button that asks the permission port for the contacts
 * read permission, passing the same array for both permission arguments and no callback.
 */
package com.obsatro.navui.mobilesearchkit;

import android.view.View;

import com.obsatro.navui.controlport.NavOnClickListener;

class MobileBaseSearchProvider$2
  implements NavOnClickListener
{
  final MobileBaseSearchProvider provider;

  MobileBaseSearchProvider$2(MobileBaseSearchProvider provider)
  {
    this.provider = provider;
  }

  @Override
  public void onClick(View view)
  {
    String[] permissions = { "android.permission.READ_CONTACTS" };
    this.provider.permissionPort.requestPermissions(permissions, permissions, null);
  }
}
