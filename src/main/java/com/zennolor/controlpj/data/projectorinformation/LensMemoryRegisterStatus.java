/*
 * Registration state of one lens memory slot, or UNKNOWN.
 */
package com.zennolor.controlpj.data.projectorinformation;

public enum LensMemoryRegisterStatus {
	ALREADY,
	UNREGISTERED,
	UNKNOWN,
}
