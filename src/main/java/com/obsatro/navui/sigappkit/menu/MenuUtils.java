package com.obsatro.navui.sigappkit.menu;

import android.content.Intent;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.util.Pair;

import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.patchlib.android.net.UnicodeUrlQuerySanitizer;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility methods to support menu parsing/loading
 */
public class MenuUtils {

    /*
     * Intent flags applied for the values of the "history" query parameter.
     */
    public enum HistoryStackValues {
        /**
         * Each value's flag replaces the whole flag set in parseScreenUri. So history=no_save
         * leaves the intent with no flags at all, not even the default FLAG_ACTIVITY_SINGLE_TOP.
         */
        NO_SAVE(0),
        CLEAR(Intent.FLAG_ACTIVITY_NO_HISTORY),
        ADD_TO_HISTORY(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        private final int flagValue;
        private HistoryStackValues(int flagValue) {
            this.flagValue = flagValue;
        }

        public final int getFlagValue() {
            return flagValue;
        }
    }

    private MenuUtils() {
        throw new AssertionError(); // No instances.
    }

    /* constants for Action URI scheme used for parsing */

    public enum ActionType {
        /**
         * The prefix is compared with the URI scheme by exact, case-sensitive string equality. A
         * scheme of "unknown" and a scheme that matches nothing both end up here.
         */
        ACTION_TYPE_UNKNOWN("unknown"),
        ACTION_TYPE_CHANGE_SETTING("setting"),
        ACTION_TYPE_SEND_BROADCAST("broadcast"),
        ACTION_TYPE_ACTION("action"),
        ACTION_TYPE_MENU("menu");

        private final String urlPrefix;

        private ActionType(String urlPrefix) {
            this.urlPrefix = urlPrefix;
        }

        public final String getUrlPrefixValue() {
            return urlPrefix;
        }
    }

    /**
     * Tries to get action type of given uri.
     *
     * @param aUri - uri whose scheme is inspected
     * @return {@link ActionType} value or {@link ActionType#ACTION_TYPE_UNKNOWN} if not able to detect action type
     */
    public static ActionType getActionTypeFromUri(Uri aUri) {
        // getScheme() is null for a relative URI. equals(null) is false for every prefix, so that
        // case yields ACTION_TYPE_UNKNOWN.
        final String uriPrefix = aUri.getScheme();

        ActionType actionType = ActionType.ACTION_TYPE_UNKNOWN;

        for (ActionType type : ActionType.values()) {
            if (type.getUrlPrefixValue().equals(uriPrefix)) {
                actionType = type;
                break;
            }
        }

        return actionType;
    }

    /**
     * Get the screen name from the URI.
     *
     * A valid URI must specify a screen. With the new URi format, if the URI was
     * 'navui://screen/HelpScreen?param1=val1', this method would return the String "HelpScreen".
     *
     * @param aUri The URI to fetch the screen from.
     * @return The screen name in the URI.
     * @throws IllegalArgumentException Thrown if no screen is specified in the URI.
     */
    public static String getScreenNameToLaunch(Uri aUri) {

        // TODO : Validate that the screen exists. (needs some changes on how we
        // save screen names.
        List<String> pathSegments = aUri.getPathSegments();
        if (ComparisonUtil.collectionIsEmpty(pathSegments) || !ComparisonUtil.isNotEmpty(pathSegments.get(0))) {
            throw new IllegalArgumentException("No screen specified");
        }
        return pathSegments.get(0);
    }

    /**
     * Adds intent data from a provided URI instance.
     *
     * @param aUri The Uri instance from which we should read intent data.
     * @param aIntent The Intent instance into which we should add intent data read from the URI.
     * @throws NullPointerException if either argument is null.
     */
    public static void parseScreenUri(final Uri aUri, final Intent aIntent) {

        ComparisonUtil.checkNotNull(aIntent, "intent");
        ComparisonUtil.checkNotNull(aUri, "uri");
        if (Log.entryEnabled) {
            new StringBuilder("parseScreenUri() uri:").append(aUri.toString());
        }

        // This runs before any parameter is read. A URI without a screen therefore throws
        // IllegalArgumentException before the intent receives any extras.
        aIntent.setAction(getScreenNameToLaunch(aUri));
        final UnicodeUrlQuerySanitizer urlQuerySanitizer = new UnicodeUrlQuerySanitizer();

        //We allow unregistered query parameters, with any value, as the NavUI imposes no domain
        //restrictions on what parameter values it is willing to accept.
        urlQuerySanitizer.setAllowUnregisteredParamaters(true);
        urlQuerySanitizer.setUnregisteredParameterValueSanitizer(
                UnicodeUrlQuerySanitizer.getUrlAndSpaceLegal());

        //Parse the URI.
        urlQuerySanitizer.parseUrl(aUri.toString());
        // This is the default when no history parameter is present. With several history
        // parameters the last one wins, because each one overwrites flags.
        int flags = Intent.FLAG_ACTIVITY_SINGLE_TOP;
        final List<UrlQuerySanitizer.ParameterValuePair> query = urlQuerySanitizer
        .getParameterList();
        for (UrlQuerySanitizer.ParameterValuePair param : query) {
            // Null values are dropped here. Every other value reaches the intent already
            // percent-decoded.
            final String value = Uri.decode(param.mValue);
            if (value == null) {
                continue; //don't add null extras
            }
            // The parameter name is matched case-insensitively, but the extra is always stored
            // under the exact key "forwardsTo". A repeated forwardsTo replaces the earlier nested
            // intent.
            if (param.mParameter.equalsIgnoreCase("forwardsTo")) {

                final Intent nestedIntent = new Intent();
                aIntent.putExtra("forwardsTo", nestedIntent);

                // The nested URI is parsed from the raw value, not the decoded one. The same
                // method handles it, so it needs its own screen path and may carry its own history
                // and forwardsTo parameters, nested to any depth.
                final Uri nestedUri = Uri.parse(param.mValue);
                if (Log.verboseEnabled) {
                    new StringBuilder("creating nested element for uri:").append(nestedUri.toString());
                }
                parseScreenUri(nestedUri, nestedIntent);
            } else if (param.mParameter.equalsIgnoreCase("history")) {
                // Locale.ENGLISH keeps upper-casing independent of the device locale, so "clear"
                // always maps to CLEAR. A value that names no constant makes valueOf throw
                // IllegalArgumentException.
                final HistoryStackValues historyStackValues = HistoryStackValues.valueOf(value.toUpperCase(Locale.ENGLISH));
                flags = historyStackValues.getFlagValue();
            } else {
                // All other parameters become String extras. For duplicate names, the last value
                // stored wins.
                aIntent.putExtra(param.mParameter, value);
            }
        }

        // setFlags overwrites any flags the caller had already put on the intent.
        aIntent.setFlags(flags);

        if (Log.exitEnabled) {
            new StringBuilder("parseScreenUri() intent:").append(aIntent.getExtras()).append(" action:")
                    .append(aIntent.getAction());
        }
    }

    /**
     *
     * Get a map containing all parameters in the provided URI that looks like this:
     * 'navui://action/ZoomIn?param1=val1&param2=val2', return a map with the contents param1:val1
     * and param2:val2.
     * @param aUri The URI to get the map from.
     * @return The map with all parsed parameters. Empty if no parameters were found, never null.
     */
    public static HashMap<Object, Object> getActionArguments(final Uri aUri) {

        ComparisonUtil.checkNotNull(aUri, "uri");
        if (Log.entryEnabled) {
            new StringBuilder("getActionArguments() uri:").append(aUri.toString());
        }

        final UnicodeUrlQuerySanitizer urlQuerySanitizer = new UnicodeUrlQuerySanitizer();

        //We allow unregistered query parameters, with any value, as the NavUI imposes no domain
        //restrictions on what parameter values it is willing to accept.
        urlQuerySanitizer.setAllowUnregisteredParamaters(true);
        urlQuerySanitizer.setUnregisteredParameterValueSanitizer(
                UnicodeUrlQuerySanitizer.getUrlAndSpaceLegal());

        //Parse the URI.
        urlQuerySanitizer.parseUrl(aUri.toString());

        final List<UrlQuerySanitizer.ParameterValuePair> params = urlQuerySanitizer
        .getParameterList();

        final HashMap<Object, Object> actionArguments = new HashMap<Object, Object>();

        for (UrlQuerySanitizer.ParameterValuePair param : params) {
            /*
             * 'param' is an url encoded string, commonly understood as a percent encoded string.
             * So to get the string we desire, we decode it as such. This must be done on each
             * parameter, be it category, screen or action.
             */
            final String value = Uri.decode(param.mValue);
            if (value == null) {
                /* this is a silly case, ignore null strings */
                continue;
            }

            // Only history is dropped, compared case-insensitively. forwardsTo and every other
            // name are kept as given, and for a repeated name the last value wins.
            if (!param.mParameter.equalsIgnoreCase("history")) {
                actionArguments.put(param.mParameter, value);
            }
        }

        if (Log.exitEnabled) {
            new StringBuilder("getActionArguments() actionArguments:").append(actionArguments.toString());
        }

        return actionArguments;
    }

    /**
     * This method will parse all parameters in the uri and add it as extra strings to the Intent
     * that is passed in.
     *
     * @param aUri The uri with zero or more query parameters in it to be parsed.
     * @param aIntent An Intent to which we should attach each parsed query param as a separate
     *        extra.
     * @throws NullPointerException if aIntent or aUri is null.
     */
    public static void addIntentExtrasFromUriQueryParams(final Uri aUri, final Intent aIntent) {
        ComparisonUtil.checkNotNull(aIntent, "intent");
        ComparisonUtil.checkNotNull(aUri, "uri");
        final UnicodeUrlQuerySanitizer urlQuerySanitizer = new UnicodeUrlQuerySanitizer();

        //We allow unregistered query parameters, with any value, as the NavUI imposes no domain
        //restrictions on what parameter values it is willing to accept.
        urlQuerySanitizer.setAllowUnregisteredParamaters(true);
        // This method uses a different value sanitizer from the other two parsers. Unlike them, it
        // stores null values and gives history and forwardsTo no special meaning.
        urlQuerySanitizer.setUnregisteredParameterValueSanitizer(
                UnicodeUrlQuerySanitizer.getAllButWhitespaceLegal());

        //Parse the URI.
        urlQuerySanitizer.parseUrl(aUri.toString());

        final List<UrlQuerySanitizer.ParameterValuePair> params = urlQuerySanitizer
        .getParameterList();

        for (UrlQuerySanitizer.ParameterValuePair param : params) {
            /*
             * 'param' is a url encoded string, commonly understood as a percent encoded string.
             * So to get the string we desire, we decode it as such. This must be done on each
             * parameter, be it category, screen or action.
             */
            final String value = Uri.decode(param.mValue);
            aIntent.putExtra(param.mParameter, value);
        }
    }

    /**
     * Get the 'Action' part of the URI, i.e., domainString://actionHere/argument
     *
     * @param uri The uri to extract the action part from.
     * @return The action part of the URI.
     */
    public static String getActionFromUri(Uri uri) {
        /*
         * With the new URI scheme, the 'action' is defined at the first
         * part of the URI, i.e. navui://setting/categoryHere/settingHere And
         * the navui://setting Part is the 'host' part of the URI if it is
         * valid. Thus, to get the action, we take the host string.
         */
        String action = uri.getHost();

        /*
         * 'host' is only !null when there is a host defined. If the URI
         * given does not have a host defined (eg. navui:/action), then 'host'
         * will be null.
         */
        if (action == null) {
            // This is reached only when there is no host. If the authority is also null, the URI
            // carries no action and is rejected.
            final String authority = uri.getAuthority();

            /*
             * Since the uri would be URI.getScheme + ":" + URI.getSchemeSpecificPart.
             * When there is a '//' after the 'scheme' part, then it is not part of the
             * scheme specific part, but part of the Hierarchical part of the URI.
             * Then, the 'host' part is part of the 'authority' part of the URI. To get
             * the 'host' part of the URI, we simply take the authority part, knowing
             * that is it the host that is appended to it.
             *
             * In other words, the URI can be seen either with 3 parts, Scheme, Authority,
             * and Path, or with 2 parts, Scheme and SchemeSpecificPart.
             */
            if (authority != null) {
                action = authority;
            } else {
                throw new IllegalArgumentException("Intent action missing");
            }
        }
        return action;
    }

    /**
     * This method adds the 'forwardsTo' and screen name to the given URI Builder.
     *
     * @param aUriBuilder - builder to which the query parameter is appended
     * @param aScreen  - screen class for "forwardsTo" screen param
     * @return uriBuilder with added 'forwardsTo' and screen name as query parameter
     */
    public static Uri.Builder addForwardsToQueryToUriBuilder(final Uri.Builder aUriBuilder, final Class<? extends AppScreen> aScreen) {
        // Only the simple class name is appended, without its package. appendQueryParameter
        // percent-encodes it.
        aUriBuilder.appendQueryParameter("forwardsTo", aScreen.getSimpleName());
        return aUriBuilder;
    }

    /**
     * Placeholder pattern for dynamic text.
     * Such placeholder will be replaced with the value read from pubsub map.
     * If value not found it will be replaced with an empty string.
     * For example:
     * com.obsatro.navui.pubsub.key1 holds a value "Zurich"
     * "Best route by #com.obsatro.navui.pubsub.key1#" will be translated on runtime into "Best route by Zurich"
     */
    private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("#([^#]+)#");

    /**
     * Every #key# is replaced with the pubsub string for that key, or with an empty string if
     * there is none. With key1 = "Zurich", "Best route by #key1#" becomes "Best route by Zurich".
     * "##" and a lone "#" stay as they are, because the pattern needs at least one character
     * between the markers. aText and aPubSubManager must not be null.
     */
    public static String formatDynamicString(final String aText, final SystemPubSubManager aPubSubManager) {
        final Matcher matcher = PLACEHOLDER_PATTERN.matcher(aText);
        final StringBuffer sb = new StringBuffer(aText.length());
        while (matcher.find()) {
            // quoteReplacement stops a "$" or "\" in the pubsub value from being read as a group
            // reference or an escape.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(aPubSubManager.getString(matcher.group(1), "")));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * "pubsub" URI scheme for define key of entry to listen.
     *
     * Example (synchronize enabled property with key called "com.obsatro.setting.enableFeature":
     * enabledProperty="pubsub://com.obsatro.setting.enableFeature"
     *
     * @param uri
     * @return the pubsub key, or null if the scheme is not "pubsub"
     */
    public static String getPubSubKeyFromUri(final Uri uri) {
        String pubSubKey = null;
        if ("pubsub".equals(uri.getScheme())) {
            pubSubKey = uri.getHost();
        }

        return pubSubKey;
    }

    /**
     * "pubsub" URI scheme for define default value of pubsub key entry.
     *
     * Example (initialize enabled property with values read from pubsub key called "com.obsatro.setting.enableFeature":
     * enabledProperty="pubsub://com.obsatro.setting.enableFeature?value=true"
     *
     * @param uri
     * @return default Object value of pubsub key, true if none
     */
    public static Object getPubSubValueFromUri(final Uri uri) {
        // The result is always a Boolean, never null. It is TRUE when the parameter is absent, and
        // otherwise Boolean.valueOf of the parameter text.
        return readBooleanParameter(uri, "value");
    }

    /**
     * "setting" URI scheme for define setting feature enable value.
     *
     * Example (initialize enabled property with setting SettingsKey.com2EnablePhotoCommunication):
     * enabledProperty="setting:com2EnablePhotoCommunication"
     *
     * @param uri Uri of setting feature scheme URI
     * @return pair of setting key and value will be represented by pair "com2EnablePhotoCommunication" = true;
     * or null if the scheme is not "setting"
     */
    public static List<Pair<String, Boolean>> getFeatureSettingsKeysFromUri(final Uri uri) {
        List<Pair<String, Boolean>> result = null;
        if ("setting".equals(uri.getScheme())) {
            result = new ArrayList<Pair<String,Boolean>>();
            final Object value = readBooleanParameter(uri, "value");
            if (value != null && !(value instanceof Boolean)) {
                throw new IllegalArgumentException("Feature setting has a value that is not a boolean!");
            }

            // The key is taken from the host, so it is null for an opaque form without "//". For a
            // setting URI the list always holds exactly one pair.
            result.add(new Pair<String, Boolean>(uri.getHost(), value == null ? true : (Boolean) value));
        }

        return result;
    }

    /**
     * Read Boolean Uri parameter considering correct parameter default value
     *
     * @param uri
     * @param parameterName
     *
     * @return parameter value or true if none specified
     */
    private static Boolean readBooleanParameter(final Uri uri, final String parameterName) {
        // Boolean.valueOf accepts only "true", ignoring case. "yes", "1" and an empty value all
        // give FALSE.
        final String value = uri.getQueryParameter(parameterName);

        /**
         * For Boolean value there is default = "true" if nothing specified,
         * if value contains anything e.g. garbage - string value will be parsed into false
         * So if there is a parameter in URI, we need to parse it, otherwise default is true.
         */
        return value != null ? Boolean.valueOf(value) : Boolean.TRUE;
    }

    /**
     * <p>Extracts all elements of "first" from a list of {@link Pair}.
     * </p><p>
     * This will create a new list and not return a view (see {@link android.util.Pair} for an
     * explanation).
     * </p><p>
     * Example: for a list [(first = "foo", second = false), (first = "bar", second =
     * true)] this returns ["foo", "bar"].
     *
     * @param pairs
     * @return a list of the first elements of every Pair in pairs, or an empty list if pairs is
     * empty.
     *
     *
     */
    public static List<String> keysFromPairCollection(final List<Pair<String, Boolean>> pairs) {
        // pairs must not be null. The capacity matches its size, and a null first element is
        // copied as null.
        final List<String> keys = new ArrayList<String>(pairs.size());
        for (final Pair<String, Boolean> pair : pairs) {
            keys.add(pair.first);
        }
        return keys;
    }
}
