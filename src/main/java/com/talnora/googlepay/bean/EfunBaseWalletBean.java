package com.talnora.googlepay.bean;

import java.io.Serializable;

/** What the wallet hands the game with a finished purchase (the channel reads none of it). */
public class EfunBaseWalletBean implements Serializable {
	/**
	 * Fixed version id, because the bean is Serializable.
	 */
	private static final long serialVersionUID = 1L;
}
