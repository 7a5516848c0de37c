/*
 * Opens the customer support web page in a browser, with device and app details appended to the
 * URL. The base URL comes from a string resource filled with the product id, major version and
 * locale. Each detail is added as a "/key/value" path pair only when it is non-empty; spaces
 * become underscores and the value is cut to the limit set by its UrlParameter. The map version
 * joins the active map's name, shortened so that the whole value fits its limit, with the map's
 * release and build numbers.
 */
package com.obsatro.navui.mobileappkit.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.RedirectToCustomerSupportAction;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.sigappkit.action.SigAction;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;
import com.obsatro.navui.util.locale.LocaleUtils;

/**
 * This class implements navui action RedirectToCustomerSupportAction for Mobile. It launches web
 * browser and takes user to the customer support page.
 */
public class MobileRedirectToCustomerSupportAction extends SigAction implements RedirectToCustomerSupportAction {
    /**
     * Cached in the constructor and used for the telephony service, locale and package lookup;
     * onAction fetches the context again for resources.
     */
    private final Context applicationContext;

    /**
     * Constructor for this class.
     *
     * @param appContext Reference to the application context
     * @param uri URI
     */
    public MobileRedirectToCustomerSupportAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);

        applicationContext = appContext.getSystemPort().getApplicationContext();
    }

    @Override
    protected boolean onAction() {
        final Context context = getAppContext().getSystemPort().getApplicationContext();

        final StringBuilder urlBuilder = new StringBuilder();

        final String mobileAppProductId = context.getString(R.string.mobile_app_product_id);
        final int mobileAppMajorVersionNumber = context.getResources().getInteger(R.integer.mobile_app_major_version);
        urlBuilder.append(context.getString(R.string.mobile_customer_support_url, mobileAppProductId, mobileAppMajorVersionNumber,
                LocaleUtils.getLocaleLanguageAndCountry(applicationContext)));

        final UrlParameter serviceProviderNameParameter = UrlParameter.SERVICE_PROVIDER;
        final TelephonyManager telephonyManager = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
        // With no telephony service the name is null, and appendUrlParameter then skips the
        // parameter.
        final String serviceProviderName = telephonyManager == null ? null : telephonyManager.getNetworkOperatorName();
        appendUrlParameter(urlBuilder, serviceProviderNameParameter, serviceProviderName);

        final UrlParameter androidVersionParameter = UrlParameter.ANDROID_VERSION;
        final String androidVersion = Build.VERSION.RELEASE;
        appendUrlParameter(urlBuilder, androidVersionParameter, androidVersion);

        final UrlParameter deviceManufacturerParameter = UrlParameter.DEVICE_MANUFACTURER;
        final String deviceManufacturer = Build.MANUFACTURER;
        appendUrlParameter(urlBuilder, deviceManufacturerParameter, deviceManufacturer);

        final UrlParameter deviceModelParameter = UrlParameter.DEVICE_MODEL;
        final String deviceModel = Build.MODEL;
        appendUrlParameter(urlBuilder, deviceModelParameter, deviceModel);

        final UrlParameter appVersionParameter = UrlParameter.APP_VERSION;
        final String appVersion = getAppVersion();
        appendUrlParameter(urlBuilder, appVersionParameter, appVersion);

        final UrlParameter mapVersionParameter = UrlParameter.MAP_VERSION;
        final AppContext appContext = getAppContext();
        final MapSelectionTask mapSelectionTask = appContext.getTaskKit().newTask(MapSelectionTask.class);
        final MapDetails mapDetails = mapSelectionTask.getActiveMap();
        mapSelectionTask.release();
        final String concatenatedVersionNumber = mapDetails.getReleaseNumber() + "." + mapDetails.getBuildNumber();
        // The version numbers keep their full length and the map name gets the rest of the limit.
        // For example, release 12 and build 345 give "12.345", which is 6 characters, leaving 94
        // of the 100 for the name, which is placed directly before the numbers with no separator.
        final int mapNameLength = UrlParameter.MAP_VERSION.getMaxLength() - concatenatedVersionNumber.length();
        final String mapVersion = truncateForUrl(mapDetails.getName(), mapNameLength) + concatenatedVersionNumber;
        appendUrlParameter(urlBuilder, mapVersionParameter, mapVersion);

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(urlBuilder.toString()));
        launchIntent(intent);

        return true;
    }

    /**
     * Adds nothing for a null or empty value. For example, SERVICE_PROVIDER appends
     * "/Incident.CustomFields.c.android_service_provider/" followed by the truncated value.
     */
    private static void appendUrlParameter(final StringBuilder urlBuilder, final UrlParameter urlParameter, final String value) {
        if (!TextUtils.isEmpty(value)) {
            urlBuilder.append("/");
            urlBuilder.append("Incident.CustomFields.c.android_" + urlParameter.getKey());
            urlBuilder.append("/");
            urlBuilder.append(truncateForUrl(value, urlParameter.getMaxLength()));
        }
    }

    /**
     * Falls back to an empty string when the package lookup fails, and an empty version is then
     * left out of the URL.
     */
    private String getAppVersion() {
        String appVersion;
        try {
            final PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (final NameNotFoundException e) {
            appVersion = "";
        }
        return appVersion;
    }

    /**
     * Replaces every space with an underscore before truncating, so the limit applies to the
     * replaced text. For example, "Galaxy S 10" with a limit of 8 becomes "Galaxy_S". A null input
     * returns null.
     */
    private static String truncateForUrl(final String input, final int maxStringLength) {
        if (input == null) {
            return null;
        }

        String output = input.replaceAll(" ", "_");
        if (output.length() >= maxStringLength) {
            output = output.substring(0, maxStringLength);
        }
        return output;
    }

    /**
     * Each constant pairs the suffix of its URL key with the maximum number of value characters
     * kept.
     */
    private static enum UrlParameter {
        SERVICE_PROVIDER("service_provider", 50),
        ANDROID_VERSION("version", 10),
        DEVICE_MANUFACTURER("device", 50),
        DEVICE_MODEL("model", 50),
        APP_VERSION("app_version", 10),
        MAP_VERSION("map_version", 100);

        private final String key;

        private final int maxLength;

        UrlParameter(final String key, final int maxLength) {
            this.key = key;
            this.maxLength = maxLength;
        }

        public final String getKey() {
            return key;
        }

        public final int getMaxLength() {
            return maxLength;
        }
    }
}
