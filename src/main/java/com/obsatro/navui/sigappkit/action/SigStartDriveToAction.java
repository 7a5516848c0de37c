package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppScreen$AutoActionParameters;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.StartDriveToAction;
import com.obsatro.navui.sigappkit.SimpleAutoActionParameters;
import com.obsatro.navui.util.Log;

import java.util.List;

public class SigStartDriveToAction extends SigAction implements StartDriveToAction {
    public SigStartDriveToAction(AppContext ctx, Uri uri) {
        super(ctx, uri);
    }

    @Override
    protected boolean onAction() {
        List<Object> parameters = getParameters();
        int paramCount = parameters.size();
        // Size is validated first, so every get below stays in range: with 1 parameter the screen
        // and flags are null, and with 2 only the flags are null.
        if (paramCount == 0 || paramCount > 3) {
            throw new IllegalStateException("Expecting 1, 2 or 3 arguments. Got " + paramCount);
        }
        Object locationParam = paramCount > 0 ? parameters.get(0) : null;
        Object fwdScreenParam = paramCount >= 2 ? parameters.get(1) : null;
        Object optFlagsParam = paramCount >= 3 ? parameters.get(2) : null;
        if (!(locationParam instanceof String)) {
            if (Log.debugEnabled) {
                new StringBuilder("Location (param at index 0) not a String. Got [").append(locationParam).append("]");
            }
            return false;
        } else if (fwdScreenParam != null && !(fwdScreenParam instanceof String)) {
            if (Log.debugEnabled) {
                new StringBuilder("Forward Screen (param at index 1) not a String. Got [").append(fwdScreenParam).append("]");
            }
            return false;
        } else if (fwdScreenParam != null && optFlagsParam != null && !(optFlagsParam instanceof Integer)) {
            if (Log.debugEnabled) {
                new StringBuilder("Screen Flags (param at index 2) not a Integer. Got [").append(optFlagsParam).append("]");
            }
            return false;
        } else {
            String address = (String) locationParam;
            String fwdScreen = (String) fwdScreenParam;
            Uri actionToLaunch = Uri.parse("action://DriveTo");
            // A null or empty screen name means no screen to forward to, so the address goes
            // straight into a fresh DriveTo action.
            if (TextUtils.isEmpty(fwdScreen)) {
                Action driveToAction = getAppContext().newAction(actionToLaunch);
                driveToAction.addParameter(address);
                driveToAction.dispatchAction();
            } else {
                Integer flags = (Integer) optFlagsParam;
                // Zero is treated like absent flags, for example (Integer) 0 becomes
                // FLAG_ACTIVITY_SINGLE_TOP. Any non-zero value is added to the intent as given.
                int intFlags = flags != null && flags.intValue() != 0 ? flags.intValue() : Intent.FLAG_ACTIVITY_SINGLE_TOP;
                AppScreen$AutoActionParameters autoActionParams = new SimpleAutoActionParameters();
                autoActionParams.addParameter(address);
                Intent intent = new Intent(fwdScreen);
                intent.addFlags(intFlags);
                intent.putExtra("navui-appscreen-auto-action", actionToLaunch);
                intent.putExtra("navui-appscreen-auto-action-params", autoActionParams);
                // The target screen is named by the string parameter itself and receives the
                // DriveTo URI and the address under the auto-action extra keys.
                getAppContext().getSystemPort().startScreen(intent);
            }
            return true;
        }
    }
}
