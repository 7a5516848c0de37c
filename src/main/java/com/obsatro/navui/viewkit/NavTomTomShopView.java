package com.obsatro.navui.viewkit;

import android.view.View;
import com.obsatro.navui.core.Model$Attributes;
import android.widget.ListAdapter;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model;

import java.util.List;

/** The shop: the current subscription and the available ones. */
public interface NavTomTomShopView extends NavView<NavTomTomShopView.Attributes> {

    /** @return the model of the button bar */
    Model<NavButtonBarView$Attributes> getButtonBarFilterModel();

    /** Blocks the purchase actions while a purchase runs. */
    void lockPurchaseUIActions();

    /** Allows the purchase actions again. */
    void unlockPurchaseUIActions();

    /**
     * Enables or disables a view of the shop, e.g. a purchase button while a purchase runs.
     * @param targetView the view
     * @param isEnabled whether it is enabled
     */
    void setEnabledStatusForView(View targetView, boolean isEnabled);

    /** @return whether a purchase action may start */
    boolean isPurchaseUIActionAllowed();

    /** The keys of the model of a NavTomTomShopView, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        TITLE(CharSequence.class),
        TRY_AGAIN_MESSAGE_TEXT(String.class),
        TRY_AGAIN_BUTTON_TEXT(String.class),
        TRY_AGAIN_BUTTON_LISTENER(NavOnClickListener.class),
        CONNECTING_MESSAGE_TEXT(String.class),
        IS_CONNECTING(Boolean.class),
        TRY_AGAIN_VISIBILITY(Boolean.class),
        CONNECTING_TRANSPARENT_BACKGROUND(Boolean.class),
        NEED_MORE_MESSAGE_VISIBILITY(Boolean.class),
        CURRENT_SUB_CATEGORY_TEXT(CharSequence.class),
        CURRENT_SUB_VISIBILITY(Boolean.class),
        EXTEND_SUBS_CATEGORY_TEXT(CharSequence.class),
        AVAILABLE_SUBS_LIST_VISIBILITY(Boolean.class),
        AVAILABLE_SUBS_LIST_CALLBACK(NavOnListListener.class),
        DIRECTIVE_VISIBILITY(Boolean.class),
        NEED_MORE_MESSAGE_TEXT(CharSequence.class),
        CURRENT_SUB_NAME_TEXT(CharSequence.class),
        CURRENT_SUB_EXPIRE_TIME_TEXT(CharSequence.class),
        AVAILABLE_SUBS_LIST_ADAPTER(ListAdapter.class),
        FILTERED_DIRECTIVE_LIST(List.class),
        DIRECTIVE_CLICK_LISTENER(NavOnDirectiveClickedListener.class);

        private final Class<?> type;

        private Attributes(final Class<?> type) {
            this.type = type;
        }

        @Override
        public final Class<?> getType() {
            return type;
        }
    }
}
