/*
 * Shows the legal notice with a themed title and a message whose web addresses become tappable
 * links. In the startup flow it fills the global directive set from XML and binds it to the bottom
 * button bar, and accepting posts a LegalNoticeAccepted event. In other flows accepting closes the
 * screen. Either way, accepting sets "first-route-planning-key" to false. Back is always consumed,
 * and in the startup flow it opens the app exit dialog.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.appkit.events.ScreenEvents$LegalNoticeAccepted;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.net.Uri;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppExitDialog;
import com.obsatro.navui.appkit.DirectiveAdapter;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.LegalNoticeScreen;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.sigappkit.SigButtonBarDataAdapter;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavLegalNoticeView;

import java.util.regex.Matcher;

public class MobileLegalNoticeScreen extends MobileAppScreen implements LegalNoticeScreen
{
    /**
     * Feeds directives into the bottom bar's filter model once registered.
     */
    protected DirectiveAdapter directiveAdapter;

    /**
     * Set by onCreateDirectives; onDirectiveClick matches clicks against it by identity.
     */
    private Directive acceptDirective;

    private NavLegalNoticeView legalNoticeView;

    /**
     * Assigned in onCreateView and also read by HyperLinkSpan to resolve the link colour, so spans
     * rely on onCreateView having run.
     */
    Context viewContext;

    private Model<NavLegalNoticeView.Attributes> model;
    
    private FlowMode flowMode;

    
    /**
     * @param context context of the screen in Sig Navui Context
     */
    public MobileLegalNoticeScreen(SigAppContext context)
    {
        super(context);
        this.flowMode = FlowMode.SETTINGS_FLOW;
    }

    @Override
    public boolean onBackPressed()
    {
  		// Only the startup flow opens the exit dialog; other flows do nothing here yet still
  		// return true.
  		if (flowMode == FlowMode.STARTUP_FLOW)
		{
	        /* Back key asks whether to exit the application. */
	        final Intent i = new Intent(AppExitDialog.class.getSimpleName());
	        i.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
	        i.putExtra("background style", R.attr.appExitDialogBackgroundStyle);
	        getContext().getSystemPort().startScreen(i);
		}
    	/* Back is always consumed */
        return true;
    }

    @Override
    public void onCreateTasks(TaskContext taskContext)
    {
    }

    @Override
    public void onReleaseTasks()
    {
    }

    /** Setup the onscreen NavUI. */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        this.viewContext = container.getContext();
        Bundle arguments = getArguments();
        
    	// The flow mode is read first because it later decides whether directives are installed.
    	if (arguments != null && arguments.containsKey("flow-mode"))
    	{
    		this.flowMode = (FlowMode) arguments.getSerializable("flow-mode");
    	}
        legalNoticeView = getContext().getViewKit().newView(NavLegalNoticeView.class, viewContext, null);
        model = legalNoticeView.getModel();

        this.directiveAdapter = new SigButtonBarDataAdapter(legalNoticeView.getBottomBarFilterModel());
        registerDirectiveAdapter(directiveAdapter);

        final String title = viewContext.getResources().getString(Theme.getResourceId(viewContext, R.attr.legalNoticeTitle));
        final String message = viewContext.getResources().getString(R.string.legal_notice_message);

        /*
         * We need to make links clickable. This however does not work from
         * within the XML, so it has to be done programmatically
         */
        final SpannableString spannableMessage = new SpannableString(message);
        // Every WEB_URL match in the message gets its own clickable span.
        Matcher matcher = Patterns.WEB_URL.matcher(message);
        while (matcher.find())
        {
            final String url = matcher.group();
            final int start = matcher.start();
            final int end = matcher.end();
            final char lastChar = message.charAt(end - 1);
            
            // A trailing '.' is left out of the span range so sentence punctuation is not
            // clickable. For example, a match spanning 10 to 22 that ends in '.' gets a span from
            // 10 to 21.
            spannableMessage.setSpan(new HyperLinkSpan(url), start, (lastChar=='.')?(end-1):end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        model.putString(NavLegalNoticeView.Attributes.TITLE, title);
        model.putCharSequence(NavLegalNoticeView.Attributes.MESSAGE, spannableMessage);
        
    	// Only the startup flow installs the accept directives; other flows show no directive bar
    	// from here.
    	if (flowMode == FlowMode.STARTUP_FLOW)
    	{
	        DirectiveSet directiveSet = getContext().getGlobalDirectiveSet();
	        // Directives are inflated before the adapter is notified so the bar sees the accept
	        // directive. The default click listener then routes clicks to onDirectiveClick.
	        onCreateDirectives(directiveSet);
	        directiveAdapter.onDirectiveSetChanged(directiveSet);
	        directiveSet.setDefaultClickListener(this);
    	}
        return legalNoticeView.getView();
    }

    @Override
    public void onCreateDirectives(final DirectiveSet ds)
    {
        getContext().inflateDirectiveSet(R.xml.legal_notice_directives, ds);
        acceptDirective = ds.find(R.id.legal_notice_accept);
    }

    @Override
    public void onChromeState(SystemContext.ChromeState chromeState)
    {
        // In every flow, back and map chrome are hidden after the parent's setup.
        super.onChromeState(chromeState);
        chromeState.setBackBehaviour(SystemContext.ChromeState.Mode.GONE);
        chromeState.setMapBehaviour(SystemContext.ChromeState.Mode.GONE);
    }

    @Override
    public void onDirectiveClick(Directive directive)
    {
        if (Log.entryEnabled)
        {
            new StringBuilder("onDirectiveClick()").append(directive);
        }
        // Compared by identity, so any other directive is ignored.
        if (directive == acceptDirective)
        {
            this.getContext().getSystemPort().getSettings("com.obsatro.navui.settings").putBoolean("first-route-planning-key", false);
            if (flowMode == FlowMode.STARTUP_FLOW)
            {
                EventBus.getInstance().post(new ScreenEvents$LegalNoticeAccepted());
            }
            else
            {
            	finish();
            }
        }
    }

    /**
     * Clickable span that opens its URL with an ACTION_VIEW intent started from the clicked view's
     * context.
     */
    public class HyperLinkSpan extends ClickableSpan
    {

        private final String link;

        public HyperLinkSpan(final String l)
        {
            this.link = l;
        }

        @Override
        public void onClick(final View v)
        {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            v.getContext().startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint tp)
        {
            // Links use the themed hyperlink colour without an underline, so colour alone marks
            // them.
            tp.setColor(viewContext.getResources().getColor(Theme.getResourceId(viewContext, R.attr.hyperlinkColor)));
            tp.setUnderlineText(false);
        }

    }
}
