/*
 * Maps each initialize setting code to its display string resource; equalsValue tests a raw code
 * against one constant without looking the constant up.
 */
package com.zennolor.controlpj.data.nfc;

import com.zennolor.controlpj.R;

public enum NfcInitializeStatus {

	NO_SET (0, R.string.nfc_information_view_InitializeNoSet),

	FACTORY_RESET (1, R.string.nfc_information_view_InitializeFactoryReset),

    /**
     * UNKNOWN carries -1 in place of a string resource id.
     */
    UNKNOWN (153, -1),
	;

	private final int mValue;

	private final int mStringResId;

	private NfcInitializeStatus(int value, int stringResId) {
		this.mValue = value;
		this.mStringResId = stringResId;
	}

	public int getStringResId() {
		return this.mStringResId;
	}

	public int getValue() {
		return this.mValue;
	}

	public boolean equalsValue(int value) {
		return this.mValue == value;
	}




}
