package com.talnora.platform.http.request.bean;

import java.io.Serializable;

/** Base of the platform's request beans: the fields of a request to the platform's servers. */
public class BaseRequestBean implements Serializable {

	/**
	 * Fixed version id for serializing this base class.
	 */
	private static final long serialVersionUID = 1L;
}
