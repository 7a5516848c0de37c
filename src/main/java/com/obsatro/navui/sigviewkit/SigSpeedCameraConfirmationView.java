/*
 * Shows a speed camera question with yes and no buttons, then shows the chosen answer as a
 * background color, a response text and an image. The constructor reads the colors, images and
 * narrow and wide sizes from styled attributes. setModel wires the button texts, and makes each
 * click go to every LISTENER callback as onYes or onNo. It also registers listeners for STATE and
 * LOCKED_MODE. Both listeners end in updateVisibility, which reads the lockedMode field that
 * lockedModeListener keeps current, together with the STATE value.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSpeedCameraConfirmationView$State;
import com.obsatro.navui.viewkit.NavSpeedCameraConfirmationView$Attributes;
import com.obsatro.navui.viewkit.NavSpeedCameraConfirmationView$NavOnSpeedCameraConfirmationListener;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigRelativeLayout;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.NavSpeedCameraConfirmationView;
import com.obsatro.navui.viewkit.ViewContext;

public class SigSpeedCameraConfirmationView extends SigBaseRouteBarView<NavSpeedCameraConfirmationView$Attributes> implements SigBaseRouteBarView$WideRouteBar, NavSpeedCameraConfirmationView {

    final NavLabel questionLabel;
    private final NavImage iconImage;
    final NavImage answerImage;
    private final NavButton yesButton;
    private final NavButton noButton;

    final int stillThereColor;
    final int notThereColor;

    final int stillThereImageRes;
    final int notThereImageRes;

    boolean lockedMode = false;

    public SigSpeedCameraConfirmationView(final ViewContext viewContext, final Context context,
            final AttributeSet attrs, final int defStyle) {
        super(viewContext, context, NavSpeedCameraConfirmationView$Attributes.class);


        createView(SigRelativeLayout.class, attrs, defStyle, R.attr.va, R.layout.aV);

        questionLabel = (NavLabel) findInterface(R.id.lB);
        iconImage = (NavImage) findInterface(R.id.lA);
        answerImage = (NavImage) findInterface(R.id.lD);
        yesButton = (NavButton) findInterface(R.id.lF);
        noButton = (NavButton) findInterface(R.id.lC);

        // Every attribute defaults to 0. A missing color gives 0, which is fully transparent. A
        // missing image or size also gives 0.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.nU, defStyleAttr, 0);
        stillThereColor = array.getColor(R.styleable.nZ, 0);
        notThereColor = array.getColor(R.styleable.nV, 0);

        stillThereImageRes = array.getResourceId(R.styleable.oa, 0);
        notThereImageRes = array.getResourceId(R.styleable.nW, 0);

        narrowSize = array.getDimensionPixelSize(R.styleable.nX, 0);
        wideSize = array.getDimensionPixelSize(R.styleable.nY, 0);

        array.recycle();

        // This runs only after narrowSize and wideSize have both been assigned from the
        // attributes.
        updateRequestedSize();

        // The method exists from API 11. Turning splitting off keeps all pointers of one touch
        // sequence on a single child, so two fingers cannot press yes and no separately at once.
        if (Build.VERSION.SDK_INT>= 11) {
            this.rootView.setMotionEventSplittingEnabled(false);
        }
    }

    @Override
    public void setModel(final Model<NavSpeedCameraConfirmationView$Attributes> model) {
        // this.model is read only after super.setModel has run.
        super.setModel(model);

        if (this.model != null) {
            this.model.addModelChangedListener(NavSpeedCameraConfirmationView$Attributes.STATE, stateListener);
            this.model.addModelChangedListener(NavSpeedCameraConfirmationView$Attributes.LOCKED_MODE, lockedModeListener);
            yesButton.setModel(Model.filter(this.model, Model.map(NavButton.Attributes.TEXT, NavSpeedCameraConfirmationView$Attributes.YES_BUTTON_TEXT)));
            // The callback is added to the button's filtered model. On each click it looks up the
            // outer model's LISTENER callbacks again and calls onYes on every one.
            yesButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, new NavOnClickListener() {

                @Override
                public void onClick(final View view) {
                    for (final Object listener : ComparisonUtil.emptyIfNull(SigSpeedCameraConfirmationView.this.model.getModelCallbacks(NavSpeedCameraConfirmationView$Attributes.LISTENER))) {
                        ((NavSpeedCameraConfirmationView$NavOnSpeedCameraConfirmationListener) listener).onYes();
                    }
                }
            });
            noButton.setModel(Model.filter(this.model, Model.map(NavButton.Attributes.TEXT, NavSpeedCameraConfirmationView$Attributes.NO_BUTTON_TEXT)));
            // Same as the yes button, but it calls onNo.
            noButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, new NavOnClickListener() {

                @Override
                public void onClick(final View view) {
                    for (final Object listener : ComparisonUtil.emptyIfNull(SigSpeedCameraConfirmationView.this.model.getModelCallbacks(NavSpeedCameraConfirmationView$Attributes.LISTENER))) {
                        ((NavSpeedCameraConfirmationView$NavOnSpeedCameraConfirmationListener) listener).onNo();
                    }
                }
            });
        }
    }

    private final Model.ModelChangedListener stateListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // A null STATE leaves the view as it was. Each known state sets the background, copies
            // its matching text attribute into the label, and re-applies visibility.
            NavSpeedCameraConfirmationView$State state = model.getEnum(NavSpeedCameraConfirmationView$Attributes.STATE);

            if (state != null) {
                switch (state) {
                // No answer image is set here, because updateVisibility hides that image in this
                // state.
                case ASK_QUESTION:
                    rootView.setBackgroundColor(Color.TRANSPARENT);
                    questionLabel.getModel().putCharSequence(NavLabel.Attributes.TEXT, getModel().getString(NavSpeedCameraConfirmationView$Attributes.QUESTION_TEXT));
                    updateVisibility();
                    break;
                case CAMERA_STILL_THERE:
                    rootView.setBackgroundColor(stillThereColor);
                    questionLabel.getModel().putCharSequence(NavLabel.Attributes.TEXT, getModel().getString(NavSpeedCameraConfirmationView$Attributes.YES_RESPONSE_TEXT));
                    answerImage.setImageResource(stillThereImageRes);
                    updateVisibility();
                    break;
                // For example, CAMERA_NOT_THERE gives notThereColor, NO_RESPONSE_TEXT and
                // notThereImageRes. updateVisibility then hides both buttons and shows the image.
                case CAMERA_NOT_THERE:
                    rootView.setBackgroundColor(notThereColor);
                    questionLabel.getModel().putCharSequence(NavLabel.Attributes.TEXT, getModel().getString(NavSpeedCameraConfirmationView$Attributes.NO_RESPONSE_TEXT));
                    answerImage.setImageResource(notThereImageRes);
                    updateVisibility();
                    break;
                default:
                    break;
                }
            }
        }
    };

    private final Model.ModelChangedListener lockedModeListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // The value is stored in a field so that updateVisibility, which stateListener also
            // calls, uses the latest locked value.
            lockedMode = model.getBoolean(NavSpeedCameraConfirmationView$Attributes.LOCKED_MODE);
            updateVisibility();
        }
    };

    final void updateVisibility() {
        // Locked mode hides all five controls, whatever the state.
        if (lockedMode) {
            yesButton.getView().setVisibility(View.GONE);
            noButton.getView().setVisibility(View.GONE);
            questionLabel.getView().setVisibility(View.GONE);
            iconImage.getView().setVisibility(View.GONE);
            answerImage.getView().setVisibility(View.GONE);
        } else {
            NavSpeedCameraConfirmationView$State state = model.getEnum(NavSpeedCameraConfirmationView$Attributes.STATE);
            // Calling equals on the constant is null-safe. A null or non-question state takes the
            // else branch, which hides the buttons and shows the answer image.
            if (NavSpeedCameraConfirmationView$State.ASK_QUESTION.equals(state)) {
                yesButton.getView().setVisibility(View.VISIBLE);
                noButton.getView().setVisibility(View.VISIBLE);
                answerImage.getView().setVisibility(View.GONE);
            } else {
                yesButton.getView().setVisibility(View.GONE);
                noButton.getView().setVisibility(View.GONE);
                answerImage.getView().setVisibility(View.VISIBLE);
            }
            questionLabel.getView().setVisibility(View.VISIBLE);
            iconImage.getView().setVisibility(View.VISIBLE);
        }
    }

}
