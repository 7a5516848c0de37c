/*
 * Reads a compiled XML resource that holds a DirectiveSet root with flat Directive children, and
 * fills a directive set from it. inflate walks the pull-parser events and creates or reuses the
 * set when the root tag appears. It hands each Directive start tag to parseDirective, which reads
 * the styled attributes and adds one configured directive to the set. Structural errors in the XML
 * throw IllegalStateException. Pull-parser and I/O errors fall back to the set the caller passed
 * in.
 */
package com.obsatro.navui.sigappkit.directive;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.appkit.directive.DirectiveSet$TriggerKey;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import com.obsatro.navui.appkit.directive.Directive$Type;

public class DirectiveSetInflater {
    private final Context context;
    private final SystemSettings systemSettings;
    private final SystemPubSubManager pubSubManager;

    /**
     * Context and settings are required. The pub-sub manager is stored without a check and is only
     * passed on to newly created SigDirectiveSet instances.
     */
    public DirectiveSetInflater(final Context context, final SystemPubSubManager pubSubManager, final SystemSettings systemSettings) {
        if (context == null) {
            throw new IllegalStateException("directive inflated cannot be created with null Context");
        }

        if (systemSettings == null) {
            throw new IllegalStateException("directive inflated cannot be created with null System Settings");
        }

        this.context = context;
        this.pubSubManager = pubSubManager;
        this.systemSettings = systemSettings;
    }

    /**
     *
     * @param resId
     * @param outputDirectiveSet
     * @return DirectiveSet populated with directives defined in layout file. Result is the same as parameter 'output' unless when passed output parameter was
     *         null.
     * @return null when DirectiveSet could not be created
     */
    public DirectiveSet inflate(int resId, DirectiveSet outputDirectiveSet) {
        // When the resource yields no parser, the caller's set is returned unchanged.
        DirectiveSet retDirectiveSet = outputDirectiveSet;

        final Resources res = context.getResources();
        final XmlResourceParser parser = res.getLayout(resId);

        // Tracks whether the parser is between a Directive start tag and its end tag, so that
        // nested Directive tags can be rejected.
        boolean insideDirectiveElement = false;

        if (parser != null) { // make sure layout exist
            // the set is only created once the root DirectiveSet tag is read
            retDirectiveSet = null;
            try {
                final AttributeSet attrs = Xml.asAttributeSet(parser);

                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_DOCUMENT) {
                        if (Log.verboseEnabled) {
                        }
                    } else if (eventType == XmlPullParser.START_TAG) {
                        String name = parser.getName();
                        if ("DirectiveSet".equals(name)) {
                            // A second root tag is rejected even when the first root reused the
                            // caller's set.
                            if (retDirectiveSet != null) {
                                throw new IllegalStateException("more than one root tag: DirectiveSet");
                            }
                            // The caller's set is reused and appended to, so directives already in
                            // it stay. Otherwise a fresh SigDirectiveSet is built from the stored
                            // manager and settings.
                            if (outputDirectiveSet != null) {
                                retDirectiveSet = outputDirectiveSet;
                            } else {
                                retDirectiveSet = new SigDirectiveSet(pubSubManager, systemSettings);
                            }
                        } else if ("Directive".equals(name)) {
                            if (insideDirectiveElement) {
                                throw new IllegalStateException("nesting Directive tags not allowed");
                            }

                            // A Directive that appears before the root tag is skipped because no
                            // set exists yet. If the root never appears, inflate returns null even
                            // when a set was passed in.
                            if (retDirectiveSet != null) {
                                parseDirective(parser, attrs, retDirectiveSet);
                            }
                            insideDirectiveElement = true;
                        } else {
                            // Any other tag name, and any text event below, stops inflation with
                            // an IllegalStateException. It reaches the caller after the parser is
                            // closed in the finally block.
                            throw new IllegalStateException("Not recognized xml tag" + name);
                        }

                    } else if (eventType == XmlPullParser.TEXT) {
                        throw new IllegalStateException("text is not supported in directive set xml");
                    } else if (eventType == XmlPullParser.END_TAG) {
                        // The end-tag match ignores case, while the start tags above must match
                        // exactly.
                        if ("Directive".equalsIgnoreCase(parser.getName())) {
                            insideDirectiveElement = false;
                        }

                    }
                    eventType = parser.next();
                }

            } catch (XmlPullParserException e) {
                // On a parse or I/O failure the caller's set is returned. Directives added to it
                // before the failure remain in it.
                retDirectiveSet = outputDirectiveSet;
            } catch (IOException e) {
                retDirectiveSet = outputDirectiveSet;
            } finally {
                // Closing in finally releases the resource parser on every path, including the
                // IllegalStateException and IllegalArgumentException paths.
                parser.close();
            }
        }

        return retDirectiveSet;
    }

    private Directive parseDirective(final XmlResourceParser parser, final AttributeSet attrs, final DirectiveSet directiveSet)
        throws IOException, XmlPullParserException {

        Directive dir = null;

        // Throws XmlPullParserException unless the parser is on a Directive start tag. inflate
        // turns that exception into returning the caller's set.
        parser.require(XmlPullParser.START_TAG, null, "Directive");

        // Attributes are resolved against the Directive styleable through the context. The typed
        // array is recycled in the finally block and must not be read after that.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Directive);
        try {
            final int attrsCount = typedArray.getIndexCount();

            // The -1 default marks a missing id. A missing id aborts with
            // IllegalArgumentException, which inflate does not catch, so it reaches the caller.
            int directiveId = typedArray.getResourceId(R.styleable.Directive_id, -1);
            if (directiveId == -1) {
                throw new IllegalArgumentException("Directive definition has to define directive id - its mandatory attribute");
            }

            // The type attribute is an ordinal of Directive$Type, and a missing attribute gives
            // the first constant. An ordinal past the last constant throws
            // ArrayIndexOutOfBoundsException.
            final Directive$Type directiveType = Directive$Type.values()[typedArray.getInt(R.styleable.Directive_type, 0)];

            if (Log.verboseEnabled) {
                new StringBuilder("creating directive - id:").append(directiveId).append(" type:").append(directiveType);
            }

            // Stays null when no features attribute is present, and the set then receives null as
            // its trigger keys.
            List<DirectiveSet$TriggerKey> keys = null;

            // These defaults apply when an attribute is absent. Only enabled starts as true.
            boolean checkable = false;
            boolean checked = false;
            boolean enabled = true;
            boolean focusable = false;
            boolean focused = false;
            String label = null;
            int layoutDrawable = 0;
            // The slots follow setCompoundDrawables order: 0 left, 1 top, 2 right, 3 bottom. A
            // slot left at 0 means there is no icon on that side.
            int[] layoutDrawables = new int[4];
            int priority = 0;
            int routeAffinity = 0;
            int contextAffinity = 0;

            // getIndexCount and getIndex visit only the attributes actually set on the tag, so
            // each branch overrides one default.
            for (int i = 0; i < attrsCount; i++) {
                final int attr = typedArray.getIndex(i);
                if (attr == R.styleable.Directive_rightIcon) {
                    layoutDrawables[2] = typedArray.getResourceId(attr, 0);
                    if (Log.verboseEnabled) {
                        new StringBuilder("set rightIcon:").append(layoutDrawables[2]);
                    }
                } else if (attr == R.styleable.Directive_bottomIcon) {
                    layoutDrawables[3] = typedArray.getResourceId(attr, 0);
                    if (Log.verboseEnabled) {
                        new StringBuilder("set bottomIcon:").append(layoutDrawables[3]);
                    }
                } else if (attr == R.styleable.Directive_topIcon) {
                    layoutDrawables[1] = typedArray.getResourceId(attr, 0);
                    if (Log.verboseEnabled) {
                        new StringBuilder("set topIcon:").append(layoutDrawables[1]);
                    }
                } else if (attr == R.styleable.Directive_leftIcon) {
                    layoutDrawables[0] = typedArray.getResourceId(attr, 0);
                    if (Log.verboseEnabled) {
                        new StringBuilder("set leftIcon:").append(layoutDrawables[0]);
                    }
                } else if (attr == R.styleable.Directive_drawable) {
                    layoutDrawable = typedArray.getResourceId(attr, 0);
                    if (Log.verboseEnabled) {
                    }
                } else if (attr == R.styleable.Directive_priority) {
                    priority = typedArray.getInt(attr, 0);
                    if (Log.verboseEnabled) {
                    }

                } else if (attr == R.styleable.Directive_routeAffinity) {
                    routeAffinity = typedArray.getInt(attr, 0);
                    if (Log.verboseEnabled) {
                    }
                } else if (attr == R.styleable.Directive_contextAffinity) {
                    contextAffinity = typedArray.getInt(attr, 0);
                    if (Log.verboseEnabled) {
                    }
                } else if (attr == R.styleable.Directive_checkable) {
                    checkable = typedArray.getBoolean(attr, false);
                    if (Log.verboseEnabled) {
                    }

                } else if (attr == R.styleable.Directive_focusable) {
                    focusable = typedArray.getBoolean(attr, false);
                    if (Log.verboseEnabled) {
                    }

                } else if (attr == R.styleable.Directive_checked) {
                    checked = typedArray.getBoolean(attr, false);
                    if (Log.verboseEnabled) {
                    }

                } else if (attr == R.styleable.Directive_focused) {
                    focused = typedArray.getBoolean(attr, false);
                    if (Log.verboseEnabled) {
                    }

                } else if (attr == R.styleable.Directive_enabled) {
                    enabled = typedArray.getBoolean(attr, true);
                    if (Log.verboseEnabled) {
                    }

                } else if (attr == R.styleable.Directive_label) {
                    label = typedArray.getString(attr);
                    if (Log.verboseEnabled) {
                    }

                } else if (attr == R.styleable.Directive_id) {
                    // no op

                } else if (attr == R.styleable.Directive_type) {
                    // read before the loop
                } else if (attr == R.styleable.Directive_features) {
                    // The attribute names a string-array resource. Each entry becomes a trigger
                    // key whose wanted value is always true. An array of two setting names, for
                    // example, yields two keys that both expect true.
                    final String[] features = typedArray.getResources().getStringArray(typedArray.getResourceId(attr, 0));
                    if (features != null) {
                        String settingsKey = null;
                        boolean settingsWantedValue = true;

                        for (int s = 0; s < features.length; s++) {
                            settingsKey = features[s];
                            if (keys == null) {
                                keys = new ArrayList<DirectiveSet$TriggerKey>();
                            }
                            keys.add(DirectiveTriggerKey.make(settingsKey, settingsWantedValue));
                        }
                    }

                    if (Log.verboseEnabled) {
                        new StringBuilder("setFeatures: ").append(Arrays.toString(features));
                    }

                } else {
                    // An attribute that the styleable declares but this loop does not handle
                    // aborts inflation.
                    throw new IllegalStateException("not recognized attribute:" + attr + " in directive typed array:" + typedArray.toString());
                }
            }

            // The keys must be known when the directive is added, because the set creates the
            // directive from them. The other properties are applied afterwards through the chained
            // setters.
            dir = directiveSet.add(directiveType, directiveId, keys);

            dir.setPriority(priority).setIsCheckable(checkable).setIsFocusable(focusable).setContextAffinity(contextAffinity).setRouteAffinity(routeAffinity)
                    .setChecked(checked).setFocused(focused).setEnabled(enabled).setLabel(label);
            dir.setDrawable(layoutDrawable);

            // Left, top, right, bottom matches the array slots filled above.
            dir.setCompoundDrawables(layoutDrawables[0], layoutDrawables[1], layoutDrawables[2], layoutDrawables[3]);
        } finally {
            // Recycling happens on every path, including the exceptions above, and returns the
            // typed array to the shared pool.
            typedArray.recycle();
        }
        return dir;
    }

}
