/*
 * Lens tab that hosts one of three segment fragments (shift, zoom or focus) in the
 * SegmentedFragment container, selected by a radio group. The chosen kind is stored on
 * ControlActivity, so reopening the tab restores the same segment. onCreateView inflates the
 * layout, installs the shift segment, wires the radio listeners and then checks the saved radio,
 * which fires its listener and swaps in the matching fragment. onResume enables the config button
 * from the selected projector's model. It also re-runs the current radio's listener when
 * isAllLensRailControlled differs from the value recorded at view creation, so the segment is
 * rebuilt.
 */
package com.zennolor.controlpj.gui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.common.log.LogLevel;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.data.modelinformation.ModelInfo;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.gui.activity.ControlActivity;
import com.zennolor.controlpj.gui.activity.LensRadioButtonKind;
import com.zennolor.controlpj.gui.customview.TabKind;

import java.util.UUID;

/**
 * LensFragment class
 */
public class LensFragment extends TabFragment {

    /**
     * Checking this radio records SHIFT on the activity and shows LensShiftFragment.
     */
    private RadioButton shiftRadioButton = null; // RadioButton control
    private RadioButton zoomRadioButton = null;
    private RadioButton focusRadioButton = null;
    private ImageButton configButton = null;

    private View rootView = null; // View handle

    // ListEventListener
    private ListEventListener listener = null; // click listener of Submenu
    // button
    private Boolean lastRq25kState;

    /**
     * LensFragment class
     */
    public LensFragment() {
        // Tags this tab as the lens tab for TabFragment.
        tabKind = TabKind.LENS;
    }

    /**
     * Set up components.
     */
    private void setupComponents() {
        // bindListeners must run before restoreSelectedRadio. Checking the radio then fires its
        // listener, which saves the kind and replaces the segment fragment.
        bindViews();
        bindListeners();
        restoreSelectedRadio();
    }

    private void bindViews() {
        shiftRadioButton = (RadioButton) rootView
                .findViewById(R.id.LensShiftRadioButton);

        zoomRadioButton = (RadioButton) rootView
                .findViewById(R.id.LensZoomRadioBut0ton);

        focusRadioButton = (RadioButton) rootView
                .findViewById(R.id.LensFocusRadioButton);

        configButton = (ImageButton) rootView
                .findViewById(R.id.LensConfigImageButton);

        // Installs the shift segment first as a default. restoreSelectedRadio then replaces it, or
        // replaces it again with a new shift fragment when SHIFT is saved.
        LensShiftFragment lensShiftFragment = new LensShiftFragment();
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.SegmentedFragment, lensShiftFragment).commit();
    }

    private void restoreSelectedRadio() {
        // Reads the kind saved by an earlier selection. The cast requires the host to be a
        // ControlActivity.
        LensRadioButtonKind kind = ((ControlActivity) getActivity()).getLensKind();
        RadioButton target = null;
        switch (kind) {
            case SHIFT:
                target = shiftRadioButton;
                break;
            case ZOOM:
                target = zoomRadioButton;
                break;
            case FOCUS:
                target = focusRadioButton;
                break;
            default:
                // A kind without a matching radio is treated as an internal error, not skipped.
                throw new InternalError("setDefaultValue");
        }
        target.setChecked(true);
    }

    /**
     * Update config button.
     */
    private void updateConfigButton() {
        // With no selection, the button is left as it was. With one projector, its model decides.
        // With several projectors, config is disabled.
        ProjectorInfoManager projectorInfoManager = ProjectorInfoManager
                .getInstance();
        UUID[] selectedUuids = projectorInfoManager.getSelectedIds();
        if ((null == selectedUuids) || (0 >= selectedUuids.length)) {
            return;
        }

        if (1 == selectedUuids.length) {
            applyConfigEnabled(projectorInfoManager.getProjectorInfo(selectedUuids[0]));
        } else {
            disableConfigButton();
        }
    }

    /**
     * Disabled config button.
     */
    private void disableConfigButton() {
        configButton.setEnabled(false);
    }

    /**
     * @param info projector information
     */
    private void applyConfigEnabled(ProjectorInfo info) {
        ModelInfo modifyInfo = info.getModelInfo();
        // Enabled only when the selected model reports a valid lens-config capability.
        configButton.setEnabled(modifyInfo.getLensConfigEnable().valid());
    }

    /**
     * Bind listener.
     */
    private void bindListeners() {
        shiftRadioButton.setOnCheckedChangeListener(shiftCheckListener);
        zoomRadioButton.setOnCheckedChangeListener(zoomCheckListener);
        focusRadioButton.setOnCheckedChangeListener(focusCheckListener);
        configButton.setOnClickListener(configClickListener);
    }

    /**
     * Checked change listener.
     */
    CompoundButton.OnCheckedChangeListener shiftCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton,
                                     boolean checked) {
            // Checking another radio also calls this with false for the previous one; only the
            // newly checked button acts.
            if (!checked) {
                return;
            }
            // The kind is saved before the fragment is swapped, so a recreated tab restores this
            // segment.
            ControlActivity activity = (ControlActivity) getActivity();
            activity.setLensKind(LensRadioButtonKind.SHIFT);

            LensShiftFragment fragment = new LensShiftFragment();
            // The swap goes through the activity's fragment manager, in the container from this
            // tab's layout.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.SegmentedFragment, fragment).commit();
        }
    };

    /**
     * Implementation of zoom check listener.
     */
    CompoundButton.OnCheckedChangeListener zoomCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton,
                                     boolean checked) {
            if (!checked) {
                return;
            }
            ControlActivity activity = (ControlActivity) getActivity();
            activity.setLensKind(LensRadioButtonKind.ZOOM);

            LensZoomFragment fragment = new LensZoomFragment();
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.SegmentedFragment, fragment).commit();
        }
    };

    /**
     * Checked change listener
     */
    CompoundButton.OnCheckedChangeListener focusCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton,
                                     boolean checked) {
            if (!checked) {
                return;
            }
            ControlActivity activity = (ControlActivity) getActivity();
            activity.setLensKind(LensRadioButtonKind.FOCUS);

            LensFocusFragment fragment = new LensFocusFragment();
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.SegmentedFragment, fragment).commit();
        }
    };

    /**
     * Config click listener.
     */
    View.OnClickListener configClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (null == listener) {
                return;
            }
            // Pending commands are cancelled before the activity opens the lens config screen.
            cancelCommand();
            listener.onLensConfigRequested();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ListEventListener; otherwise the cast throws ClassCastException.
        listener = (ListEventListener) context; // Hold the related activity
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lens, container, false);
        setupComponents();
        // Recorded after the components are set up, as the baseline for the rail-control check in
        // onResume.
        lastRq25kState = isAllLensRailControlled();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null; // Clear the related activity
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on each resume because the selection may have changed while the tab was
        // hidden.
        updateConfigButton();

        // Reload the current segment when the rail control state has changed
        if (lastRq25kState != isAllLensRailControlled()) {
            AppLogger.getInstance().log("change RQ25K", LogLevel.NORMAL);
            // Negating the recorded Boolean makes it equal the new state, since it just differed
            // from it.
            lastRq25kState = !lastRq25kState;
            ControlActivity activity = (ControlActivity) getActivity();

            CompoundButton.OnCheckedChangeListener listener;
            // Picks the listener for the saved kind. An unknown kind returns with the flag already
            // updated and the segment unchanged.
            switch (activity.getLensKind()) {
                case SHIFT:
                    listener = shiftCheckListener;
                    break;
                case ZOOM:
                    listener = zoomCheckListener;
                    break;
                case FOCUS:
                    listener = focusCheckListener;
                    break;
                default:
                    return;
            }
            // Calls the listener directly with a null button and checked true, which recreates the
            // current segment without changing the radio. A new LensFocusFragment then inflates
            // the layout for the current rail-control state.
            listener.onCheckedChanged(null, true);
        }
    }
}
