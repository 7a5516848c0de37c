/*
 * Last step in the initializer's queue: it creates every script-callable extension object and
 * registers each one with the platform's ExtensionsController under a string key. It reads fields
 * filled by every earlier step: speechConfiguration, speechSettings, localeManager and
 * speechMapExtension from BasicInitialization, platformContext from KitsInitialization,
 * volumeController from ScriptEnvironmentInitialization, and vaeChecker and
 * sessionResourcesManager from InternalComponentsInitialization. Running it before any of those
 * steps would pass null fields into the constructors or fail on platformContext. Because the step
 * keeps no references of its own, its shutdown has nothing to release.
 */
package com.obsatro.navui.sigspeechappkit;

import com.obsatro.navui.sigspeechappkit.extensions.ActionExtension;
import com.obsatro.navui.sigspeechappkit.extensions.ActivatePhoneExtension;
import com.obsatro.navui.sigspeechappkit.extensions.AddressFormatInfoExtension;
import com.obsatro.navui.sigspeechappkit.extensions.AddressRetrievalExtension;
import com.obsatro.navui.sigspeechappkit.extensions.AddressStateRetrievalExtension;
import com.obsatro.navui.sigspeechappkit.extensions.ArrivalTimeExtension;
import com.obsatro.navui.sigspeechappkit.extensions.BrandInfoExtension;
import com.obsatro.navui.sigspeechappkit.extensions.BrandSearchAvailabilityExtension;
import com.obsatro.navui.sigspeechappkit.extensions.ClearRouteExtension;
import com.obsatro.navui.sigspeechappkit.extensions.ClosestHouseNumberExtension;
import com.obsatro.navui.sigspeechappkit.extensions.ConfigurationFileExtension;
import com.obsatro.navui.sigspeechappkit.extensions.CrossingExtension;
import com.obsatro.navui.sigspeechappkit.extensions.CurrentLocaleExtension;
import com.obsatro.navui.sigspeechappkit.extensions.CurrentLocationExtension;
import com.obsatro.navui.sigspeechappkit.extensions.CurrentSpeedExtension;
import com.obsatro.navui.sigspeechappkit.extensions.DayNightColorExtension;
import com.obsatro.navui.sigspeechappkit.extensions.HouseNumberInStreetExtension;
import com.obsatro.navui.sigspeechappkit.extensions.ItineraryStorageExtension;
import com.obsatro.navui.sigspeechappkit.extensions.MapModeExtension;
import com.obsatro.navui.sigspeechappkit.extensions.MapModeSwitchExtension;
import com.obsatro.navui.sigspeechappkit.extensions.MapVariantExtension;
import com.obsatro.navui.sigspeechappkit.extensions.MarkCurrentLocationExtension;
import com.obsatro.navui.sigspeechappkit.extensions.NextInstructionExtension;
import com.obsatro.navui.sigspeechappkit.extensions.PhoneAsrConnectedExtension;
import com.obsatro.navui.sigspeechappkit.extensions.PlanRouteExtension;
import com.obsatro.navui.sigspeechappkit.extensions.PubSubSettingExtension;
import com.obsatro.navui.sigspeechappkit.extensions.RouteCheckerExtension;
import com.obsatro.navui.sigspeechappkit.extensions.SearchPoiExtension;
import com.obsatro.navui.sigspeechappkit.extensions.StateIdLookupExtension;
import com.obsatro.navui.sigspeechappkit.extensions.StoredDestinationsExtension;
import com.obsatro.navui.sigspeechappkit.extensions.SystemSettingsExtension;
import com.obsatro.navui.sigspeechappkit.extensions.TimeFormattingUtilExtension;
import com.obsatro.navui.sigspeechappkit.extensions.VaeAvailabilityCheckExtension;
import com.obsatro.navui.sigspeechappkit.extensions.VolumeChangeExtension;
import com.obsatro.navui.sigspeechappkit.extensions.WuwPhraseExtension;
import com.obsatro.navui.sigspeechappkit.extensions.ZoomerExtension;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.CurrentLocationGetter;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.brandNames.BrandNamesLookup;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.brandNames.BrandNamesReaderProvider;
import com.obsatro.navui.sigspeechappkit.extensions.speedcamera.SpeedCameraExtension;
import com.obsatro.navui.sigspeechappkit.extensions.speedcamera.Wgs84CoordinateWithHeadingStorage;
import com.obsatro.navui.speechkit.speechplatformkit.ExtensionsController;
import com.obsatro.navui.systemport.SystemSettings;

/**
 * Initializes the extensions needed by SpeechApp.
 * 
 */
class SigSpeechAppContext$ExtensionsInitialization extends SigSpeechAppContext$InitializationStep {

	/**
	 * Creates a {@code ExtensionsInitialization} operation for the specified {@link SigSpeechAppContext} instance.
	 * 
	 * @param context
	 *            the {@link SigSpeechAppContext} that needs to be initialized.
	 */
	SigSpeechAppContext$ExtensionsInitialization(SigSpeechAppContext context) {
		super(context);
	}

	@Override
	boolean doInitialize() {
		// The controller comes from platformContext, which KitsInitialization creates, so this
		// line throws a NullPointerException if that step has not run.
		final ExtensionsController extensionsController = context.platformContext.getExtensionsController();
		// This is the same named settings store that BasicInitialization reads. It is handed
		// directly to the locale and day/night colour extensions.
		final SystemSettings systemSettings = context.appContext.getSystemPort().getSettings(
				"com.obsatro.navui.settings");
		// A single CurrentLocationGetter is shared by the currentLocation and markCurrentLocation
		// extensions, so both resolve the position the same way.
		final CurrentLocationGetter getter = new CurrentLocationGetter(context.appContext);
		// The coordinate storage is created here and given only to the speed camera extension, so
		// it lives exactly as long as that registration.
		final Wgs84CoordinateWithHeadingStorage wgs84CoordinateStorage = new Wgs84CoordinateWithHeadingStorage();
		// Brand names are read through a provider built on speechConfiguration. The lookup is then
		// passed, together with the whole context, to the BrandInfo extension.
		final BrandNamesLookup brandNamesLookup = new BrandNamesLookup(new BrandNamesReaderProvider(
				context.speechConfiguration));

		// Keys do not always follow class names: ConfigurationFileExtension is registered as
		// "asrConfiguration", SearchPoiExtension as "poiSearch" and TimeFormattingUtilExtension as
		// "spokenDurationExtension". Casing also varies, as in "BrandInfo" versus "clearRoute".
		// Any lookup must use the exact string given here.
		extensionsController.registerExtension("executeAction", new ActionExtension(context.appContext));
		extensionsController.registerExtension("activatePhone", new ActivatePhoneExtension(context.context,
				context.appContext, context.speechSettings));
		extensionsController.registerExtension("addressFormatInfo", new AddressFormatInfoExtension());
		extensionsController.registerExtension("addressRetrievalExtension", new AddressRetrievalExtension(
				context.appContext));
		// This extension and stateIdLookupExtension receive the same three objects from
		// BasicInitialization: configuration, locale manager and map extension.
		extensionsController.registerExtension("addressStateRetrievalExtension", new AddressStateRetrievalExtension(
				context.speechConfiguration, context.localeManager, context.speechMapExtension));
		// Several extensions take the task kit from appContext rather than the whole app context.
		// Those are arrival time, clear route, current speed, mark location, plan route and stored
		// destinations.
		extensionsController.registerExtension("arrivalTime", new ArrivalTimeExtension(context.context,
				context.appContext.getTaskKit()));
		extensionsController.registerExtension("BrandInfo", new BrandInfoExtension(brandNamesLookup, context));
		extensionsController.registerExtension("BrandSearchAvailability", new BrandSearchAvailabilityExtension(
				context.appContext, context.speechSettings));
		extensionsController.registerExtension("clearRoute", new ClearRouteExtension(context.appContext.getTaskKit()));
		extensionsController.registerExtension("closestHouseNumber", new ClosestHouseNumberExtension(
				context.appContext));
		// This extension is given only the Android context, not the app or speech kits.
		extensionsController.registerExtension("asrConfiguration", new ConfigurationFileExtension(context.context));
		extensionsController.registerExtension("crossingExtension", new CrossingExtension(context.appContext));
		extensionsController.registerExtension("currentLocale", new CurrentLocaleExtension(systemSettings));
		extensionsController.registerExtension("currentLocation", new CurrentLocationExtension(context.appContext,
				getter, context.speechConfiguration));
		extensionsController.registerExtension("currentSpeed", new CurrentSpeedExtension(context.appContext.getTaskKit()));
		extensionsController.registerExtension("dayNightColor", new DayNightColorExtension(systemSettings));
		extensionsController.registerExtension("houseNumberInStreet", new HouseNumberInStreetExtension(
				context.appContext));
		extensionsController.registerExtension("itineraries", new ItineraryStorageExtension(context.appContext));
		extensionsController.registerExtension("mapMode", new MapModeExtension(context.appContext));
		extensionsController.registerExtension("mapModeSwitch", new MapModeSwitchExtension(context.appContext));
		extensionsController.registerExtension("mapVariant", new MapVariantExtension(context.speechConfiguration));
		extensionsController.registerExtension("markCurrentLocation", new MarkCurrentLocationExtension(
				context.appContext.getTaskKit(), getter));
		extensionsController.registerExtension("nextInstruction", new NextInstructionExtension(context.appContext));
		extensionsController.registerExtension("PhoneAsrConnected", new PhoneAsrConnectedExtension(
				context.speechSettings));
		extensionsController.registerExtension("planRoute", new PlanRouteExtension(context.appContext,
				context.appContext.getTaskKit()));
		extensionsController.registerExtension("pubSubSetting",
				new PubSubSettingExtension(context.appContext.getSystemPort().getPubSubManager()));
		extensionsController.registerExtension("routeChecker", new RouteCheckerExtension(context.appContext));
		// The POI search and stored destinations extensions receive the same
		// SessionResourcesManager instance, so both work on one shared set of session resources.
		extensionsController.registerExtension("poiSearch", new SearchPoiExtension(context.appContext,
				context.sessionResourcesManager));
		extensionsController.registerExtension("speedCamera", new SpeedCameraExtension(context.appContext,
				wgs84CoordinateStorage));
		extensionsController.registerExtension("stateIdLookupExtension", new StateIdLookupExtension(
				context.speechConfiguration, context.localeManager, context.speechMapExtension));
		extensionsController.registerExtension("storedDestinations",
				new StoredDestinationsExtension(context.context, context.appContext.getTaskKit(),
						context.sessionResourcesManager));
		extensionsController.registerExtension("SystemSettingsExtension", new SystemSettingsExtension(
				context.appContext));
		extensionsController.registerExtension("spokenDurationExtension", new TimeFormattingUtilExtension(
				context.context));
		// vaeChecker is created by InternalComponentsInitialization, so it is non-null here only
		// because that step runs before this one.
		extensionsController.registerExtension("vaeAvailabilityCheck", new VaeAvailabilityCheckExtension(
				context.vaeChecker, context.speechConfiguration));
		// volumeController comes from ScriptEnvironmentInitialization, so this extension adjusts
		// volume through the same controller the conversations use.
		extensionsController.registerExtension("volumeChange", new VolumeChangeExtension(
				context.appContext.getSystemPort(), context.volumeController));
		extensionsController.registerExtension("wuwPhrase", new WuwPhraseExtension(context.appContext));
		extensionsController.registerExtension("zoomer", new ZoomerExtension(context.appContext));

		// Registration results are not checked, so this step reports success whenever no
		// constructor or registration call throws.
		return true;
	}

	/**
	 * Registrations stay with the extensions controller obtained from platformContext. Since this
	 * step is pushed last, it is unwound first, and KitsInitialization's shutdown releases
	 * platformContext later in the same unwind.
	 */
	@Override
	void shutdown() {
		// Nothing to do here. We don't keep references to the extension objects.
	}

}
