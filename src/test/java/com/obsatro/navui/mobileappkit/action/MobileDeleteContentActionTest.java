/*
 * Drives the delete-content action through its best-fit listener, with dynamic proxies answering
 * for the app context, the content context and the installation manager. When no replacement map
 * is found, the test expects the action's whole list of contents to reach uninstallContent once
 * and the action itself to reach its complete listener once.
 */
package com.obsatro.navui.mobileappkit.action;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import com.google.common.base.Optional;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.ObservableAction$ActionCompleteListener;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentInstallationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileDeleteContentActionTest {

    @Test
    public void theActiveMapIsDeletedAndTheListenersToldWhenNoReplacementIsFound() {
        final List<Object> uninstalled = new ArrayList<Object>();
        // a content kit that uninstalls what it is asked to
        final ContentInstallationManager installation = (ContentInstallationManager) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {ContentInstallationManager.class}, (proxy, method, args) -> {
                    // The proxy answers the completion callback at once with onDone(null), so the
                    // action sees a synchronous, successful uninstall.
                    if ("uninstallContent".equals(method.getName())) {
                        uninstalled.add(args[0]);
                        ((ContentContext.RequestListener<Void, ?>) args[1]).onDone(null);
                    }
                    // A proxy handler that returns null for a primitive long result makes the call
                    // throw NullPointerException, so long calls get 1 and all others get null.
                    return method.getReturnType() == long.class ? 1L : null;
                });
        // Every call on the content context returns the installation manager, whatever getter the
        // action uses to reach it.
        final ContentContext contentKit = (ContentContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ContentContext.class}, (proxy, method, args) -> installation);
        final AppContext appContext = (AppContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AppContext.class}, (proxy, method, args) -> "getKit".equals(method.getName()) ? contentKit : null);
        final MobileDeleteContentAction action = new MobileDeleteContentAction(appContext, Uri.parse("action://DeleteContent"));
        action.contentsToDelete = Collections.<Content>emptyList();
        action.contentType = Content.Type.MAP;
        final List<Object> completed = new ArrayList<Object>();
        // The local variable keeps the listener reachable for the whole test, since it is added
        // through addListenerAsWeakReference.
        final ObservableAction$ActionCompleteListener listener = completed::add;
        action.addListenerAsWeakReference(listener);

        // An absent best fit is the no-replacement case under test.
        new MobileDeleteContentAction$3(action).onBestFitContent(Optional.<Content>absent());

        assertEquals(Collections.singletonList(action.contentsToDelete), uninstalled);
        assertEquals(Collections.singletonList(action), completed);
    }
}
