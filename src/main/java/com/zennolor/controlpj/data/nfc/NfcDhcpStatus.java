/*
 * Maps each DHCP setting code to its display string resource; equalsValue tests a raw code against
 * one constant.
 */
package com.zennolor.controlpj.data.nfc;

import com.zennolor.controlpj.R;

public enum NfcDhcpStatus {

	OFF (0, R.string.nfc_information_view_DhcpOff),

	ON (1, R.string.nfc_information_view_DhcpOn),

    /**
     * UNKNOWN carries -1 in place of a string resource id.
     */
    UNKNOWN (153, -1),
	;

	private final int mValue;

	private final int mStringResId;

	private NfcDhcpStatus(int value, int stringResId) {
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
