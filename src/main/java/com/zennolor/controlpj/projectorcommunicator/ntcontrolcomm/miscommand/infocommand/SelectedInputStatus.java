package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

/**
 * SelectedInputStatus<br/>
 */
public enum SelectedInputStatus {
    /** selected input:RGB1 */
    RGB1("RG1", "RGB1"),
    /** selected input:RGB2 */
    RGB2("RG2", "RGB2"),
    /** selected input:VIDEO */
    VIDEO("VID", "VIDEO"),
    /** selected input:VIDEO1 */
    VIDEO1("VD1", "VIDEO1"),
    /** selected input:VIDEO2 */
    VIDEO2("VD2", "VIDEO2"),
    /** selected input:S-VIDEO */
    S_VIDEO("SVD", "S-VIDEO"),
    /** selected input:COMPONENT */
    COMPONENT("CP1", "COMPONENT"),
    /** selected input:DVI-D */
    DVI_D("DVI", "DVI-D"),
    /** selected input:HDMI1 */
    HDMI1("HD1", "HDMI1"),
    /** selected input:HDMI2 */
    HDMI2("HD2", "HDMI2"),
    /** selected input:HDMI3 */
    HDMI3("HD3", "HDMI3"),
    /** selected input:SDI */
    SDI("SDI", "SDI"),
    /** selected input:SDI1 */
    SDI1("SD1", "SDI1"),
    /** selected input:SDI2 */
    SDI2("SD2", "SDI2"),
    /** selected input:SDI3 */
    SDI3("SD3", "SDI3"),
    /** selected input:SDI4 */
    SDI4("SD4", "SDI4"),
    /** selected input:NETWORK */
    NETWORK("NWP", "NETWORK"),
    /** selected input:SCART */
    SCART("SCT", "SCART"),
    /** selected input:AUX */
    AUX("AUX", "AUX"),
    /** selected input:DISPLAY_PORT */
    DISPLAY_PORT("DP1", "DisplayPort"),
    /** selected input:PANASONIC_APP */
    PANASONIC_APP("PA1", "Panasonic APP"),
    /** selected input:MIRACAST */
    MIRACAST("MC1", "Miracast"),
    /** selected input:MEMORY_VIEWER */
    MEMORY_VIEWER("MV1", "MEMORY VIEWER"),
    /** selected input:USB_DISPLAY */
    USB_DISPLAY("UD1", "USB Display"),
    /** selected input:SIGNAGE */
    SIGNAGE("SI1", "SIGNAGE"),
    /** selected input:LIGHTING */
    LIGHTING("LI1", "LIGHTING"),
    /** selected input:PROJECTION_MODE */
    PROJECTION_MODE("PM1", "PROJECTION MODE"),
    /** selected input:SLOT1 */
    SLOT1("AU1", "SLOT1"),
    /** selected input:SLOT2 */
    SLOT2("AU2", "SLOT2"),
    /** selected input:DIGITAL_LINK */
    DIGITAL_LINK("DL1", "DIGITAL LINK")
    ;

    private final String mDefine;
    private final String mName;
    /**
     * define is the input code matched against a reply and name is the display text. All codes in
     * this enum are distinct, so at most one constant matches a given string.
     */
    SelectedInputStatus(String define, String name){
        mDefine = define;
        mName = name;
    }
    /**
     * Exact, case-sensitive match against the whole string, so surrounding text must already be
     * removed. Null gives false. "AU1" and "AU2" select a slot; the input within it is resolved
     * through SelectedInputSlotStatus.
     */
    public boolean equalsString(String define){
        return mDefine.equals(define);
    }
    public String getName(){
        return mName;
    }
}
