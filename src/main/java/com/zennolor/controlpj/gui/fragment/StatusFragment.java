/*
 * Shows the live status of one selected projector on a tab: model and name, versions, power, AV
 * mute, OSD and geometry icons, input and signal text, voltage, intake temperature, lamp icons and
 * error icons, with buttons that open projector web pages in a browser. onCreateView inflates the
 * layout, looks up every view and wires the buttons; onResume then calls initDisplay, which shows
 * the cached ProjectorInfo from ProjectorInfoManager, or placeholders plus a message when several
 * projectors are selected. Every display change goes through setProjectorInfo, which stores a
 * clone in the projectorInfo field and redraws both values and enabled states from that field. For
 * a single selection, onResume also requests a refresh and starts a ProjectorInfoPoller. Results
 * come back through onStatusH, which posts the update to the main looper and notifies the host
 * activity's OnListUpdatedListener; onPause stops the poller and unregisters the fragment.
 */
package com.zennolor.controlpj.gui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.CommonUtils;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.EwsSettingManager;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.controller.events.IntakeTempListener;
import com.zennolor.controlpj.controller.timer.ProjectorInfoPoller;
import com.zennolor.controlpj.data.EarlyWarningSoftwareLinkSetting;
import com.zennolor.controlpj.data.modelinformation.ModelInfo;
import com.zennolor.controlpj.data.modelinformation.ModelParameterInfo;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.data.result.ProjectorInfoLoadResult;
import com.zennolor.controlpj.gui.ProgressDialogs;
import com.zennolor.controlpj.gui.customview.ControlResultView;
import com.zennolor.controlpj.gui.customview.TabKind;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand.ErrorStatus;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand.LampStatus;

import java.util.UUID;

/**
 * Contains the state of the selected projectors.
 *
 */
public class StatusFragment extends TabFragment implements IntakeTempListener {
    /** Text view of model name and projector name */
    private TextView modelAndProjectorNameTextView = null;
    /** Button of refresh command */
    private Button refreshButton = null;
    /** Text view of main version */
    private TextView mainVersionTextView = null;
    /** Text view of serial number */
    private TextView serialNumberTextView = null;
    /** Title of power status */
    private TextView powerStatusTitleTextView = null;
    /** Image view of power status */
    private ImageView powerStatusImageView = null;
    /** Title of Av mute status */
    private TextView avMuteStatusTitleTextView = null;
    /** Image view of Av mute status */
    private ImageView avMuteStatusImageView = null;
    /** Title of OSD status */
    private TextView osdInfoTitleTextView = null;
    /** Image view of OSD status */
    private ImageView osdInfoImageView = null;
    /** Title of geometry status */
    private TextView geoInfoTitleTextView = null;
    /** Image view of geometry status */
    private ImageView geoInfoImageView = null;
    /** Title of selected input */
    private TextView selectedInputTitleTextView = null;
    /** Text view of selected input */
    private TextView selectedInputTextView = null;
    /** Title of signal format */
    private TextView signalFormatTitleTextView = null;
    /** Text view of signal format */
    private TextView signalFormatTextView = null;
    /** Title of input voltage */
    private TextView inputVoltageTitleTextView = null;
    /** Text view of input voltage */
    private TextView inputVoltageTextView = null;
    /** Title of intake temperature */
    private TextView intakeTemperatureTitleTextView = null;
    /** Text view of intake temperature */
    private TextView intakeTemperatureTextView = null;
    /** Title of lamp */
    private TextView lampTitleTextView = null;
    /** Title of lamp 1 */
    private TextView lamp1TitleTextView = null;
    /** Image view of lamp 1 */
    private ImageView lamp1ImageView = null;
    /** Title of lamp 2 */
    private TextView lamp2TitleTextView = null;
    /** Image view of lamp 2 */
    private ImageView lamp2ImageView = null;
    /** Title of lamp 3 */
    private TextView lamp3TitleTextView = null;
    /** Image view of lamp 3 */
    private ImageView lamp3ImageView = null;
    /** Title of lamp 4 */
    private TextView lamp4TitleTextView = null;
    /** Image view of lamp 4 */
    private ImageView lamp4ImageView = null;
    /** Error title */
    private TextView errorTitleTextView = null;
    /** Image view of lamp error */
    private ImageView lampErrorImageView = null;
    /** Image view of filter error */
    private ImageView filterErrorImageView = null;
    /** Image view of temperature error */
    private ImageView temperatureErrorImageView = null;
    /** Image view of other error */
    private ImageView otherErrorImageView = null;
    /** Button of error details */
    private Button errorDetailButton = null;
    /** Button of web control */
    private Button webControlButton = null;
    /** Button of osd capture */
    private Button osdCaptureButton = null;
    /** Button of early warning software link */
    private Button earlyWarningSoftwareLinkButton = null;
    /** Control result view */
    private ControlResultView controlResultView = null;

    /** root view for this fragment */
    private View rootView = null;
    /** Listener to notify that the list is updated */
    private OnListUpdatedListener statusListener = null;
    /** Projector information */
    private ProjectorInfo projectorInfo = null;
    /** Used to poll projector information */
    private ProjectorInfoPoller projectorInfoPoller = null;

    /**
     * Initializes a new instance of the StatusFragment class.
     */
    public StatusFragment() {
        // tabKind is inherited from TabFragment and marks this instance as the status tab.
        tabKind = TabKind.STATUS;
    }

    /**
     * Initializes the display of this fragment.
     */
    private void initDisplay() {
        // The selection is read from the ProjectorInfoManager singleton each time, so this
        // reflects whatever the user last picked in the list.
        UUID[] selectedIds = ProjectorInfoManager.getInstance().getSelectedIds();
        ProjectorInfo info;

        // An empty or null selection is treated as an impossible state and aborts with an
        // InternalError rather than drawing an empty screen.
        if ((null == selectedIds) || (selectedIds.length <= 0)) {
            throw new InternalError("initDisplay");
        }

        // With two or more projectors there is no single status to show, so a null info is passed
        // on, which makes every view show "---" or an unknown icon and disables the controls.
        if (1 < (selectedIds.length)) {
            info = null;
            // setResultNoClear is used here rather than setResult so the message goes through a
            // different ControlResultView call than the error results shown elsewhere in this
            // fragment.
            controlResultView.setResultNoClear(getString(R.string.StatusFragment_Message_CannotDisplayMultipleProjector));
        } else {
            // For a single selection the cached info is shown straight away, before any refresh
            // completes, and any earlier message is cleared.
            info = ProjectorInfoManager.getInstance().getProjectorInfo(selectedIds[0]);
            controlResultView.clearResult();
        }

        // setProjectorInfo is the single path that updates both the displayed values and the
        // enabled states.
        setProjectorInfo(info);
    }

    /**
     * Initializes the view.
     */
    private void initView() {
        // findViews must run first because setClickListeners and resetControlResult both
        // dereference the view fields it assigns.
        findViews();
        setClickListeners();
        resetControlResult();
    }

    /**
     * The OnClick function of refresh button click.
     */
    View.OnClickListener refreshButtonOnClickListener = new View.OnClickListener() {
        // Refresh asks the manager to reload the shown projector; the button is enabled only in
        // the non-null branch of updateControlsEnabled.
        @Override
        public void onClick(View v) {

            // A click with no projector shown means the enabled state and projectorInfo have
            // fallen out of step, which is reported as an InternalError.
            if (null == projectorInfo) {
                throw new InternalError("mRefreshButtonOnClickListener");
            }

            // cancelCommand is called first in every click handler here, before the new action is
            // started.
            cancelCommand();

            // The id is taken from the cloned info held by this fragment, which is the projector
            // currently on screen.
            refreshProjector(projectorInfo.getProjectorId());
        }
    };

    /**
     * Refreshes projectors.
     */
    private void refreshProjector(UUID projectorId) {

        // The progress dialog stays up on success; it is dismissed later by onStatusH when the
        // refresh result arrives.
        ProgressDialogs.getInstance().showProgress(getActivity());

        // The returned ErrorId only says whether the request was accepted; the refreshed data
        // itself arrives asynchronously through onStatusH.
        ErrorId id = ProjectorInfoManager.getInstance().refreshProjector(projectorId);
        if (ErrorId.Success != id) {

            // On any failure no result callback is expected for this request, so the dialog is
            // dismissed here.
            ProgressDialogs.getInstance().dismissAll();

            // When the same projector is already queued or running, nothing is shown: the pending
            // request will deliver its own result through onStatusH.
            if ((ErrorId.AlreadyQueuingProjectorSameProcess == id)
                    || (ErrorId.AlreadyRunningProjectorSameProcess == id)) {

            } else {
                // Other failures show the error code and redraw from the manager's current cached
                // info for that projector.
                ProjectorInfo info = ProjectorInfoManager.getInstance().getProjectorInfo(projectorId);
                controlResultView.setResult(id);
                setProjectorInfo(info);
            }
        }
    }

    /**
     * The OnClick function of error detail button click.
     */
    View.OnClickListener errorDetailOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The error details, web control and OSD capture pages are all built from the
            // projector's IP address and opened in an external browser.
            cancelCommand();

            String uriStr = "http://" + projectorInfo.getIpAddress() + "/cgi-bin/selfcheck.cgi/";

            CommonUtils.openBrowser(getActivity(), uriStr);
        }
    };

    /**
     * The OnClick function of web control button click.
     */
    View.OnClickListener webControlOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            cancelCommand();

            // Opens the projector's root web page over plain HTTP; the button is disabled whenever
            // projectorInfo is null.
            String uriStr = "http://" + projectorInfo.getIpAddress();

            CommonUtils.openBrowser(getActivity(), uriStr);
        }
    };

    /**
     * The OnClick function of osd capture button click.
     */
    View.OnClickListener osdCaptureOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            cancelCommand();

            // The lang=e query parameter is fixed, so the capture page is always requested with
            // the same language value.
            String uriStr = "http://" + projectorInfo.getIpAddress() + "/cgi-bin/osdcap.cgi?lang=e";

            CommonUtils.openBrowser(getActivity(), uriStr);
        }
    };

    /**
     * The OnClick function of early warning software link button click.
     */
    View.OnClickListener earlyWarningSoftwareLinkOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            cancelCommand();

            // The URL comes from EwsSettingManager rather than the IP address; the button is
            // enabled only when that manager's setting reports getValid() as true.
            String uriStr = EwsSettingManager.getInstance().buildEwsUrl(projectorInfo);
            CommonUtils.openBrowser(getActivity(), uriStr);
        }
    };

    /**
     * Updates the image of AV mute.
     */
    private void updateAvMuteIcon() {
        // The unknown icon is the default when no projector is shown; otherwise the AV mute state
        // supplies its own image resource.
        int avMuteStatusImageId = R.mipmap.fragment_status_av_mute_status_unknown;
        if (null != projectorInfo) {
            avMuteStatusImageId = projectorInfo.getAvMuteState().getImageResId();
        }

        avMuteStatusImageView.setImageResource(avMuteStatusImageId);
    }

    /**
     * Finds views by ID and assigns the result to the member variables.
     */
    private void findViews() {

        // Each lookup casts to the widget type declared in fragment_status; a mismatch between the
        // layout and these casts throws ClassCastException here.
        modelAndProjectorNameTextView = (TextView) rootView.findViewById(R.id.ModelAndProjectorNameTextView);

        refreshButton = (Button) rootView.findViewById(R.id.RefreshButton);

        mainVersionTextView = (TextView) rootView.findViewById(R.id.MainVersionTextView);

        serialNumberTextView = (TextView) rootView.findViewById(R.id.SerialNumberTextView);

        powerStatusTitleTextView = (TextView) rootView.findViewById(R.id.PowerStatusTitleTextView);
        powerStatusImageView = (ImageView) rootView.findViewById(R.id.PowerStatusImageView);

        avMuteStatusTitleTextView = (TextView) rootView.findViewById(R.id.AvMuteStatusTitleTextView);
        avMuteStatusImageView = (ImageView) rootView.findViewById(R.id.AvMuteStatusImageView);

        osdInfoTitleTextView = (TextView) rootView.findViewById(R.id.OsdInfoTitleTextView);
        osdInfoImageView = (ImageView) rootView.findViewById(R.id.OsdInfoImageView);

        geoInfoTitleTextView = (TextView) rootView.findViewById(R.id.GeoInfoTitleTextView);
        geoInfoImageView = (ImageView) rootView.findViewById(R.id.GeoInfoImageView);

        selectedInputTitleTextView = (TextView) rootView.findViewById(R.id.SelectedInputTitleTextView);
        selectedInputTextView = (TextView) rootView.findViewById(R.id.SelectedInputTextView);

        signalFormatTitleTextView = (TextView) rootView.findViewById(R.id.SignalFormatTitleTextView);
        signalFormatTextView = (TextView) rootView.findViewById(R.id.SignalFormatTextView);

        inputVoltageTitleTextView = (TextView) rootView.findViewById(R.id.InputVoltageTitleTextView);
        inputVoltageTextView = (TextView) rootView.findViewById(R.id.InputVoltageTextView);

        intakeTemperatureTitleTextView = (TextView) rootView.findViewById(R.id.IntakeTemperatureTitleTextView);
        intakeTemperatureTextView = (TextView) rootView.findViewById(R.id.IntakeTemperatureTextView);

        lampTitleTextView = (TextView) rootView.findViewById(R.id.LampTitleTextView);
        lamp1TitleTextView = (TextView) rootView.findViewById(R.id.Lamp1TitleTextView);
        lamp1ImageView = (ImageView) rootView.findViewById(R.id.Lamp1ImageView);
        lamp2TitleTextView = (TextView) rootView.findViewById(R.id.Lamp2TitleTextView);
        lamp2ImageView = (ImageView) rootView.findViewById(R.id.Lamp2ImageView);
        lamp3TitleTextView = (TextView) rootView.findViewById(R.id.Lamp3TitleTextView);
        lamp3ImageView = (ImageView) rootView.findViewById(R.id.Lamp3ImageView);
        lamp4TitleTextView = (TextView) rootView.findViewById(R.id.Lamp4TitleTextView);
        lamp4ImageView = (ImageView) rootView.findViewById(R.id.Lamp4ImageView);

        errorTitleTextView = (TextView) rootView.findViewById(R.id.ErrorTitleTextView);
        lampErrorImageView = (ImageView) rootView.findViewById(R.id.LampErrorImageView);
        filterErrorImageView = (ImageView) rootView.findViewById(R.id.FilterErrorImageView);
        temperatureErrorImageView = (ImageView) rootView.findViewById(R.id.TemperatureErrorImageView);
        otherErrorImageView = (ImageView) rootView.findViewById(R.id.OtherErrorImageView);
        errorDetailButton = (Button) rootView.findViewById(R.id.ErrorDetailButton);

        webControlButton = (Button) rootView.findViewById(R.id.WebControlButton);

        osdCaptureButton = (Button) rootView.findViewById(R.id.OsdCaptureButton);

        earlyWarningSoftwareLinkButton = (Button) rootView.findViewById(R.id.EarlyWarningSoftwareLinkButton);

        // ControlResultView is the message area used by initDisplay, refreshProjector and
        // onStatusH to report results.
        controlResultView = (ControlResultView) rootView.findViewById(R.id.ControlResultView);
    }

    /**
     * Resets the control result.
     */
    private void resetControlResult() {
        // Clears any message left from an earlier display before the view is first shown.
        controlResultView.clearResult();
        // Called with a null second argument once, right after the views are found.
        controlResultView.showResults(getActivity(), null);
    }

    /**
     * Updates enable/disable of controls.
     */
    private void updateControlsEnabled() {

        // In the non-null branch each label is enabled only if the model says that status item is
        // available, so unsupported items appear disabled instead of hidden.
        if (null != projectorInfo) {
            ModelInfo modelInfo = projectorInfo.getModelInfo();

            // The combined name label is enabled if either part is available; it is disabled only
            // when both the model name and the projector name are unsupported.
            modelAndProjectorNameTextView.setEnabled(
                    modelInfo.getStatusModel().valid() || modelInfo.getStatusPjName().valid());

            mainVersionTextView.setEnabled(modelInfo.getStatusMainVer().valid());
            serialNumberTextView.setEnabled(modelInfo.getStatusSerial().valid());

            // Refresh and web control do not depend on model capabilities and are always enabled
            // while a projector is shown.
            refreshButton.setEnabled(true);

            powerStatusTitleTextView.setEnabled(modelInfo.getStatusPower().valid());
            avMuteStatusTitleTextView.setEnabled(modelInfo.getStatusShutter().valid());
            osdInfoTitleTextView.setEnabled(modelInfo.getStatusOsd().valid());
            geoInfoTitleTextView.setEnabled(modelInfo.getStatusGeo().valid());

            selectedInputTitleTextView.setEnabled(modelInfo.getStatusSelectedInput().valid());
            selectedInputTextView.setEnabled(modelInfo.getStatusSelectedInput().valid());
            signalFormatTitleTextView.setEnabled(modelInfo.getStatusSignalFormat().valid());
            signalFormatTextView.setEnabled(modelInfo.getStatusSignalFormat().valid());
            inputVoltageTitleTextView.setEnabled(modelInfo.getStatusInputVol().valid());
            inputVoltageTextView.setEnabled(modelInfo.getStatusInputVol().valid());
            intakeTemperatureTitleTextView.setEnabled(modelInfo.getStatusIntakeTemp().valid());
            intakeTemperatureTextView.setEnabled(modelInfo.getStatusIntakeTemp().valid());

            // Lamp visibility depends on the model's light source count, not on how many lamps the
            // last status reply listed.
            updateLampVisibility(modelInfo.getStatusLightSourceNum());

            // The details button is hidden, not just disabled, when there is no error info or it
            // reports no error; INVISIBLE keeps its layout space, so nothing shifts.
            int errorDetailVisible = View.VISIBLE;
            if ((null == projectorInfo.getErrorInfo()) || (!projectorInfo.getErrorInfo().hasError())) {
                errorDetailVisible = View.INVISIBLE;
            }

            // The error title follows the model capability, independently of the detail button's
            // visibility chosen above.
            errorTitleTextView.setEnabled(modelInfo.getStatusError().valid());
            errorDetailButton.setVisibility(errorDetailVisible);

            webControlButton.setEnabled(true);

            // OSD capture is gated by a model capability, unlike web control.
            osdCaptureButton.setEnabled(modelInfo.getStatusOsdCap().valid());

            // The link button depends on the app-wide EWS setting, so its state can change without
            // any change to the projector.
            EarlyWarningSoftwareLinkSetting ewsSetting = EwsSettingManager.getInstance().getSetting();
            earlyWarningSoftwareLinkButton.setEnabled(ewsSetting.getValid());
        } else {
            // With no projector shown, every label and button is disabled.
            modelAndProjectorNameTextView.setEnabled(false);

            mainVersionTextView.setEnabled(false);
            serialNumberTextView.setEnabled(false);

            refreshButton.setEnabled(false);

            powerStatusTitleTextView.setEnabled(false);
            avMuteStatusTitleTextView.setEnabled(false);
            osdInfoTitleTextView.setEnabled(false);
            geoInfoTitleTextView.setEnabled(false);

            selectedInputTitleTextView.setEnabled(false);
            selectedInputTextView.setEnabled(false);
            signalFormatTitleTextView.setEnabled(false);
            signalFormatTextView.setEnabled(false);
            inputVoltageTitleTextView.setEnabled(false);
            inputVoltageTextView.setEnabled(false);
            intakeTemperatureTitleTextView.setEnabled(false);
            intakeTemperatureTextView.setEnabled(false);

            // All four lamp titles are made visible but disabled, matching updateLampIcons, which
            // puts an unknown icon in all four slots when projectorInfo is null.
            lampTitleTextView.setEnabled(false);
            lamp1TitleTextView.setEnabled(false);
            lamp1TitleTextView.setVisibility(View.VISIBLE);
            lamp2TitleTextView.setEnabled(false);
            lamp2TitleTextView.setVisibility(View.VISIBLE);
            lamp3TitleTextView.setEnabled(false);
            lamp3TitleTextView.setVisibility(View.VISIBLE);
            lamp4TitleTextView.setEnabled(false);
            lamp4TitleTextView.setVisibility(View.VISIBLE);

            errorTitleTextView.setEnabled(false);
            // The error detail button is always hidden when no single projector is shown.
            errorDetailButton.setVisibility(View.INVISIBLE);

            webControlButton.setEnabled(false);

            osdCaptureButton.setEnabled(false);

            earlyWarningSoftwareLinkButton.setEnabled(false);
        }
    }

    /**
     * Updates error icons.
     */
    private void updateErrorIcons() {
        // Each icon starts as its category's unknown image, which is kept when there is no
        // projector, no error info, or an UNKNOWN status.
        int lampIcon = R.mipmap.fragment_status_error_lamp_unknown;
        int temperatureIcon = R.mipmap.fragment_status_error_temperature_unknown;
        int filterIcon = R.mipmap.fragment_status_error_filter_unknown;
        int otherIcon = R.mipmap.fragment_status_error_other_unknown;

        // A NORMAL status maps to a transparent image, so the icon area stays in place but shows
        // nothing.
        if ((null != projectorInfo) && (null != projectorInfo.getErrorInfo())) {

            // The lamp, temperature and filter categories each map one status directly; the three
            // "other" statuses below are merged into one icon.
            switch (projectorInfo.getErrorInfo().getLampError()) {
                case NORMAL:
                    lampIcon = R.mipmap.transparent_image;
                    break;
                case ERROR:
                    lampIcon = R.mipmap.fragment_status_error_lamp_error;
                    break;
                case WARNING:
                    lampIcon = R.mipmap.fragment_status_error_lamp_warning;
                    break;
                case UNKNOWN:
                default:
                    break;
            }

            switch (projectorInfo.getErrorInfo().getTemperatureError()) {
                case NORMAL:
                    temperatureIcon = R.mipmap.transparent_image;
                    break;
                case ERROR:
                    temperatureIcon = R.mipmap.fragment_status_error_temperature_error;
                    break;
                case WARNING:
                    temperatureIcon = R.mipmap.fragment_status_error_temperature_warning;
                    break;
                case UNKNOWN:
                default:
                    break;
            }

            switch (projectorInfo.getErrorInfo().getFilterError()) {
                case NORMAL:
                    filterIcon = R.mipmap.transparent_image;
                    break;
                case ERROR:
                    filterIcon = R.mipmap.fragment_status_error_filter_error;
                    break;
                case WARNING:
                    filterIcon = R.mipmap.fragment_status_error_filter_warning;
                    break;
                case UNKNOWN:
                default:
                    break;
            }

            // The three other-error statuses are combined by severity: any ERROR wins, then any
            // WARNING, then any UNKNOWN. Example: first WARNING, second ERROR, third NORMAL gives
            // the error icon; all NORMAL gives the transparent image.
            if ((ErrorStatus.ERROR == projectorInfo.getErrorInfo().getFirstOtherError())
                    || (ErrorStatus.ERROR == projectorInfo.getErrorInfo().getSecondOtherError())
                    || (ErrorStatus.ERROR == projectorInfo.getErrorInfo().getThirdOtherError())) {

                otherIcon = R.mipmap.fragment_status_error_other_error;
            } else if ((ErrorStatus.WARNING == projectorInfo.getErrorInfo().getFirstOtherError())
                    || (ErrorStatus.WARNING == projectorInfo.getErrorInfo().getSecondOtherError())
                    || (ErrorStatus.WARNING == projectorInfo.getErrorInfo().getThirdOtherError())) {

                otherIcon = R.mipmap.fragment_status_error_other_warning;
            } else if ((ErrorStatus.UNKNOWN == projectorInfo.getErrorInfo().getFirstOtherError())
                    || (ErrorStatus.UNKNOWN == projectorInfo.getErrorInfo().getSecondOtherError())
                    || (ErrorStatus.UNKNOWN == projectorInfo.getErrorInfo().getThirdOtherError())) {

                otherIcon = R.mipmap.fragment_status_error_other_unknown;
            } else {
                otherIcon = R.mipmap.transparent_image;
            }
        }

        // The image views are set in every case, so an icon from a previous projector never
        // remains after the data changes.
        lampErrorImageView.setImageResource(lampIcon);
        temperatureErrorImageView.setImageResource(temperatureIcon);
        filterErrorImageView.setImageResource(filterIcon);
        otherErrorImageView.setImageResource(otherIcon);
    }

    /**
     * Sets the OnClick event methods to the button.
     */
    private void setClickListeners() {
        // The listeners are instance fields, initialized when the fragment is constructed, so they
        // exist before this runs from onCreateView.
        refreshButton.setOnClickListener(refreshButtonOnClickListener);

        errorDetailButton.setOnClickListener(errorDetailOnClickListener);

        webControlButton.setOnClickListener(webControlOnClickListener);

        osdCaptureButton.setOnClickListener(osdCaptureOnClickListener);

        earlyWarningSoftwareLinkButton.setOnClickListener(earlyWarningSoftwareLinkOnClickListener);
    }

    /**
     * Updates the image of geometry.
     */
    private void updateGeometryIcon() {
        // Uses the unknown geometry image unless a projector is shown, in which case the state
        // supplies its image.
        int geoInfoImageId = R.mipmap.fragment_status_geometory_status_unknown;
        if (null != projectorInfo) {
            geoInfoImageId = projectorInfo.getGeometoryState().getImageResId();
        }

        geoInfoImageView.setImageResource(geoInfoImageId);
    }

    /**
     * Updates the text of input voltage.
     */
    private void updateInputVoltageText() {
        // "---" is the placeholder used throughout this fragment for values that are missing.
        String inputVoltageText = "---";
        if ((null != projectorInfo) && (null != projectorInfo.getInputVoltage())) {
            // The voltage value is printed with %s and followed by the localized unit string; a
            // null voltage keeps the placeholder.
            inputVoltageText = String.format(
                    "%s%s",
                    projectorInfo.getInputVoltage(),
                    getString(R.string.StatusFragment_inputVoltageUnit));
        }

        inputVoltageTextView.setText(inputVoltageText);
    }

    /**
     * Updates the text of intake temperature.
     */
    private void updateIntakeTemperatureText() {
        // A null temperature object keeps "---" rather than printing partial text.
        String intakeTemperatureText = "---";
        if ((null != projectorInfo) && (null != projectorInfo.getIntakeTemperature())) {
            // Both readings use %d, so getCelsius and getFahrenheit must return integer types or
            // String.format throws IllegalFormatConversionException. Example: 25 and 77 give "25",
            // the °C unit, the separator, "77", then the °F unit.
            intakeTemperatureText = String.format(
                    "%d%s%s%d%s",
                    projectorInfo.getIntakeTemperature().getCelsius(),
                    getString(R.string.StatusFragment_intakeTemperatureDegCUnit),
                    getString(R.string.StatusFragment_intakeTemperatureSeparator),
                    projectorInfo.getIntakeTemperature().getFahrenheit(),
                    getString(R.string.StatusFragment_intakeTemperatureDegFUnit));
        }

        intakeTemperatureTextView.setText(intakeTemperatureText);
    }

    /**
     * Updates lamp icons.
     */
    private void updateLampIcons() {

        // Slots start transparent so that any slot not filled below shows nothing.
        int lamp1ImageId = R.mipmap.transparent_image;
        int lamp2ImageId = R.mipmap.transparent_image;
        int lamp3ImageId = R.mipmap.transparent_image;
        int lamp4ImageId = R.mipmap.transparent_image;

        // Lamp data from the projector takes precedence; the model's light source count is only
        // used when no lamp list was received.
        if (null != projectorInfo) {

            // A null or empty list falls to the else branch, which shows unknown icons instead of
            // blanks.
            if ((null != projectorInfo.getLampList()) && (0 < projectorInfo.getLampList().length)) {
                // Only the first four lamps can be shown. A list longer than four matches no
                // numbered case and reaches default, leaving all four slots transparent.
                switch (projectorInfo.getLampList().length) {
                    case 1:
                        lamp1ImageId = projectorInfo.getLampList()[0].getStatus().getImageResId();
                        break;
                    case 2:
                        lamp1ImageId = projectorInfo.getLampList()[0].getStatus().getImageResId();
                        lamp2ImageId = projectorInfo.getLampList()[1].getStatus().getImageResId();
                        break;
                    case 3:
                        lamp1ImageId = projectorInfo.getLampList()[0].getStatus().getImageResId();
                        lamp2ImageId = projectorInfo.getLampList()[1].getStatus().getImageResId();
                        lamp3ImageId = projectorInfo.getLampList()[2].getStatus().getImageResId();
                        break;
                    case 4:
                        lamp1ImageId = projectorInfo.getLampList()[0].getStatus().getImageResId();
                        lamp2ImageId = projectorInfo.getLampList()[1].getStatus().getImageResId();
                        lamp3ImageId = projectorInfo.getLampList()[2].getStatus().getImageResId();
                        lamp4ImageId = projectorInfo.getLampList()[3].getStatus().getImageResId();
                        break;
                    case 0:
                    default:
                        break;
                }
            } else {
                // Without lamp data, the model's count decides how many slots show the unknown
                // icon. Example: a count of 2 gives unknown icons in slots 1 and 2, and
                // transparent images in slots 3 and 4.
                switch (projectorInfo.getModelInfo().getStatusLightSourceNum().getValue()) {
                    case 1:
                        lamp1ImageId = LampStatus.UNKNOWN.getImageResId();
                        break;
                    case 2:
                        lamp1ImageId = LampStatus.UNKNOWN.getImageResId();
                        lamp2ImageId = LampStatus.UNKNOWN.getImageResId();
                        break;
                    case 3:
                        lamp1ImageId = LampStatus.UNKNOWN.getImageResId();
                        lamp2ImageId = LampStatus.UNKNOWN.getImageResId();
                        lamp3ImageId = LampStatus.UNKNOWN.getImageResId();
                        break;
                    case 4:
                        lamp1ImageId = LampStatus.UNKNOWN.getImageResId();
                        lamp2ImageId = LampStatus.UNKNOWN.getImageResId();
                        lamp3ImageId = LampStatus.UNKNOWN.getImageResId();
                        lamp4ImageId = LampStatus.UNKNOWN.getImageResId();
                        break;
                    case 0:
                    default:
                        break;
                }
            }
        } else {
            // With no projector, all four slots show unknown, matching the four visible, disabled
            // lamp titles set in updateControlsEnabled.
            lamp1ImageId = LampStatus.UNKNOWN.getImageResId();
            lamp2ImageId = LampStatus.UNKNOWN.getImageResId();
            lamp3ImageId = LampStatus.UNKNOWN.getImageResId();
            lamp4ImageId = LampStatus.UNKNOWN.getImageResId();
        }

        // The image views are always set, so stale icons from a previous projector are replaced.
        lamp1ImageView.setImageResource(lamp1ImageId);
        lamp2ImageView.setImageResource(lamp2ImageId);
        lamp3ImageView.setImageResource(lamp3ImageId);
        lamp4ImageView.setImageResource(lamp4ImageId);
    }

    /**
     * Updates visibility of lamp.
     */
    private void updateLampVisibility(ModelParameterInfo lightSourceNum) {

        // These initial values are overwritten in every switch branch, because the default branch
        // also assigns all four.
        int lamp1Visible = View.VISIBLE;
        int lamp2Visible = View.INVISIBLE;
        int lamp3Visible = View.INVISIBLE;
        int lamp4Visible = View.INVISIBLE;

        // A count of N makes titles 1..N visible and the rest INVISIBLE, which keeps their layout
        // space. A count of 0, or one outside 1 to 4, hides all four.
        switch (lightSourceNum.getValue()) {

            case 1:
                lamp1Visible = View.VISIBLE;

                lamp2Visible = View.INVISIBLE;
                lamp3Visible = View.INVISIBLE;
                lamp4Visible = View.INVISIBLE;
                break;
            case 2:
                lamp1Visible = View.VISIBLE;
                lamp2Visible = View.VISIBLE;

                lamp3Visible = View.INVISIBLE;
                lamp4Visible = View.INVISIBLE;
                break;
            case 3:
                lamp1Visible = View.VISIBLE;
                lamp2Visible = View.VISIBLE;
                lamp3Visible = View.VISIBLE;

                lamp4Visible = View.INVISIBLE;
                break;
            case 4:
                lamp1Visible = View.VISIBLE;
                lamp2Visible = View.VISIBLE;
                lamp3Visible = View.VISIBLE;
                lamp4Visible = View.VISIBLE;
                break;
            // Zero or an unexpected count hides all four titles; the lamp title itself stays, and
            // is enabled or disabled below.
            case 0:
            default:
                lamp1Visible = View.INVISIBLE;
                lamp2Visible = View.INVISIBLE;
                lamp3Visible = View.INVISIBLE;
                lamp4Visible = View.INVISIBLE;
                break;
        }

        // The overall lamp title follows the model's validity flag, while the numbered titles are
        // re-enabled below to undo the disabled state set in the null branch of
        // updateControlsEnabled.
        lampTitleTextView.setEnabled(lightSourceNum.valid());

        // Only the titles' visibility is set here; the image views for unused slots get the
        // transparent image from updateLampIcons.
        lamp1TitleTextView.setEnabled(true);
        lamp1TitleTextView.setVisibility(lamp1Visible);

        lamp2TitleTextView.setEnabled(true);
        lamp2TitleTextView.setVisibility(lamp2Visible);

        lamp3TitleTextView.setEnabled(true);
        lamp3TitleTextView.setVisibility(lamp3Visible);

        lamp4TitleTextView.setEnabled(true);
        lamp4TitleTextView.setVisibility(lamp4Visible);
    }

    /**
     * Updates the image of OSD.
     */
    private void updateOsdIcon() {
        int osdInfoImageId = R.mipmap.fragment_status_osd_status_unknown;
        if (null != projectorInfo) {
            osdInfoImageId = projectorInfo.getOsdStatus().getImageResId();
        }

        osdInfoImageView.setImageResource(osdInfoImageId);
    }

    /**
     * Updates the image of power.
     */
    private void updatePowerIcon() {
        int powerStatusImageId = R.mipmap.fragment_status_power_status_unknown;
        if (null != projectorInfo) {
            powerStatusImageId = projectorInfo.getPowerState().getImageResId();
        }

        powerStatusImageView.setImageResource(powerStatusImageId);
    }

    /**
     * Sets projector information.
     *
     * @param projectorInfo projector information that contains status.
     */
    private void setProjectorInfo(ProjectorInfo projectorInfo) {

        // A clone is stored instead of the caller's object, so the field does not refer to the
        // instance held by the manager or the load result.
        if (null != projectorInfo) {
            this.projectorInfo = projectorInfo.clone();
        } else {
            this.projectorInfo = null;
        }

        // Both calls read the field, so it must be assigned first. Values are drawn before enabled
        // states, and together they set every view this fragment controls.
        updateViews();
        updateControlsEnabled();
    }

    /**
     * Updates views with the values.
     */
    private void updateViews() {

        // Both branches write every text view, so nothing from a previously displayed projector
        // can remain.
        if (null != projectorInfo) {
            // The label has the form model name, slash label, projector name, for example
            // "ModelA/Hall-1" if the slash label string is "/".
            modelAndProjectorNameTextView.setText(
                    String.format(
                            "%s%s%s",
                            projectorInfo.getModelName(),
                            getString(R.string.StatusFragment_slashLabel),
                            projectorInfo.getProjectorName()));

            mainVersionTextView.setText(
                    String.format(
                            "%s%s",
                            getString(R.string.StatusFragment_mainVersionTitleLabel),
                            projectorInfo.getMainVersion()));

            serialNumberTextView.setText(
                    String.format(
                            "%s%s",
                            getString(R.string.StatusFragment_serialNumberTitleLabel),
                            projectorInfo.getSerialNumber()));

            // The icon helpers handle a null projector themselves, so they are called the same way
            // in both branches.
            updatePowerIcon();
            updateAvMuteIcon();
            updateOsdIcon();
            updateGeometryIcon();

            // The selected input and signal format strings are shown exactly as the ProjectorInfo
            // returns them, with no placeholder substitution here.
            selectedInputTextView.setText(projectorInfo.getSelectedInput());
            signalFormatTextView.setText(projectorInfo.getSignalFormat());
            updateInputVoltageText();
            updateIntakeTemperatureText();
        } else {
            // The null branch keeps the same layout as real data, with "---" in place of each
            // value and the labels still shown.
            modelAndProjectorNameTextView.setText(
                    String.format(
                            "%s%s%s",
                            "---",
                            getString(R.string.StatusFragment_slashLabel),
                            "---"));

            mainVersionTextView.setText(
                    String.format(
                            "%s%s",
                            getString(R.string.StatusFragment_mainVersionTitleLabel),
                            "---"));

            serialNumberTextView.setText(
                    String.format(
                            "%s%s",
                            getString(R.string.StatusFragment_serialNumberTitleLabel),
                            "---"));

            updatePowerIcon();
            updateAvMuteIcon();
            updateOsdIcon();
            updateGeometryIcon();

            // These are the same "---" placeholders the voltage and temperature helpers would
            // produce for a null projector.
            selectedInputTextView.setText("---");
            signalFormatTextView.setText("---");
            inputVoltageTextView.setText("---");
            intakeTemperatureTextView.setText("---");
        }

        // Lamp and error icons are redrawn after the branch in either case, since both helpers
        // handle a null projector themselves.
        updateLampIcons();
        updateErrorIcons();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host context must implement OnListUpdatedListener; otherwise this cast throws
        // ClassCastException when the fragment attaches.
        statusListener = (OnListUpdatedListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_status, container, false);

        // initView runs here so the view fields are set before onResume calls initDisplay.
        initView();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a result arriving after detach does not notify an activity that no
        // longer hosts this fragment; onStatusH checks for null.
        statusListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The poller is null when several projectors were selected, because onResume creates one only
        // for a single selection.
        if (null != projectorInfoPoller) {
            projectorInfoPoller.stop();
        }

        // After this, refresh results are no longer delivered to this fragment until onResume
        // registers it again.
        ProjectorInfoManager.getInstance().removeRefreshListener(this);

        // Any result message is cleared when the tab goes into the background.
        controlResultView.clearResult();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears the message before initDisplay, which may immediately set the multiple-selection
        // message.
        controlResultView.clearResult();

        // Shows cached data right away; the refresh below may replace it once onStatusH runs.
        initDisplay();

        // This is registered before refreshProjector is called below, and removed again in onPause.
        ProjectorInfoManager.getInstance().addRefreshListener(this);

        // The selection is read again here rather than reusing initDisplay's local array, and the
        // same empty-selection rule applies.
        UUID[] selectedIds = ProjectorInfoManager.getInstance().getSelectedIds();

        if ((null == selectedIds) || (selectedIds.length <= 0)) {
            throw new InternalError("onPause");
        }

        // Refreshing and polling are only done for exactly one projector; with several selected,
        // initDisplay has already shown the placeholders.
        if (1 == (selectedIds.length)) {
            ProjectorInfo info = ProjectorInfoManager.getInstance().getProjectorInfo(selectedIds[0]);

            // An immediate refresh shows the progress dialog; the poller then keeps requesting
            // updates for the same id until onPause.
            refreshProjector(info.getProjectorId());

            // A new poller is created each time this runs. The previous one is stopped in onPause.
            projectorInfoPoller = new ProjectorInfoPoller(info.getProjectorId());
            projectorInfoPoller.start();
        } else {
            // The field is set to null so onPause does not stop a poller left over from an earlier
            // single selection.
            projectorInfoPoller = null;
        }
    }

    @Override
    public void onStatusH(final ProjectorInfoLoadResult result) {
        // The dialog is dismissed for every result, including results from polling and from a
        // refresh started elsewhere.
        ProgressDialogs.getInstance().dismissAll();

        // Whether to show the result depends on the selection at the time the result arrives, not
        // at the time of the request.
        UUID[] selectedIds = ProjectorInfoManager.getInstance().getSelectedIds();

        if ((null == selectedIds) || (selectedIds.length <= 0)) {
            throw new InternalError("onProjectorRefreshProcessFinished");
        }

        // Posting to the main looper runs the view updates on the UI thread, whatever thread
        // delivers the result.
        if (1 == (selectedIds.length)) {
            // The error code is shown and the returned info is drawn through setProjectorInfo; the
            // host is then told the list changed so it can refresh its own display.
            new Handler(getActivity().getMainLooper()).post(new Runnable() {
                public void run() {
                    controlResultView.setResult(result.getErrorId());
                    setProjectorInfo(result.getProjectorInfo());
                    if (null != statusListener) {
                        statusListener.onListUpdated();
                    }
                }
            });
        } else {
            // If the selection changed to several projectors, the result is ignored and
            // initDisplay redraws the placeholders and the multiple-selection message.
            new Handler(getActivity().getMainLooper()).post(new Runnable() {
                public void run() {
                    initDisplay();
                }
            });
        }
    }
}
