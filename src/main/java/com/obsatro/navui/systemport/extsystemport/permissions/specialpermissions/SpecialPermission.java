package com.obsatro.navui.systemport.extsystemport.permissions.specialpermissions;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

/** Interface that provides information about special permissions.
 * <b>Note:</b> Only supported on Android M+.
 */
@TargetApi(Build.VERSION_CODES.M)
public interface SpecialPermission {
    /** Return if the special permissions is granted.
     * @param context Context to use.
     * @return {@code true} if the special permissions is granted, <code>false</code> otherwise.
     */
    boolean isGranted(Context context);

    /** Return the intent action that can be used to start an activity that allows the special permission to be granted.
     * @return intent action that can be used to start an activity that allows the special permission to be granted.
     */
    String getIntentAction();


    /** Return the corresponding permission.
     * @return the corresponding permission.
     */
    String getPermission();
}
