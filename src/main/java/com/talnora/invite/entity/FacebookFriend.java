/*
 * Holds one Facebook friend's id and name, fixed at construction; toString returns the name alone,
 * never the id.
 */
package com.talnora.invite.entity;

/** A Facebook friend of the player. */
public class FacebookFriend {

	private final String fbid;
	private final String name;

	public FacebookFriend(String fbid, String name) {
		this.fbid = fbid;
		this.name = name;
	}

	public String getFbid() {
		return fbid;
	}

	@Override
	public String toString() {
		return name;
	}
}
