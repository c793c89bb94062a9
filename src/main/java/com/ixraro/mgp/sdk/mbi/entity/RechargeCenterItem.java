/*
 * Describes one entry of the recharge menu: an image id, a type label, an info text and a fragment
 * tag, with plain accessors.
 */
package com.ixraro.mgp.sdk.mbi.entity;

/**
 * 充值中心菜单项
 */
public class RechargeCenterItem {

	/**
	 * Kept as an int that is 0 until set; this class does no lookup with it.
	 */
	private int imageId;
	private String chagrgeType;
	private String chargeInfo;
	private String fragmentTag;

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public String getChagrgeType() {
		return chagrgeType;
	}

	public void setChagrgeType(String chagrgeType) {
		this.chagrgeType = chagrgeType;
	}

	public String getChargeInfo() {
		return chargeInfo;
	}

	public void setChargeInfo(String chargeInfo) {
		this.chargeInfo = chargeInfo;
	}

	public String getFragmentTag() {
		return fragmentTag;
	}

	public void setFragmentTag(String fragmentTag) {
		this.fragmentTag = fragmentTag;
	}
}
