/*
 * Turns a compiled menu XML resource into a MenuDao tree by walking pull-parser events through a
 * small state machine. inflate drives the loop, keeping a ParsingState (current phase plus the
 * item or group opened last) and a stack whose bottom is the root menu and whose top is the menu
 * receiving new items. Each start tag is checked against the current phase, then parseMenu,
 * parseItem or parseItemGroup reads that tag's styled attributes into a builder. Any validation,
 * parse or I/O error is rethrown as an InflateException, and the parser is closed whether or not
 * inflation succeeds.
 */
package com.obsatro.navui.sigappkit.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import com.obsatro.navui.appkit.menu.MenuItem$ItemType;
import com.obsatro.navui.appkit.menu.MenuItem$MenuBadgeHorizontalPosition;
import com.obsatro.navui.appkit.menu.MenuItem$MenuBadgeVerticalPosition;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.Log;

import java.io.IOException;
import java.util.EmptyStackException;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Keeps only the Context used to load resources and styled attributes; all parse state lives
 * inside each inflate call.
 */
public class MenuInflater {
    private final Context context;

    public MenuInflater(Context context) {
        this.context = context;
    }

    /**
     * Loads the compiled XML for the resource id and delegates to the parser overload, which
     * closes that parser when done.
     */
    public MenuDao inflate(int menuResource) {
        return inflate(context.getResources().getLayout(menuResource));
    }

    public MenuDao inflate(XmlResourceParser parser) {
        AttributeSet attrs;
        try {
            // The attribute view follows the parser's position, so each parse helper sees the
            // attributes of whichever tag the parser is currently on.
            attrs = Xml.asAttributeSet(parser);
            // The bottom entry is always the root menu; a submenu is pushed when it opens and
            // popped at its end tag, so peek() yields the menu that new items belong to.
            Stack<MenuDao> menuStack = new Stack<MenuDao>();
            int eventType;
            eventType = parser.getEventType();
            ParsingState parsingState = new ParsingState();
            // Processes one event per pass and advances with parser.next() at the bottom, so every
            // branch must finish with the parser still on the current tag.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    parsingState.state = ParsingStateEnum.START;
                } else if (eventType == XmlPullParser.START_TAG) {
                    if (Log.verboseEnabled) {
                        parser.getName();
                    }
                    String name = parser.getName();
                    if (name.equals("menu")) {
                        // A menu may open only at the start or directly inside an item; the stack
                        // size then tells a root menu from a submenu.
                        if (parsingState.state == ParsingStateEnum.START
                                || parsingState.state == ParsingStateEnum.IN_ITEM) {
                            // Only the very first menu is parsed with firstMenu true, which makes
                            // its definition version mandatory.
                            if (menuStack.size() == 0) {
                                parsingState.state = ParsingStateEnum.IN_MENU;
                                menuStack.push(parseMenu(parser, attrs, true));
                            } else if (parsingState.state == ParsingStateEnum.IN_ITEM) {
                                // Nested case, e.g. <menu><item><menu>: the stack holds the root
                                // (size 1) and state is IN_ITEM, so the new menu becomes that
                                // item's submenu.
                                parsingState.state = ParsingStateEnum.IN_MENU;
                                MenuDao subMenu = parseMenu(parser, attrs, false);
                                menuStack.push(subMenu);
                                if (parsingState.currentItem == null) {
                                    throw new RuntimeException(
                                            "Out of place <menu>. Only one submenu per menu item allowed");
                                }
                                // Clearing currentItem makes a second <menu> under the same item
                                // fail the null check above.
                                parsingState.currentItem.setSubMenu(subMenu);
                                parsingState.currentItem = null;
                            }
                        } else {
                            throw new RuntimeException("Out of place <menu>.");
                        }
                    } else if (name.equals("item")) {
                        // Items are accepted right after a menu opens, after a previous item or
                        // group closes, or inside an open itemGroup.
                        if (parsingState.state == ParsingStateEnum.IN_MENU
                                || parsingState.state == ParsingStateEnum.ITEM_END
                                || parsingState.state == ParsingStateEnum.IN_ITEM_GROUP) {
                            try {
                                // Inside a group the item is added to the group rather than the
                                // menu, and state stays IN_ITEM_GROUP so further group items are
                                // accepted.
                                if (parsingState.state == ParsingStateEnum.IN_ITEM_GROUP) {
                                    if (parsingState.currentItem instanceof MenuItemGroupDaoImpl) {
                                        ((MenuItemGroupDaoImpl)parsingState.currentItem)
                                                .addMenuItem(parseItem(parser, attrs));
                                    } else {
                                        throw new RuntimeException("state.currentItem is NOT "
                                                + "instanceof MenuItemGroupDaoImpl");
                                    }
                                } else {
                                    // A plain item becomes currentItem so that a following <menu>
                                    // can attach itself to it as a submenu.
                                    parsingState.state = ParsingStateEnum.IN_ITEM;
                                    MenuDao currentMenu = menuStack.peek();
                                    parsingState.currentItem = parseItem(parser, attrs);
                                    currentMenu.addMenuItem(parsingState.currentItem);
                                }
                            } catch (EmptyStackException esE) {
                                throw new RuntimeException(
                                        "Out of place <item> tag. Needs to be in a <menu>");
                            }
                        } else {
                            throw new RuntimeException("Out of place <item> tag. Needs to be in a <menu>");
                        }
                    } else if (name.equals("itemGroup")) {
                        if (parsingState.state == ParsingStateEnum.IN_MENU
                                || parsingState.state == ParsingStateEnum.ITEM_END) {
                            // The group is stored as currentItem so the following item tags and
                            // the closing </itemGroup> can find it.
                            parsingState.state = ParsingStateEnum.IN_ITEM_GROUP;
                            try {
                                parsingState.currentItem = parseItemGroup(parser, attrs);
                                menuStack.peek().addMenuItem(parsingState.currentItem);
                            } catch (EmptyStackException esE) {
                                throw new RuntimeException(
                                        "Out of place <itemGroup> tag. Needs to be in a <menu>");
                            }
                        } else {
                            throw new RuntimeException("Out of place <itemGroup> tag. Needs to be in a <menu>");
                        }
                    } else {
                        // Only menu, item and itemGroup tags are valid; anything else aborts
                        // inflation.
                        throw new RuntimeException(String.format("Invalid tag: %s", parser.getName()));
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (Log.verboseEnabled) {
                        "End tag ".concat(parser.getName());
                    }
                    String name = parser.getName();
                    if (name.equals("menu")) {
                        // Closing a menu requires ITEM_END, so a menu with no items, e.g.
                        // <menu></menu> still in IN_MENU, is rejected.
                        if (parsingState.state != ParsingStateEnum.ITEM_END) {
                            throw new RuntimeException("Out of place </menu> found!");
                        } else if (menuStack.size() > 1) {
                            menuStack.pop();
                        }
                        // Resetting to START lets the enclosing item's </item> move the state to
                        // ITEM_END, after which siblings may follow in the parent menu.
                        parsingState.state = ParsingStateEnum.START;
                    } else if (name.equals("item")) {
                        // Items inside a group leave the state at IN_ITEM_GROUP; only a top-level
                        // item closes to ITEM_END.
                        if (parsingState.state != ParsingStateEnum.IN_ITEM_GROUP)
                            parsingState.state = ParsingStateEnum.ITEM_END;
                    } else if (name.equals("itemGroup")) {
                        if (parsingState.currentItem instanceof MenuItemGroupDaoImpl) {
                            // A group must contain at least one item before it closes; a
                            // successful close lets sibling items or groups follow.
                            if (((MenuItemGroupDaoImpl) parsingState.currentItem).getItems().size() != 0) {
                                parsingState.state = ParsingStateEnum.ITEM_END;
                            } else {
                                throw new RuntimeException("No items in <itemGroup>!");
                            }
                        } else {
                            throw new RuntimeException("No items in <itemGroup>!");
                        }
                    }
                }
                // Advances to the next event; the loop ends at END_DOCUMENT.
                eventType = parser.next();
            }

            // Exactly one menu must remain; submenus were popped at their end tags, leaving only
            // the root.
            if (menuStack.size() == 1) {
                return menuStack.pop();
            }
            throw new RuntimeException("There should only be one top level <menu> "
                    + "and menu must end with </menu>");
        } catch (RuntimeException runtimeException) {
            throw new InflateException(String.format("Error inflating menu XML: %s",
                    runtimeException.getMessage()), runtimeException);
        } catch (XmlPullParserException xmlPullParserException) {
            throw new InflateException(String.format("Error inflating menu XML: %s",
                    xmlPullParserException.getMessage()), xmlPullParserException);
        } catch (IOException ioException) {
            throw new InflateException(String.format("Error inflating menu XML: %s",
                    ioException.getMessage()), ioException);
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }

    /**
     * Builds one menu item from the attributes on the current <item> tag. The loop visits only
     * attributes that are present in the XML, so each check below applies only to an attribute
     * that was written; any unknown styled attribute aborts inflation.
     */
    private MenuItemDao parseItem(XmlResourceParser parser, AttributeSet attrs)
            throws IOException, XmlPullParserException {
        // Throws XmlPullParserException unless the parser is on an <item> start tag, which inflate
        // turns into an InflateException.
        parser.require(XmlPullParser.START_TAG, null, "item");

        MenuItemDaoImpl$Builder menuItemBuilder = new MenuItemDaoImpl$Builder();
        // Resolves the raw attributes against the MenuItem styleable so values such as references
        // and enums arrive already converted.
        TypedArray itemAtrs = context.obtainStyledAttributes(attrs, R.styleable.MenuItem);

        final int indexCount = itemAtrs.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            final int attr = itemAtrs.getIndex(i);

            // Present string attributes must be non-empty; an empty value raises an error rather
            // than being skipped.
            if (attr == R.styleable.MenuItem_navui_menuItemId) {
                final String val = itemAtrs.getString(attr);
                if (val != null && val.length() > 0) {
                    menuItemBuilder.menuItemId(val);
                } else {
                    throw new RuntimeException("Menu item must have an id");
                }
            } else if (attr == R.styleable.MenuItem_navui_label) {
                final String val = itemAtrs.getText(attr).toString();
                if (val.length() > 0) {
                    menuItemBuilder.label(val);
                } else {
                    throw new RuntimeException("Menu must have a label");
                }
            } else if (attr == R.styleable.MenuItem_navui_iconBaseImage) {
                final String val = itemAtrs.getString(attr);
                if (val == null || val.length() == 0) {
                    throw new RuntimeException("Invalid or missing base icon");
                } else {
                    menuItemBuilder.iconBaseImage(val);
                    if (Log.verboseEnabled) {
                        String.format("Menu item base icon: %s", val);
                    }
                }
            } else if (attr == R.styleable.MenuItem_navui_iconColorImage) {
                final String val = itemAtrs.getString(attr);
                if (val == null || val.length() == 0) {
                    throw new RuntimeException("Invalid or missing color icon");
                } else {
                    menuItemBuilder.iconColorImage(val);
                    if (Log.verboseEnabled) {
                        String.format("Menu item color icon: %s", val);
                    }
                }

            } else if (attr == R.styleable.MenuItem_navui_iconMarkerImage) {
                final String val = itemAtrs.getString(attr);
                if (val == null || val.length() == 0) {
                    throw new RuntimeException("Invalid or missing marker icon");
                } else {
                    menuItemBuilder.iconMarkerImage(val);
                    if (Log.verboseEnabled) {
                        String.format("Menu item marker icon: %s", val);
                    }
                }

            } else if (attr == R.styleable.MenuItem_navui_menuType) {
                // The integer is used as an ordinal into MenuItem$ItemType.values(), so 0 selects
                // the first constant; -1 is treated as missing, and a value past the last constant
                // throws an index error that inflate wraps.
                final int val = itemAtrs.getInt(attr, -1);
                if (val != -1) {
                    menuItemBuilder.type(MenuItem$ItemType.values()[val]);
                } else {
                    throw new RuntimeException("Invalid or missing menu type");
                }

            } else if (attr == R.styleable.MenuItem_navui_enabled) {
                // An explicit enabled value sets the current flag and also records that flag as
                // the item's default.
                final boolean val = itemAtrs.getBoolean(attr, true);
                menuItemBuilder.enabled(val);
                menuItemBuilder.hasDefaultEnableValue(true);
                menuItemBuilder.defaultEnableValue(val);

            } else if (attr == R.styleable.MenuItem_navui_visible) {
                // Falls back to visible (true) when no value can be read.
                final boolean val = itemAtrs.getBoolean(attr, true);
                menuItemBuilder.defaultVisible(val);

            } else if (attr == R.styleable.MenuItem_navui_actionUri) {
                final String val = itemAtrs.getString(attr);
                if (val != null && val.length() > 0) {
                    menuItemBuilder.actionUri(Uri.parse(val));
                } else {
                    throw new RuntimeException("Missing menu action uri");
                }
            } else if (attr == R.styleable.MenuItem_navui_enabledStateTriggerUri) {
                final String val = itemAtrs.getString(attr);
                if (val != null && val.length() > 0) {
                    menuItemBuilder.enabledStateTriggerUri(Uri.parse(val));
                } else {
                    throw new RuntimeException("Missing enabled state trigger uri");
                }
            } else if (attr == R.styleable.MenuItem_navui_visibleStateTriggerUri) {
                final String val = itemAtrs.getString(attr);
                if (val != null && val.length() > 0) {
                    menuItemBuilder.visibleStateTriggerUri(Uri.parse(val));
                } else {
                    throw new RuntimeException("Missing visible state trigger uri");
                }
            } else if (attr == R.styleable.MenuItem_navui_featureVisibilityStateTriggerUri) {
                final String val = itemAtrs.getString(attr);

                if (TextUtils.isEmpty(val)) {
                    throw new RuntimeException("Empty feature visibility state trigger keys");
                } else if (!val.startsWith("setting://com.obsatro.navui.setting.feature.")) {
                    throw new RuntimeException("The navui_featureVisibilityStateTriggerUri attribute "
                            + "value must start with \"setting://com.obsatro.navui.setting.feature.\"");
                } else {
                    menuItemBuilder.featureVisibilityTriggerKeys(Uri.parse(val));
                }
            } else if (attr == R.styleable.MenuItem_navui_badgeItemCountUri) {
                final String val = itemAtrs.getString(attr);
                if (val != null && val.length() > 0) {
                    menuItemBuilder.badgeItemCountUri(Uri.parse(val));
                } else {
                    throw new RuntimeException("Missing badge number uri");
                }
            } else if (attr == R.styleable.MenuItem_navui_badgeItemIconSource) {
                final String val = itemAtrs.getString(attr);
                if (val != null && val.length() > 0) {
                    menuItemBuilder.badgeItemIconSource(val);
                } else {
                    throw new RuntimeException("Missing badge icon source");
                }

            } else if (attr == R.styleable.MenuItem_navui_badgeItemHorizontalPosition) {
                // Same ordinal mapping as the menu type: the integer indexes
                // MenuItem$MenuBadgeHorizontalPosition.values(), and -1 means invalid.
                final int val = itemAtrs.getInt(attr, -1);
                if (val != -1) {
                    menuItemBuilder.badgeItemHorizontalPosition(MenuItem$MenuBadgeHorizontalPosition.values()[val]);
                } else {
                    throw new RuntimeException("Invalid Horizontal badge position");
                }

            } else if (attr == R.styleable.MenuItem_navui_badgeItemVerticalPosition) {
                // Ordinal index into MenuItem$MenuBadgeVerticalPosition.values(), with -1 treated
                // as invalid.
                final int val = itemAtrs.getInt(attr, -1);
                if (val != -1) {
                    menuItemBuilder.badgeItemVerticalPosition(MenuItem$MenuBadgeVerticalPosition.values()[val]);
                } else {
                    throw new RuntimeException("Invalid Vertical badge position");
                }
            } else if (attr == R.styleable.MenuItem_navui_humanReadableName) {
                // Unlike the other string attributes this one is passed through as read, with no
                // emptiness check.
                menuItemBuilder.humanReadableName(itemAtrs.getString(attr));
            } else {
                throw new RuntimeException("Unknown attribute in menu item");
            }
        }
        // Returns the TypedArray to the framework once all attributes have been read.
        itemAtrs.recycle();
        final MenuItemDaoImpl val = menuItemBuilder.build();
        assert (val != null);
        return val;
    }

    /**
     * Builds an item group from the <itemGroup> tag's own attributes only; its child items are
     * added later by inflate as their tags arrive. The same present-attribute and non-empty rules
     * as for items apply, and any unrecognised attribute aborts inflation.
     */
    private MenuItemGroupDaoImpl parseItemGroup(XmlResourceParser parser, AttributeSet attrs)
            throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "itemGroup");

        MenuItemGroupDaoImpl$Builder menuItemGroupBuilder = new MenuItemGroupDaoImpl$Builder();
        TypedArray itemGroupAtrs = context.obtainStyledAttributes(attrs, R.styleable.MenuItemGroup);

        final int indexCount = itemGroupAtrs.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            final int attr = itemGroupAtrs.getIndex(i);

            // An id attribute, when present, must be non-empty.
            if (attr == R.styleable.MenuItemGroup_navui_menuItemGroupId) {
                final String val = itemGroupAtrs.getString(attr);
                if (val != null && val.length() > 0) {
                    menuItemGroupBuilder.menuItemGroupId(val);
                } else {
                    throw new RuntimeException("Item group must have an id");
                }
            } else if (attr == R.styleable.MenuItemGroup_navui_enabledStateTriggerUri) {
                final String val = itemGroupAtrs.getString(attr);
                if (val != null && val.length() > 0) {
                    menuItemGroupBuilder.enabledStateTriggerUri(Uri.parse(val));
                } else {
                    throw new RuntimeException("Missing enabled state trigger uri");
                }
            } else if (attr == R.styleable.MenuItemGroup_navui_visibleStateTriggerUri) {
                final String val = itemGroupAtrs.getString(attr);
                if (val != null && val.length() > 0) {
                    menuItemGroupBuilder.visibleStateTriggerUri(Uri.parse(val));
                } else {
                    throw new RuntimeException("Missing visible state trigger uri");
                }
            } else if (attr == R.styleable.MenuItemGroup_navui_featureVisibilityStateTriggerUri) {
                final String val = itemGroupAtrs.getString(attr);

                // Uses the same prefix rule for feature visibility keys as parseItem.
                if (TextUtils.isEmpty(val)) {
                    throw new RuntimeException("Empty feature visibility state trigger keys");
                } else if (!val.startsWith("setting://com.obsatro.navui.setting.feature.")) {
                    throw new RuntimeException("The navui_featureVisibilityStateTriggerUri attribute "
                            + "value must start with \"setting://com.obsatro.navui.setting.feature.\"");
                } else {
                    menuItemGroupBuilder.featureVisibilityTriggerKeys(Uri.parse(val));
                }
            } else {
                throw new RuntimeException("Unknown attribute in menu item group");
            }
        }
        itemGroupAtrs.recycle();
        return menuItemGroupBuilder.build();
    }

    /**
     * Builds a menu from the <menu> tag's attributes; firstMenu is true only for the root menu, so
     * submenus can omit or zero their version.
     */
    private MenuDao parseMenu(XmlResourceParser parser, AttributeSet attrs, boolean firstMenu)
            throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "menu");

        MenuDao.Builder menuBuilder = new MenuDao.Builder();
        TypedArray menuAtrs = context.obtainStyledAttributes(attrs, R.styleable.Menu);

        final int indexCount = menuAtrs.getIndexCount();

        for (int i = 0; i < indexCount; i++) {
            final int attr = menuAtrs.getIndex(i);

            if (attr == R.styleable.Menu_navui_menuDefinitionVersion) {
                final int val = menuAtrs.getInt(attr, 0);
                // For the root, a version of 0 (or an unreadable value, which defaults to 0) is
                // rejected; a submenu with 0 is accepted and stored as 0.
                if (firstMenu && val == 0) {
                    throw new RuntimeException("Invalid or missing navui_menuDefinitionVersion");
                } else {
                    menuBuilder.version(val);
                }
            } else if (attr == R.styleable.Menu_navui_menuId) {
                final String val = menuAtrs.getString(attr);
                // A menu id, when present, must be non-empty.
                if (val != null && val.length() > 0) {
                    menuBuilder.menuId(val);
                } else {
                    throw new RuntimeException("Menu must have an id");
                }
            } else {
                throw new RuntimeException("Unknown attribute in menu");
            }

        }
        // Recycled only after every attribute has been read into the builder.
        menuAtrs.recycle();
        return menuBuilder.build();
    }
}
