/*
 * Base screen that delivers a dialog result, stored in its arguments, to the screen itself on its
 * first resume. The result is delivered only when both the code and data keys are present. Both
 * keys are removed and the arguments updated before the listener is called. A screen that receives
 * a result without implementing DialogResultListener throws IllegalStateException.
 */
package com.obsatro.navui.mobileappkit;

import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.DialogResultListener;
import com.obsatro.navui.sigappkit.SigAppScreen;

/**
 * {@link SigAppScreen} that delivers a dialog result passed in its arguments
 * to screens implementing {@link DialogResultListener}.
 */
public abstract class MobileAppScreen extends SigAppScreen {

    /**
     * Makes the argument check run on the first onResume only; later resumes skip it even if new
     * result keys arrive.
     */
    private boolean dialogResultHandled = false;

    protected MobileAppScreen(final AppContext appContext) {
        super(appContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before any checks, so an exception thrown below does not make the next
        // resume retry.
        if (!dialogResultHandled) {
            dialogResultHandled = true;
            final Bundle args = getArguments();
            if (args != null) {
                // Both keys are required; a result code without data, or data without a code, is
                // ignored.
                if (args.containsKey("dialog-result-result-code") && args.containsKey("dialog-result-data")) {
                    if (this instanceof DialogResultListener) {
                        final int resultCode = args.getInt("dialog-result-result-code");
                        final Bundle data = args.getBundle("dialog-result-data");
                        args.remove("dialog-result-result-code");
                        args.remove("dialog-result-data");
                        // The keys are removed and saved before the callback runs, so recreated
                        // arguments do not deliver the same result again.
                        updateArguments(args);
                        ((DialogResultListener) this).onDialogResult(resultCode, data);
                    } else {
                        // Thrown on the first resume when result keys are present but the screen
                        // is not a DialogResultListener.
                        throw new IllegalStateException("Dialog result was set, but this screen is not a dialog result listener");
                    }
                }
            }
        }
    }
}
