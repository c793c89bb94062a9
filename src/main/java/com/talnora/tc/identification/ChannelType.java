package com.talnora.tc.identification;

/** The store or partner this build is distributed through. */
public enum ChannelType {
	/**
	 * valueOf() looks these names up exactly as written, so renaming a constant changes what it
	 * accepts.
	 */
	Efun_Efun, Efun_Google, EFUN_EFD_ASUS, EFUN_EFD_FETNET
}
