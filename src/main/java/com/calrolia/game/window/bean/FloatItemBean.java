package com.calrolia.game.window.bean;

/** One entry of the float view's menu: the key its click listener is told and the label it shows. */
public class FloatItemBean {

	private final String key;
	private final String title;

	/**
	 * Neither value is checked; null reaches the menu label and the listener as is.
	 */
	public FloatItemBean(String key, String title) {
		this.key = key;
		this.title = title;
	}

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}
}
