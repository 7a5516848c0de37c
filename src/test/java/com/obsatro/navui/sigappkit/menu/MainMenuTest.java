/*
 * Reads the main menu XML resource and checks that each item's action URI can be served. A Sig
 * action class with an (AppContext, Uri) constructor must exist for the URI's action, and the
 * screen the URI names must be an AppScreen.
 */
package com.obsatro.navui.sigappkit.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.XmlResourceParser;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainMenuTest {

    private List<String> actionUris() throws Exception {
        final List<String> uris = new ArrayList<String>();
        final XmlResourceParser parser = RuntimeEnvironment.getApplication().getResources().getXml(R.xml.main_menu);
        // Walks every parse event up to the end of the document; only item start tags are
        // inspected, and each navui_actionUri value is collected in document order.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    if ("navui_actionUri".equals(parser.getAttributeName(i))) {
                        uris.add(parser.getAttributeValue(i));
                    }
                }
            }
        }
        parser.close();
        return uris;
    }

    @Test
    public void everyItemOpensItsScreenThroughAnActionTheAppContextCanCreate() throws Exception {
        final List<String> uris = actionUris();
        // The menu is expected to hold exactly five items carrying an action URI.
        assertEquals(5, uris.size());
        for (final String text : uris) {
            final Uri uri = Uri.parse(text);
            // SigAppContext.newAction creates "Sig" + action + "Action" with (AppContext, Uri).
            final Class<?> actionClass = Class.forName(
                    "com.obsatro.navui.sigappkit.action.Sig" + MenuUtils.getActionFromUri(uri) + "Action");
            // getDeclaredConstructor throws when no such constructor exists, which fails the test
            // before the assertion.
            assertNotNull(actionClass.getDeclaredConstructor(AppContext.class, Uri.class));

            final Class<?> screen = Class.forName("com.obsatro.navui.appkit." + MenuUtils.getScreenNameToLaunch(uri));
            // The URI text is the failure message, naming the item whose screen is not an
            // AppScreen.
            assertTrue(text, AppScreen.class.isAssignableFrom(screen));
        }
    }
}
