/*
 * Fills the wake-up word tips view with its title, three explanatory texts and three indicator
 * labels (good, weak, bad), all taken from string resources.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.CustomWuwTipsScreen;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.viewkit.NavCustomWuwTipsView;

/**
 * Concrete {@link CustomWuwTipsScreen} class.
 */
public class SigCustomWuwTipsScreen extends SigAppScreen implements CustomWuwTipsScreen {

    /**
     * Holds the view's model from onCreateView until onDestroyView.
     */
    protected Model<NavCustomWuwTipsView.Attributes> model = null;

    SigCustomWuwTipsScreen(SigAppContext appContext) {
        super(appContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every text below is resolved through the container's context.
        Context context = container.getContext();
        // Create layout.
        NavCustomWuwTipsView wuwTips = getContext().getViewKit().newView(NavCustomWuwTipsView.class, container.getContext(), null);
        // Each string is written into the view's model rather than set on widgets directly.
        model = wuwTips.getModel();
        model.putString(NavCustomWuwTipsView.Attributes.TITLE, context.getString(R.string.navui_wake_up_word_tips_title));
        model.putString(NavCustomWuwTipsView.Attributes.TEXT1, context.getString(R.string.navui_wake_up_word_tips_label_1));
        model.putString(NavCustomWuwTipsView.Attributes.TEXT2, context.getString(R.string.navui_wake_up_word_tips_label_2));
        model.putString(NavCustomWuwTipsView.Attributes.TEXT3, context.getString(R.string.navui_wake_up_word_tips_label_3));
        model.putString(NavCustomWuwTipsView.Attributes.ITEM_TEXT1, context.getString(R.string.navui_wake_up_word_tips_indicator_good));
        model.putString(NavCustomWuwTipsView.Attributes.ITEM_TEXT2, context.getString(R.string.navui_wake_up_word_tips_indicator_weak));
        model.putString(NavCustomWuwTipsView.Attributes.ITEM_TEXT3, context.getString(R.string.navui_wake_up_word_tips_indicator_bad));
        return wuwTips.getView();
    }

    @Override
    public void onDestroyView() {
        // Only drops the reference; nothing else is torn down here.
        if (model != null) {
            model = null;
        }
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {
    }

    @Override
    public void onReleaseTasks() {
    }
}
