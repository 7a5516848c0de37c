package com.obsatro.navui.mobileappkit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.DebugPlayPromptScreen;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.promptkit.AudioPolicy$AudioSourceTypes;
import com.obsatro.navui.promptkit.PromptContext;
import com.obsatro.navui.sigappkit.NavListAdapter;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.sigappkit.SigListAdapterItem;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.viewkit.NavDebugPlayPromptView;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug screen, opened by a debug command, that speaks the typed prompt text on the chosen audio
 * source through the prompt kit. Each prompt played goes to the top of the list of previous
 * prompts (once); tapping one puts its text back in the prompt field.
 */
public class MobileDebugPlayPromptScreen extends MobileAppScreen implements DebugPlayPromptScreen {

    /** The prompts played, the latest first; kept while the screen lives, across its views. */
    private final List<String> previousPrompts = new ArrayList<String>();
    private Model<NavDebugPlayPromptView.Attributes> model;
    private NavListAdapter previousPromptAdapter;
    private Context viewContext;

    MobileDebugPlayPromptScreen(final SigAppContext context) {
        super(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        viewContext = container.getContext();
        final NavDebugPlayPromptView view = getContext().getViewKit().newView(NavDebugPlayPromptView.class, viewContext, null);
        model = view.getModel();
        model.putCharSequence(NavDebugPlayPromptView.Attributes.TITLE, viewContext.getString(R.string.mobile_debug_play_prompt_title));
        model.putCharSequence(NavDebugPlayPromptView.Attributes.PLAY_BUTTON_TEXT, viewContext.getString(R.string.mobile_debug_play_prompt_button));
        // The view shows the first audio source as chosen without writing it, so it is written here.
        model.putObject(NavDebugPlayPromptView.Attributes.AUDIO_SOURCE_TYPE, AudioPolicy$AudioSourceTypes.values()[0]);
        model.addModelCallback(NavDebugPlayPromptView.Attributes.PLAY_BUTTON_LISTENER, playListener);
        previousPromptAdapter = new NavListAdapter(viewContext);
        fillPreviousPrompts();
        model.putObject(NavDebugPlayPromptView.Attributes.PREVIOUS_PROMPT_LIST_ADAPTER, previousPromptAdapter);
        model.addModelCallback(NavDebugPlayPromptView.Attributes.PREVIOUS_PROMPT_LIST_CALLBACK, previousPromptListener);
        return view.getView();
    }

    private void fillPreviousPrompts() {
        previousPromptAdapter.setNotifyOnChange(false);
        previousPromptAdapter.clear();
        for (final String prompt : previousPrompts) {
            final SigListAdapterItem item = new SigListAdapterItem(getContext().getViewKit().getControlContext(), viewContext);
            item.setTag(prompt);
            item.getModel().putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, prompt);
            previousPromptAdapter.add(item);
        }
        previousPromptAdapter.setNotifyOnChange(true);
        previousPromptAdapter.notifyDataSetChanged();
    }

    /**
     * Plays the prompt text on the chosen source. An empty text plays nothing; without a prompt
     * kit the text is still remembered.
     */
    final void playPrompt() {
        final CharSequence text = model.getCharSequence(NavDebugPlayPromptView.Attributes.PROMPT_TEXT);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final String prompt = text.toString();
        final PromptContext promptKit = getContext().getPromptKit();
        if (promptKit != null) {
            promptKit.playPrompt(prompt, (AudioPolicy$AudioSourceTypes) model.getEnum(NavDebugPlayPromptView.Attributes.AUDIO_SOURCE_TYPE));
        }
        previousPrompts.remove(prompt);
        previousPrompts.add(0, prompt);
        fillPreviousPrompts();
    }

    private final NavOnClickListener playListener = new NavOnClickListener() {
        @Override
        public void onClick(final View view) {
            playPrompt();
        }
    };

    private final NavOnListListenerAdapter previousPromptListener = new NavOnListListenerAdapter() {
        @Override
        public void onItemClick(final View view, final Object item, final int position) {
            model.putCharSequence(NavDebugPlayPromptView.Attributes.PROMPT_TEXT, (String) ((SigListAdapterItem) item).getTag());
        }
    };

    @Override
    public void onDestroyView() {
        model = null;
        previousPromptAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        // no tasks
    }

    @Override
    public void onReleaseTasks() {
        // no tasks
    }
}
