/*
 * Shows one navigation instruction: it picks a turn icon from the instruction type held in a model
 * and passes the exit, road shield and general direction values to child views. The constructor
 * inflates the layout, looks up the child views, applies the themed background and text colours,
 * and reads every icon resource id once from styled attributes. setModel, or the first call to
 * getModel, wires each child to a filtered view of the shared panel model. It also registers a
 * listener that redraws the turn image whenever INSTRUCTION_TYPE changes, so the child lookups in
 * the constructor must happen before any model is set.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavGreenPanelView$Attributes;
import com.obsatro.navui.viewkit.NavRoadSectionView$Attributes;
import com.obsatro.navui.viewkit.NavNextInstructionView$InstructionType;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavGreenPanelView;
import com.obsatro.navui.viewkit.NavNextInstructionView;
import com.obsatro.navui.viewkit.NavRoadExitView;
import com.obsatro.navui.viewkit.NavRoadSectionView;
import com.obsatro.navui.viewkit.ViewContext;

public class SigGreenPanelView extends LinearLayout implements NavGreenPanelView {
	/**
	 * Package-private backing model; it stays null until setModel runs or getModel creates a
	 * default one.
	 */
	Model<NavGreenPanelView$Attributes> model;
	private ViewContext viewContext;
	private int backgroundColorResId, textColorResId;

	private NavRoadExitView roadExitView;
	private NavRoadSectionView roadSectionView;
	private NavLabel generalDirectionLabel;
	final NavImage turnImage;
	/**
	 * Resolved once in the constructor; an attribute left unset in the style gives 0, which
	 * matches the cleared image state.
	 */
	final int straightIconResId, bearIconResId, turnIconResId, sharpTurnIconResId, uTurnIconResId,
			arrivalIconResId, arrivalAltIconResId, arrivalLeftIconResId, arrivalLeftAltIconResId,
			arrivalRightAltIconResId, arrivalWaypointIconResId, arrivalWaypointAltIconResId,
			arrivalWaypointLeftIconResId, arrivalWaypointLeftAltIconResId,
			arrivalWaypointRightAltIconResId, ferryIconResId, ferryAltIconResId, freewayIconResId,
			freewayAltIconResId, secondIconResId, secondAltIconResId, thirdIconResId,
			thirdAltIconResId;

	/**
	 * Runs only for changes to INSTRUCTION_TYPE, because setModel registers it under that key
	 * alone.
	 */
	private final Model.ModelChangedListener modelChangedListener = new Model.ModelChangedListener() {

		@Override
		public void onModelChanged() {
			// A switch on an enum throws NullPointerException for null, so the model must already
			// hold an instruction type when this fires.
			NavNextInstructionView$InstructionType instructionType = model.getEnum(NavGreenPanelView$Attributes.INSTRUCTION_TYPE);
			StringBuilder debugInfo = new StringBuilder();
			debugInfo.append("instruction: ");
			debugInfo.append(instructionType);

			// Clears both resources so that no icon from a previous instruction survives into the
			// new one.
			turnImage.setImageResources(0, 0);
			switch (instructionType) {
				// Simple turns pass 0 as the first resource and the icon as the second; the
				// ARRIVAL, FERRY, FREEWAY, SECOND and THIRD cases set both.
				case STRAIGHT:
					turnImage.setImageResources(0, straightIconResId);
					break;

				case BEAR_LEFT:
				case BEAR_RIGHT:
					turnImage.setImageResources(0, bearIconResId);
					break;

				// The *_THEN_ARRIVAL_TRACK_START variants share the plain turn icon.
				case LEFT:
				case RIGHT:
				case LEFT_THEN_ARRIVAL_TRACK_START:
				case RIGHT_THEN_ARRIVAL_TRACK_START:
					turnImage.setImageResources(0, turnIconResId);
					break;

				case SHARP_LEFT:
				case SHARP_RIGHT:
					turnImage.setImageResources(0, sharpTurnIconResId);
					break;

				case U_TURN_LEFT:
				case U_TURN_RIGHT:
					turnImage.setImageResources(0, uTurnIconResId);
					break;

				case SECOND_LEFT:
				case SECOND_RIGHT:
					turnImage.setImageResources(secondIconResId, secondAltIconResId);
					break;

				case THIRD_LEFT:
				case THIRD_RIGHT:
					turnImage.setImageResources(thirdIconResId, thirdAltIconResId);
					break;

				case ARRIVAL:
					turnImage.setImageResources(arrivalIconResId, arrivalAltIconResId);
					break;

				case ARRIVAL_LEFT:
					turnImage.setImageResources(arrivalLeftIconResId, arrivalLeftAltIconResId);
					break;

				case ARRIVAL_RIGHT:
					turnImage.setImageResources(arrivalLeftIconResId, arrivalRightAltIconResId);
					break;

				case ARRIVAL_WAYPOINT:
				case ARRIVAL_TRACK_START:
					turnImage.setImageResources(arrivalWaypointIconResId,
							arrivalWaypointAltIconResId);
					break;

				case ARRIVAL_WAYPOINT_LEFT:
					turnImage.setImageResources(arrivalWaypointLeftIconResId,
							arrivalWaypointLeftAltIconResId);
					break;

				case ARRIVAL_WAYPOINT_RIGHT:
					turnImage.setImageResources(arrivalWaypointLeftIconResId,
							arrivalWaypointRightAltIconResId);
					break;

				case FERRY:
					turnImage.setImageResources(ferryIconResId, ferryAltIconResId);
					break;

				case FREEWAY:
					turnImage.setImageResources(freewayIconResId, freewayAltIconResId);
					break;

				default:
					turnImage.setImageResources(0, 0);
					break;
			}

			// Right-hand instructions reuse the left-hand icons, mirrored
			switch (instructionType) {
				case BEAR_RIGHT:
				case RIGHT:
				case RIGHT_THEN_ARRIVAL_TRACK_START:
				case SHARP_RIGHT:
				case U_TURN_RIGHT:
				case SECOND_RIGHT:
				case THIRD_RIGHT:
					turnImage.flipHorizontal(true);
					break;
				default:
					turnImage.flipHorizontal(false);
					break;
			}
		}

	};

	/**
	 * Builds the view without XML attributes and falls back to the default style attribute below.
	 */
	public SigGreenPanelView(ViewContext viewContext, Context context) {
		this(viewContext, context, null);
	}

	public SigGreenPanelView(ViewContext viewContext, Context context, AttributeSet attrs) {
		this(viewContext, context, attrs, R.attr.ju);
	}

	/**
	 * defStyle only reaches obtainStyledAttributes; the LinearLayout superclass receives just
	 * context and attrs.
	 */
	public SigGreenPanelView(ViewContext viewContext, Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		this.viewContext = viewContext;

		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.M, this, true);
		setOrientation(VERTICAL);

		// Both colour attributes must resolve; a missing one leaves id 0, which is not a valid
		// resource for getColor.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.dE, defStyle, 0);
		try {
			backgroundColorResId = a.getResourceId(R.styleable.dF, 0);
			textColorResId = a.getResourceId(R.styleable.ed, 0);
		} finally {
			// The TypedArray is recycled here, so a second one is obtained below for the icon ids.
			a.recycle();
		}

		roadExitView = ViewUtil.findInterfaceById(this, R.id.jv);
		roadSectionView = ViewUtil.findInterfaceById(this, R.id.jC);
		generalDirectionLabel = ViewUtil.findInterfaceById(this, R.id.ew);
		// turnImage is final and must be assigned exactly once, here in the constructor.
		turnImage = ViewUtil.findInterfaceById(this, R.id.fG);

		this.setBackgroundColor(getResources().getColor(backgroundColorResId));
		generalDirectionLabel.setTextColor(getResources().getColor(textColorResId));

		a = context.obtainStyledAttributes(attrs, R.styleable.dE, defStyle, 0);
		try {
			// The icon fields are final, so every one of them has to be assigned inside this try
			// block.
			straightIconResId = a.getResourceId(R.styleable.dW, 0);
			bearIconResId = a.getResourceId(R.styleable.dQ, 0);
			turnIconResId = a.getResourceId(R.styleable.dX, 0);
			sharpTurnIconResId = a.getResourceId(R.styleable.dV, 0);
			uTurnIconResId = a.getResourceId(R.styleable.ec, 0);
			arrivalIconResId = a.getResourceId(R.styleable.dG, 0);
			arrivalAltIconResId = a.getResourceId(R.styleable.dH, 0);
			arrivalLeftIconResId = a.getResourceId(R.styleable.dI, 0);
			arrivalLeftAltIconResId = a.getResourceId(R.styleable.dJ, 0);
			arrivalRightAltIconResId = a.getResourceId(R.styleable.dK, 0);
			arrivalWaypointIconResId = a.getResourceId(R.styleable.dL, 0);
			arrivalWaypointAltIconResId = a.getResourceId(R.styleable.dM, 0);
			arrivalWaypointLeftIconResId = a.getResourceId(R.styleable.dN, 0);
			arrivalWaypointLeftAltIconResId = a.getResourceId(R.styleable.dO, 0);
			arrivalWaypointRightAltIconResId = a.getResourceId(R.styleable.dP, 0);
			ferryIconResId = a.getResourceId(R.styleable.dR, 0);
			ferryAltIconResId = a.getResourceId(R.styleable.dS, 0);
			freewayIconResId = a.getResourceId(R.styleable.dT, 0);
			freewayAltIconResId = a.getResourceId(R.styleable.dU, 0);
			secondIconResId = a.getResourceId(R.styleable.dY, 0);
			secondAltIconResId = a.getResourceId(R.styleable.dZ, 0);
			thirdIconResId = a.getResourceId(R.styleable.ea, 0);
			thirdAltIconResId = a.getResourceId(R.styleable.eb, 0);
		} finally {
			a.recycle();
		}
	}

	/**
	 * Creates the model lazily through setModel, so the child wiring and the listener registration
	 * also happen on first access.
	 */
	@Override
	public Model<NavGreenPanelView$Attributes> getModel() {
		if (model == null) {
			setModel(Model.getModel(NavGreenPanelView$Attributes.class));
		}
		return model;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setModel(Model<NavGreenPanelView$Attributes> model) {
		this.model = model;
		if (this.model != null) {
			roadExitView.setModel(Model.filter(this.model, Model.map(
					NavRoadExitView.Attributes.EXIT_NUMBER, NavGreenPanelView$Attributes.EXIT_NUMBER), Model.map(NavRoadExitView.Attributes.EXIT_TEXT,
					NavGreenPanelView$Attributes.EXIT_TEXT), Model.map(NavRoadExitView.Attributes.EXIT_DRAWABLE_TYPE,
					NavGreenPanelView$Attributes.EXIT_DRAWABLE_TYPE)));
			// Maps the panel's shield text, direction and type onto the section view's primary
			// shield attributes.
			roadSectionView.setModel(Model.filter(this.model, Model.map(
					NavRoadSectionView$Attributes.PRIMARY_ROAD_SHIELD_TEXT,
					NavGreenPanelView$Attributes.ROAD_SHIELD_TEXT), Model.map(
					NavRoadSectionView$Attributes.PRIMARY_ROAD_SHIELD_DIRECTION,
					NavGreenPanelView$Attributes.ROAD_SHIELD_DIRECTION), Model.map(
					NavRoadSectionView$Attributes.PRIMARY_ROAD_SHIELD_TYPE, NavGreenPanelView$Attributes.ROAD_SHIELD_TYPE)));
			final Model<NavLabel.Attributes> generalDirectionModel = Model.filter(this.model, Model.map(
					NavLabel.Attributes.TEXT, NavGreenPanelView$Attributes.GENERAL_DIRECTION));
			generalDirectionLabel.setModel(generalDirectionModel);
			// Added on each non-null set; only INSTRUCTION_TYPE changes trigger an icon update.
			this.model.addModelChangedListener(NavGreenPanelView$Attributes.INSTRUCTION_TYPE, modelChangedListener);
		}
	}

	@Override
	public ViewContext getViewContext() {
		return viewContext;
	}

}
