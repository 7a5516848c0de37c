/*
 * Shows a static certifications page. onCreateView fills a certifications view model with header,
 * title and description texts, plus an image resolved from the current theme, and returns the
 * view. The screen runs no tasks, and the view and model stay in fields after creation.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.viewkit.NavCertificationsView$Attributes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.CertificationsScreen;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavCertificationsView;

public class MobileCertificationsScreen extends MobileAppScreen
        implements CertificationsScreen{
    private Context viewContext;
    private Model<NavCertificationsView$Attributes> model;
    private NavCertificationsView certificationsView;

    public MobileCertificationsScreen(SigAppContext context)
    {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // get the viewContext
        viewContext = container.getContext();
        // The view kit creates the view, and the view renders its model, so all data reaches the
        // view through the model.
        certificationsView = getContext().getViewKit().newView(NavCertificationsView.class, viewContext, null);
        model = certificationsView.getModel();

        // Get the data we want to set
        String headerLabelText = viewContext.getString(R.string.V);
        String titleText = viewContext.getString(R.string.U);
        String certificationDescriptionText = viewContext.getString(R.string.T);
        // The drawable id is looked up from a theme attribute first, so the image follows the
        // active theme.
        Drawable certificationDrawable = viewContext.getResources().getDrawable( 
                Theme.getResourceId(viewContext, R.attr.l));

        // Place the data into the model
        model.putCharSequence(NavCertificationsView$Attributes.HEADER_LABEL_TEXT, headerLabelText );
        model.putCharSequence(NavCertificationsView$Attributes.TITLE_LABEL_TEXT, titleText );
        model.putCharSequence(NavCertificationsView$Attributes.CERTIFICATION_DESCRIPTION, certificationDescriptionText );
        // The image goes in as a plain object, while the texts go in as character sequences.
        model.putObject(NavCertificationsView$Attributes.CERTIFICATION_IMAGE, certificationDrawable);
        return certificationsView.getView();
    } //end of onCreateView

    @Override
    public void onCreateTasks(TaskContext taskContext)
    {
        // No Tasks

    }

    @Override
    public void onReleaseTasks()
    {
        // No Tasks
    }
}
