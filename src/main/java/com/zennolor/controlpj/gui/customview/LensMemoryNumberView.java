/*
 * Shows up to ten numbered lens memory slot buttons for the single selected projector and records
 * which one the user picks. On construction it inflates the layout and hides and disables all ten
 * buttons. updateButtons then shows one button per slot, with drawables chosen by each slot's
 * register status, and refresh enables those buttons according to displayType. A click marks one
 * button selected, stores its 1-based number in selectedNumber and passes it to the registered
 * LensMemoryNumberViewListener. Projector data is always read from the ProjectorInfoManager
 * singleton's current selection, so refresh, clearSelection and onProjectorInfoUpdated act on
 * whatever projector is selected when they are called.
 */
package com.zennolor.controlpj.gui.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.CommonUtils;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.data.projectorinformation.LensMemoryInfoList;
import com.zennolor.controlpj.data.projectorinformation.LensMemoryRegisterStatus;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.gui.customcontrol.LensMemoryNumberButton;

import java.util.UUID;

public class LensMemoryNumberView extends LinearLayout {

	private Context context = null;
	private LensMemoryNumberViewListener listener = null;


	private LensMemoryNumberButton lensMemoryNumber1Button = null;
	private LensMemoryNumberButton lensMemoryNumber2Button = null;
	private LensMemoryNumberButton lensMemoryNumber3Button = null;
	private LensMemoryNumberButton lensMemoryNumber4Button = null;
	private LensMemoryNumberButton lensMemoryNumber5Button = null;
	private LensMemoryNumberButton lensMemoryNumber6Button = null;
	private LensMemoryNumberButton lensMemoryNumber7Button = null;
	private LensMemoryNumberButton lensMemoryNumber8Button = null;
	private LensMemoryNumberButton lensMemoryNumber9Button = null;
	private LensMemoryNumberButton lensMemoryNumber10Button = null;

	private LensMemoryNumberButton[] buttons = null;

	/**
	 * Holds the 1-based number of the last clicked button, or -1 when none is picked; isSelected
	 * compares against -1.
	 */
	private int selectedNumber = -1;

	/**
	 * Stays UNKNOWN until setDisplayType is called, and in that state refresh disables every slot
	 * button.
	 */
	private LensMemoryNumberViewDisplayType displayType = LensMemoryNumberViewDisplayType.UNKNOWN;


	/**
	 * @see android.view.View#View(Context, AttributeSet)
	 */
	public LensMemoryNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}


	private void init(Context context) {

		inflate(context, R.layout.lens_memory_number_view, this);

		// Must be stored before updateButtons runs below, because it resolves drawables through
		// this field.
		this.context = context;


		findViews();

		setListeners();

		updateButtons();

		refresh();
	}

	private void updateButtons()
	{
		UUID[] ids = ProjectorInfoManager.getInstance().getSelectedIds();
		// Zero or one selected projector is allowed; a null array or more than one id throws
		// InternalError, and zero ids returns without touching any button.
		if (ids == null || 1 < ids.length)
		{
			throw new InternalError("setButton");
		}
		if (ids.length == 0)
		{
			return;
		}

		ProjectorInfo pi = ProjectorInfoManager.getInstance().getProjectorInfo(ids[0]);

		LensMemoryInfoList lmil = pi.getLensMemoryInfoList();

		// With no lens memory list, every button keeps its current visibility and drawables.
		if(lmil != null)
		{
			// One button per slot, in order; buttons at or beyond getSlotCount are not touched
			// here.
			for (int btnIndex = 0; btnIndex < lmil.getSlotCount(); btnIndex++)
			{
				LensMemoryNumberButton button = buttons[btnIndex];

				button.setVisibility(VISIBLE);

				// Resource names use the 1-based slot number, e.g. btnIndex 0 with status ALREADY
				// gives selector_lens_memory_number1_button_already_normal and
				// selector_lens_memory_number1_button_already_selected.
				int slotIndex = btnIndex + 1;

				LensMemoryRegisterStatus lmrs = lmil.getSlot(btnIndex).getRegisterStatus();

				Drawable normal;
				Drawable selected;

				if(LensMemoryRegisterStatus.ALREADY == lmrs)
				{
					normal = ResourcesCompat.getDrawable(context.getResources(), CommonUtils.getResourceId(context, String.format("selector_lens_memory_number%d_button_already_normal", slotIndex), "drawable"), null);
					selected = ResourcesCompat.getDrawable(context.getResources(), CommonUtils.getResourceId(context, String.format("selector_lens_memory_number%d_button_already_selected", slotIndex), "drawable"), null);
				}
				else if(LensMemoryRegisterStatus.UNREGISTERED == lmrs)
				{
					normal = ResourcesCompat.getDrawable(context.getResources(), CommonUtils.getResourceId(context, String.format("selector_lens_memory_number%d_button_unregistered_normal", slotIndex), "drawable"), null);
					selected = ResourcesCompat.getDrawable(context.getResources(), CommonUtils.getResourceId(context, String.format("selector_lens_memory_number%d_button_unregistered_selected", slotIndex), "drawable"), null);
				}
				else
				{
					// Any status other than ALREADY or UNREGISTERED gets the unknown drawables.
					normal = ResourcesCompat.getDrawable(context.getResources(), CommonUtils.getResourceId(context, String.format("selector_lens_memory_number%d_button_unknown_normal", slotIndex), "drawable"), null);
					selected = ResourcesCompat.getDrawable(context.getResources(), CommonUtils.getResourceId(context, String.format("selector_lens_memory_number%d_button_unknown_selected", slotIndex), "drawable"), null);
				}

				button.setDrawables(normal, selected);
			}
		}

	}

	private void findViews() {

		// Obtain views from XML.
		lensMemoryNumber1Button = (LensMemoryNumberButton)this.findViewById(R.id.LensMemoryNumber1Button);
		lensMemoryNumber2Button = (LensMemoryNumberButton)this.findViewById(R.id.LensMemoryNumber2Button);
		lensMemoryNumber3Button = (LensMemoryNumberButton)this.findViewById(R.id.LensMemoryNumber3Button);
		lensMemoryNumber4Button = (LensMemoryNumberButton)this.findViewById(R.id.LensMemoryNumber4Button);
		lensMemoryNumber5Button = (LensMemoryNumberButton)this.findViewById(R.id.LensMemoryNumber5Button);
		lensMemoryNumber6Button = (LensMemoryNumberButton)this.findViewById(R.id.LensMemoryNumber6Button);
		lensMemoryNumber7Button = (LensMemoryNumberButton)this.findViewById(R.id.LensMemoryNumber7Button);
		lensMemoryNumber8Button = (LensMemoryNumberButton)this.findViewById(R.id.LensMemoryNumber8Button);
		lensMemoryNumber9Button = (LensMemoryNumberButton)this.findViewById(R.id.LensMemoryNumber9Button);
		lensMemoryNumber10Button = (LensMemoryNumberButton)this.findViewById(R.id.LensMemoryNumber10Button);

		buttons = new LensMemoryNumberButton[]
				{
						lensMemoryNumber1Button,
						lensMemoryNumber2Button,
						lensMemoryNumber3Button,
						lensMemoryNumber4Button,
						lensMemoryNumber5Button,
						lensMemoryNumber6Button,
						lensMemoryNumber7Button,
						lensMemoryNumber8Button,
						lensMemoryNumber9Button,
						lensMemoryNumber10Button,
				};


		// Every button starts hidden and disabled; its tag holds its 1-based number, which the
		// click listener maps back to buttons[number-1].
		for (int btnIndex = 0; btnIndex < buttons.length; btnIndex++)
		{
			LensMemoryNumberButton b = buttons[btnIndex];
			b.setVisibility(INVISIBLE);
			b.setEnabledButton(false);
			b.setTag(btnIndex + 1);
		}
	}


	/**
	 * Set listeners.
	 */
	private void setListeners() {

		lensMemoryNumber1Button.setOnClickListener(clickListener);
		lensMemoryNumber2Button.setOnClickListener(clickListener);
		lensMemoryNumber3Button.setOnClickListener(clickListener);
		lensMemoryNumber4Button.setOnClickListener(clickListener);
		lensMemoryNumber5Button.setOnClickListener(clickListener);
		lensMemoryNumber6Button.setOnClickListener(clickListener);
		lensMemoryNumber7Button.setOnClickListener(clickListener);
		lensMemoryNumber8Button.setOnClickListener(clickListener);
		lensMemoryNumber9Button.setOnClickListener(clickListener);
		lensMemoryNumber10Button.setOnClickListener(clickListener);

	}

	/**
	 * Rebuilds the drawables and clears the selected look when no number is held. It then enables
	 * each slot button by displayType: in LOAD_DELETE only ALREADY and UNKNOWN slots, in SAVE all
	 * slots, otherwise none.
	 */
	private void setEnabledOneProjector(ProjectorInfo pi) {

		updateButtons();

		// With selectedNumber at -1, e.g. after resetSelection, no visible button keeps its
		// selected appearance.
		if(!isSelected())
		{
			for (LensMemoryNumberButton button : buttons) {
				if(VISIBLE == button.getVisibility())
				{
					button.setSelectedButton(false);
				}
			}
		}
		LensMemoryInfoList lmil = pi.getLensMemoryInfoList();
		if(lmil != null)
		{
			for (int btnIndex = 0; btnIndex < lmil.getSlotCount(); btnIndex++)
			{
				LensMemoryNumberButton b = buttons[btnIndex];

				if(LensMemoryNumberViewDisplayType.LOAD_DELETE == displayType)
				{
					LensMemoryRegisterStatus lmrs = lmil.getSlot(btnIndex).getRegisterStatus();
					switch (lmrs)
					{
						case UNREGISTERED:
							b.setEnabledButton(false);
							break;

						case ALREADY:
						case UNKNOWN:
							b.setEnabledButton(true);
							break;

						default:
							break;
					}
				}
				else if(LensMemoryNumberViewDisplayType.SAVE == displayType)
				{
					b.setEnabledButton(true);
				}
				else
				{
					b.setEnabledButton(false);
				}

			}
		}
	}


	/**
	 * The passed info is not used; refresh reloads the selected projector from
	 * ProjectorInfoManager.
	 */
	private void setProjectorInfo(ProjectorInfo pi) {

		refresh();
	}

	public void resetSelection()
	{
		// Only forgets the number; buttons keep their look until the next refresh, which then
		// deselects them because isSelected is false.
		selectedNumber = -1;
	}

	/**
	 * Redraws the slot buttons, then deselects and disables every visible one; selectedNumber is
	 * left as is, so getNumber may still return the earlier pick.
	 */
	public void clearSelection()
	{
		updateButtons();
		for (LensMemoryNumberButton button : buttons) {
			if(VISIBLE == button.getVisibility())
			{
				button.setSelectedButton(false);
				button.setEnabledButton(false);
			}
		}
	}

	public LensMemoryNumberViewDisplayType getDisplayType()
	{
		return displayType;
	}

	/**
	 *
	 * @return the selected number, or -1 if none is selected.
	 */
	public int getNumber() {
		return selectedNumber;
	}

	/**
	 * Refresh this view.
	 */
	public void refresh() {

		UUID[] selectedIds = ProjectorInfoManager.getInstance().getSelectedIds();
		// No selected projector means nothing to show; with more than one id neither branch runs,
		// so the buttons stay unchanged.
		if (selectedIds.length <= 0) {
			return;
		} else if (1 == selectedIds.length) {
			setEnabledOneProjector(ProjectorInfoManager.getInstance().getProjectorInfo(selectedIds[0]));
		}
	}

	/**
	 * Overrides View.isSelected so it reports whether a number has been picked, not the view's own
	 * selected state.
	 */
	@Override
	public boolean isSelected() {
		return (-1 != selectedNumber);
	}


	/**
	 * errorId is ignored, and every update leads to a full refresh.
	 */
	public void onProjectorInfoUpdated(ErrorId errorId, ProjectorInfo projectorInfo) {
		setProjectorInfo(projectorInfo);
	}


	/**
	 * Does not refresh; the new type takes effect on the next refresh or onProjectorInfoUpdated.
	 */
	public void setDisplayType(LensMemoryNumberViewDisplayType type)
	{
		displayType = type;
	}


	/**
	 * Listener to call methods of implementations.
	 */
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {

			for (LensMemoryNumberButton button : buttons) {
				if(VISIBLE == button.getVisibility())
				{
					button.setSelectedButton(false);
				}
			}

			// The tag set in findViews gives the number, e.g. a click on the third button yields 3
			// and so buttons[2].
			int number = (int) view.getTag();
			LensMemoryNumberButton button = buttons[number-1];
			button.setSelectedButton(true);
			// The picked button is switched off with setEnabledButton(false) until a later refresh
			// enables it again by displayType.
			button.setEnabledButton(false);

			selectedNumber = number;

			// callback
			if (null != listener) {
				listener.onNumberSelected(number);
			}
		}
	};

	/**
	 * Register a listener.
	 * @param listener notified when a number button is clicked
	 */
	public void setLensMemoryNumberViewListener(LensMemoryNumberViewListener listener) {
		this.listener = listener;
	}


}
