package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.mobileappkit.R;

/**
 * A simple factory to create hooks that check whether there is enough disk space
 * for the given content.
 *
 */
public class CheckSpaceHookFactory extends AbstractHookFactory implements ContentHook {

    /**
     * Result code given to the replace-map dialog as its positive button result and compared with
     * message.what in the flow hook. On a match the chosen map is stored and the flow continues.
     */
    protected static final int positiveResult = R.id.check_space_positive_result;

    /**
     * Result code for both the neutral button and cancelling the dialog. On a match the flow
     * terminates.
     */
    protected static final int neutralResult = R.id.check_space_neutral_result;

    private Content content;

    /**
     * @param appContext the application context.
     * @param content the content to check.
     */
    public CheckSpaceHookFactory(AppContext appContext, Content content) {
        super(appContext);
        this.content = content;
    }

    @Override
    public Hook createHook() {
        // Each hook copies the content current at creation, so a later setContent call affects
        // only hooks created afterwards.
        return new CheckSpaceHookFactory$CheckSpaceFlowHook((ContentContext) getAppContext().getKit(ContentContext.CLASS_NAME), getAppContext(), content);
    }

    @Override
    public void setContent(Content content) {
        this.content = content;
    }

}
