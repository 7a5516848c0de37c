/*
 * Drives a navigation status bar from a shared attribute model: each indicator attribute has its
 * own change listener that shows or hides one child view and picks its icon or background. After
 * every change, and after every layout pass, the view measures itself and writes the screen
 * position of its bottom edge back into the same model. The constructor inflates the layout and
 * resolves all child views and styled drawables; setModel then subscribes the listeners. The
 * bluetooth indicator also owns at most one running frame animation, which the helper methods
 * start and stop.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavStatusBarView$WifiViewState;
import com.obsatro.navui.viewkit.NavStatusBarView$CloudServiceStatus;
import com.obsatro.navui.viewkit.NavStatusBarView$BluetoothViewState;
import com.obsatro.navui.viewkit.NavStatusBarView$Attributes;
import com.obsatro.navui.viewkit.NavStatusBarView$DownloadStatus;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigLinearLayout;
import com.obsatro.navui.systemport.SystemBatteryObservable;
import com.obsatro.navui.systemport.SystemPhoneConnectedObservable$PhoneConnectedStatus;
import com.obsatro.navui.systemport.SystemBatteryObservable$BatteryStatus;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavStatusBarView;
import com.obsatro.navui.viewkit.TrafficServiceStatus;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * Status bar showing battery, bluetooth, phone, traffic, cloud, wifi, download and record indicators.
 */
public class SigStatusBarView extends SigView<NavStatusBarView$Attributes> implements NavStatusBarView {

    /**
     * The bluetooth frame animation currently running, or null; it is kept so the next state
     * change can stop it before another one starts.
     */
    private AnimationDrawable backgroundAnimation = null;

    /**
     * Captured once at construction; portrait both stacks the children vertically and turns on the
     * page-button offset updates.
     */
    private final int orientation;

    /**
     * Child views resolved once from the inflated layout; each listener only changes their
     * visibility, level or background.
     */
    final View batteryView;
    final View bluetoothView;
    final View phoneView;
    final View trafficView;
    final View cloudView;
    final View wifiView;
    final View downloadView;
    final View recordView;

    /**
     * Backgrounds for the bluetooth states. TypedArray.getDrawable returns null when the style
     * leaves an attribute out, and setBackgroundIfVisible then keeps the current background.
     */
    final Drawable bluetoothOnDrawable;
    final Drawable bluetoothSeekingDrawable;
    final Drawable bluetoothConnectedDrawable;
    final Drawable bluetoothConnectingDrawable;

    /**
     * Backgrounds for the wifi states. The active one also has its level driven by the
     * signal-strength listener.
     */
    final Drawable wifiInactiveDrawable;
    final Drawable wifiProblemDrawable;
    final Drawable wifiActiveDrawable;

    public SigStatusBarView(final ViewContext vctx, final Context context, final AttributeSet attrs, final int defStyle) {
        super(vctx, context, NavStatusBarView$Attributes.class);
        // Must run before any use of rootView below, since it creates the root layout.
        this.createView(SigLinearLayout.class, attrs, defStyle, R.attr.kA, R.layout.ba);
        // Later rotation does not change this final value, so the portrait check in
        // updatePageButtonsTopOffset keeps the orientation in effect at creation.
        orientation = rootView.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ((SigLinearLayout) this.rootView).setOrientation(LinearLayout.VERTICAL);
        }

        batteryView = rootView.findViewById(R.id.Z);
        bluetoothView = rootView.findViewById(R.id.aa);
        phoneView = rootView.findViewById(R.id.iK);
        trafficView = rootView.findViewById(R.id.mQ);
        cloudView = rootView.findViewById(R.id.aX);
        downloadView = rootView.findViewById(R.id.dV);
        recordView = rootView.findViewById(R.id.jl);
        wifiView = rootView.findViewById(R.id.nK);

        // Resolves the style with the default style attribute set up by createView, so a theme can
        // supply the drawables when the XML does not.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.gS, this.defStyleAttr, 0);

        bluetoothOnDrawable = array.getDrawable(R.styleable.gV);
        bluetoothSeekingDrawable = array.getDrawable(R.styleable.gW);
        bluetoothConnectedDrawable = array.getDrawable(R.styleable.gT);
        bluetoothConnectingDrawable = array.getDrawable(R.styleable.gU);

        boolean isRtlEnabled = array.getBoolean(R.styleable.gX, false);

        // The RTL flag comes from the same styled attributes and defaults to false when absent.
        this.setRtlEnabled(isRtlEnabled);
        this.enableRtlContentAdjust();

        wifiInactiveDrawable = array.getDrawable(R.styleable.gZ);
        wifiProblemDrawable = array.getDrawable(R.styleable.ha);
        wifiActiveDrawable = array.getDrawable(R.styleable.gY);

        // Recycled only after the last read; every drawable and flag has to be pulled out first.
        array.recycle();
    }

    @Override
    public void setModel(final Model<NavStatusBarView$Attributes> model) {
        // A null model is accepted and no listeners are registered. updatePageButtonsTopOffset
        // also skips its work while the model is null.
        this.model = model;

        if (this.model != null) {
            // Each attribute gets its own listener, so a change to one indicator only touches that
            // indicator's view before the shared offset update.
            this.model.addModelChangedListener(NavStatusBarView$Attributes.BATTERY_LEVEL, batteryLevelListener);
            this.model.addModelChangedListener(NavStatusBarView$Attributes.BATTERY_VIEW_STATE, batteryViewStateListener);
            this.model.addModelChangedListener(NavStatusBarView$Attributes.BLUETOOTH_VIEW_STATE, bluetoothListener);
            this.model.addModelChangedListener(NavStatusBarView$Attributes.PHONE_CONNECTED_STATUS, phoneConnectedListener);
            this.model.addModelChangedListener(NavStatusBarView$Attributes.TRAFFIC_SERVICE_STATUS, trafficListener);
            this.model.addModelChangedListener(NavStatusBarView$Attributes.CLOUD_SERVICE_STATUS, cloudListener);
            this.model.addModelChangedListener(NavStatusBarView$Attributes.DOWNLOAD_STATUS, downloadListener);
            this.model.addModelChangedListener(NavStatusBarView$Attributes.RECORD_STATUS, recordListener);
            this.model.addModelChangedListener(NavStatusBarView$Attributes.WIFI_STATUS, wifiListener);
            this.model.addModelChangedListener(NavStatusBarView$Attributes.WIFI_SIGNAL_STRENGTH, wifiSignalListener);
        }
    }

    private final Model.ModelChangedListener batteryLevelListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final NavImage image = (NavImage) ViewUtil.getInterface(batteryView);
            final LevelListDrawable drawable = (LevelListDrawable) image.getImageDrawable();
            final int batteryLevel = model.getInt(NavStatusBarView$Attributes.BATTERY_LEVEL);
            // Integer division maps a 0 to 100 reading onto levels 0 to 10 of the level-list icon;
            // for example, 87 becomes level 8 and 9 becomes level 0.
            drawable.setLevel(batteryLevel / 10);
            // Every listener ends this way because a visibility change can alter the bar's
            // measured height and so the offset below it.
            updatePageButtonsTopOffset();
        }
    };

    private final Model.ModelChangedListener batteryViewStateListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final SystemBatteryObservable$BatteryStatus batteryViewState = model
                    .getEnum(NavStatusBarView$Attributes.BATTERY_VIEW_STATE);
            // Only NONE hides the icon. Any other constant leaves the current visibility
            // unchanged.
            switch (batteryViewState) {
                case BATTERY_FULL:
                case CHARGING:
                case DISCHARGING:
                    batteryView.setVisibility(View.VISIBLE);
                    break;
                case NONE:
                    batteryView.setVisibility(View.GONE);
                default:
                    break;
            }
            updatePageButtonsTopOffset();
        }
    };

    private final Model.ModelChangedListener bluetoothListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final NavStatusBarView$BluetoothViewState bluetoothViewStatus = model.getEnum(NavStatusBarView$Attributes.BLUETOOTH_VIEW_STATE);
            // ON and CONNECTED stop any running animation and show a static background. SEEKING
            // and CONNECTING set their background first and then restart the animation.
            switch (bluetoothViewStatus) {
                case OFF:
                    bluetoothView.setVisibility(View.GONE);
                    break;
                case ON:
                    bluetoothView.setVisibility(View.VISIBLE);
                    // Stopping comes before the background swap, so the animation from a previous
                    // seeking or connecting state does not keep running.
                    stopBackgroundAnimation();
                    setBackgroundIfVisible(bluetoothView, bluetoothOnDrawable);
                    break;
                case SEEKING:
                    bluetoothView.setVisibility(View.VISIBLE);
                    setBackgroundIfVisible(bluetoothView, bluetoothSeekingDrawable);
                    // Runs after the background has been replaced, so the animation restart uses
                    // the drawable reached through the bluetooth view's image interface at this
                    // point.
                    restartBackgroundAnimation();
                    break;
                case CONNECTING:
                    bluetoothView.setVisibility(View.VISIBLE);
                    setBackgroundIfVisible(bluetoothView, bluetoothConnectingDrawable);
                    restartBackgroundAnimation();
                    break;
                case CONNECTED:
                    bluetoothView.setVisibility(View.VISIBLE);
                    stopBackgroundAnimation();
                    setBackgroundIfVisible(bluetoothView, bluetoothConnectedDrawable);
                    break;
                default:
                    break;
            }
            updatePageButtonsTopOffset();
        }
    };

    private final Model.ModelChangedListener phoneConnectedListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final SystemPhoneConnectedObservable$PhoneConnectedStatus connected = model.getEnum(NavStatusBarView$Attributes.PHONE_CONNECTED_STATUS);
            // Only CONNECTED shows and only DISCONNECTED hides the phone icon. Other constants
            // leave it as it was.
            switch (connected) {
                case CONNECTED:
                    phoneView.setVisibility(View.VISIBLE);
                    break;
                case DISCONNECTED:
                    phoneView.setVisibility(View.GONE);
                default:
                    break;
            }
            updatePageButtonsTopOffset();
        }
    };

    private final Model.ModelChangedListener trafficListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final TrafficServiceStatus trafficServiceStatus = model.getEnum(NavStatusBarView$Attributes.TRAFFIC_SERVICE_STATUS);
            final NavImage image = (NavImage) ViewUtil.getInterface(trafficView);
            final LevelListDrawable drawable = (LevelListDrawable) image.getImageDrawable();

            switch (trafficServiceStatus) {
                case AVAILABLE:
                case UNAVAILABLE:
                    trafficView.setVisibility(View.VISIBLE);
                    // The level is the enum constant's ordinal, so the level-list entries must
                    // follow the declaration order of TrafficServiceStatus. Any other constant
                    // hides the icon instead.
                    drawable.setLevel(trafficServiceStatus.ordinal());
                    break;
                default:
                    trafficView.setVisibility(View.GONE);
                    break;
            }
            updatePageButtonsTopOffset();
        }
    };

    private final Model.ModelChangedListener cloudListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final NavStatusBarView$CloudServiceStatus cloudServiceStatus = model.getEnum(NavStatusBarView$Attributes.CLOUD_SERVICE_STATUS);
            final NavImage image = (NavImage) ViewUtil.getInterface(cloudView);
            final LevelListDrawable drawable = (LevelListDrawable) image.getImageDrawable();

            switch (cloudServiceStatus) {
                case AVAILABLE:
                case NEED_CONSENT:
                case SERVER_UNAVAILABLE:
                    cloudView.setVisibility(View.VISIBLE);
                    // Shifted by one from the ordinal; for example, a constant with ordinal 2
                    // selects level 3. The level-list order must match the enum's declaration
                    // order.
                    drawable.setLevel(cloudServiceStatus.ordinal() + 1);
                    break;
                case UNAVAILABLE:
                    cloudView.setVisibility(View.GONE);
                    break;
                default:
                    if (Log.errorEnabled) {
                        // Reached only for constants not listed above, and then the visibility is
                        // left unchanged.
                        new StringBuilder("Unhandled cloudserviceStatus specified").append(cloudServiceStatus);
                    }
                    break;
            }
            updatePageButtonsTopOffset();
        }
    };

    private final Model.ModelChangedListener wifiListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final NavStatusBarView$WifiViewState wifiViewState = model.getEnum(NavStatusBarView$Attributes.WIFI_STATUS);
            // Each known state shows the icon with its own background. Any other constant hides
            // it.
            switch (wifiViewState) {
                case ACTIVE:
                    wifiView.setVisibility(View.VISIBLE);
                    // The view was made visible on the previous line, so the visibility check
                    // inside the helper passes and only a null drawable can skip the swap.
                    setBackgroundIfVisible(wifiView, wifiActiveDrawable);
                    break;
                case INACTIVE:
                    wifiView.setVisibility(View.VISIBLE);
                    setBackgroundIfVisible(wifiView, wifiInactiveDrawable);
                    break;
                case CONNECTION_PROBLEM:
                    wifiView.setVisibility(View.VISIBLE);
                    setBackgroundIfVisible(wifiView, wifiProblemDrawable);
                    break;
                default:
                    wifiView.setVisibility(View.GONE);
                    break;
            }
            updatePageButtonsTopOffset();
        }
    };

    private final Model.ModelChangedListener wifiSignalListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final int wifiSignalStrength = model.getInt(NavStatusBarView$Attributes.WIFI_SIGNAL_STRENGTH);
            // Clamp the signal strength to the drawable's levels 0..4
            wifiActiveDrawable.setLevel(wifiSignalStrength < 0 ? 0 : wifiSignalStrength > 4 ? 4 : wifiSignalStrength);
            updatePageButtonsTopOffset();
        }
    };

    private final Model.ModelChangedListener downloadListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final NavStatusBarView$DownloadStatus downloadStatus = model.getEnum(NavStatusBarView$Attributes.DOWNLOAD_STATUS);
            // Only IN_PROGRESS shows and only NONE hides the icon; any other constant keeps the
            // current visibility.
            switch (downloadStatus) {
                case IN_PROGRESS:
                    downloadView.setVisibility(View.VISIBLE);
                    break;
                case NONE:
                    downloadView.setVisibility(View.GONE);
                default:
                    break;
            }
            updatePageButtonsTopOffset();
        }
    };

    private final Model.ModelChangedListener recordListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // Read as a boxed Boolean, so a null value is treated as false and hides the record
            // icon.
            final Boolean recordStatus = model.getBoolean(NavStatusBarView$Attributes.RECORD_STATUS);
            if (Boolean.TRUE.equals(recordStatus)) {
                recordView.setVisibility(View.VISIBLE);
            } else {
                recordView.setVisibility(View.GONE);
            }
            updatePageButtonsTopOffset();
        }
    };

    /**
     * Changes the background only for a visible view and a non-null drawable. Otherwise the
     * existing background stays.
     */
    static void setBackgroundIfVisible(final View view, final Drawable drawable) {
        if (view.getVisibility() == View.VISIBLE && drawable != null) {
            view.setBackgroundDrawable(drawable);
        }
    }

    final void restartBackgroundAnimation() {
        // The bluetooth image's background must be an AnimationDrawable or null; any other type
        // fails this cast.
        final NavImage image = (NavImage) ViewUtil.getInterface(bluetoothView);
        final AnimationDrawable back = (AnimationDrawable) image.getBackgroundImageDrawable();
        // The earlier animation is stopped before the new one starts, so at most one tracked
        // animation runs at a time, even when the same drawable is restarted.
        if (backgroundAnimation != null) {
            backgroundAnimation.stop();
            backgroundAnimation = null;
        }
        // With no background drawable, nothing is tracked afterwards and nothing runs.
        if (back != null) {
            backgroundAnimation = back;
            backgroundAnimation.start();
        }
    }

    /**
     * Calling this when no animation is tracked has no effect, so the ON and CONNECTED cases can
     * call it without checking.
     */
    final void stopBackgroundAnimation() {
        if (backgroundAnimation != null) {
            backgroundAnimation.stop();
            backgroundAnimation = null;
        }
    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed after every layout because the bar's screen position can move without any
        // model attribute changing.
        updatePageButtonsTopOffset();
    }

    /**
     * Publishes, in portrait only, the screen y-coordinate just below the bar for other views that
     * read PAGE_BUTTONS_TOP_OFFSET from the model.
     */
    final void updatePageButtonsTopOffset() {
        if (orientation == Configuration.ORIENTATION_PORTRAIT && model != null) {
            final int[] statusBarPosition = new int[2];
            rootView.getLocationOnScreen(statusBarPosition);
            final int top = statusBarPosition[1];
            // Measure specs of 0 mean UNSPECIFIED, so the measured height is the wrap-content
            // height of the children that are currently visible.
            rootView.measure(0, 0);
            // Offset is the bar's top plus its height; for example, a top of 48 px and a measured
            // height of 120 px store 168.
            model.putInt(NavStatusBarView$Attributes.PAGE_BUTTONS_TOP_OFFSET, top + rootView.getMeasuredHeight());
        }
    }

}
