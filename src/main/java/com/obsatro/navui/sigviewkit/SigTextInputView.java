/*
 * Signature text input view. The constructor inflates text_input_view into a relative layout and
 * gives the root a default id when none is set; all attribute and model handling is inherited from
 * SigBaseTextInputView.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigRelativeLayout;
import com.obsatro.navui.viewkit.NavTextInputView;
import com.obsatro.navui.viewkit.ViewContext;

public class SigTextInputView extends SigBaseTextInputView<NavTextInputView.Attributes> implements SigBaseTextInputView.InputField, NavTextInputView {

    public SigTextInputView(final ViewContext navUiContext,
            final Context androidContext, final AttributeSet attrs, final int defStyle) {
        super(navUiContext, androidContext, Attributes.class);
        createView(SigRelativeLayout.class, attrs, defStyle, R.attr.textInputViewStyle, R.layout.text_input_view);
        // The default id is used only when the layout or caller has not set one.
        if (rootView.getId() == View.NO_ID) {
            rootView.setId(R.id.text_input_view);
        }
    }
}
