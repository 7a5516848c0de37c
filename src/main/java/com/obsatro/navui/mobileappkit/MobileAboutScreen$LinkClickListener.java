package com.obsatro.navui.mobileappkit;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.CertificationsScreen;
import com.obsatro.navui.appkit.CopyrightScreen;
import com.obsatro.navui.appkit.CopyrightScreen$ContentType;
import com.obsatro.navui.controlport.NavOnClickListener;

public class MobileAboutScreen$LinkClickListener implements NavOnClickListener {

    private final MobileAboutScreen$NextScreen nextScreen;

    private final AppContext appContext;

    public MobileAboutScreen$LinkClickListener(final AppContext appContext, final MobileAboutScreen$NextScreen nextScreen) {
        this.appContext = appContext;
        this.nextScreen = nextScreen;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent;
        switch (nextScreen) {
        case CERTIFICATIONS:
            intent = new Intent(CertificationsScreen.class.getSimpleName());
            // With SINGLE_TOP, an instance already at the top of the stack is reused instead of
            // being stacked again.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            break;
        case COPYRIGHTS:
            intent = new Intent(CopyrightScreen.class.getSimpleName());
            intent.putExtra("CONTENT_TYPE", CopyrightScreen$ContentType.COPYRIGHT);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            break;
        case LICENSES:
            intent = new Intent(CopyrightScreen.class.getSimpleName());
            intent.putExtra("CONTENT_TYPE", CopyrightScreen$ContentType.LICENSES);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            break;
        case TERMSANDCONDITIONS:
            // Open website in browser
            intent = new Intent(Intent.ACTION_VIEW);
            // termsUrl is a static field filled by MobileAboutScreen.onCreateView, so this relies
            // on that view having been created first.
            intent.setData(Uri.parse(MobileAboutScreen.termsUrl));
            break;
        default:
            // The four current constants all have a case. A constant added to the enum without a
            // case here throws on click.
            throw new IllegalArgumentException();
        }
        appContext.getSystemPort().startScreen(intent);
    }
}
